/*
 * A singleton certificate validator that turns down every SSL connection, marking it unaccepted
 * and logging a configuration-error message through the supplied log.
 */
package EvveRo;

public class RejectingSslValidator implements CertificateValidator
{
    public static final RejectingSslValidator INSTANCE=new RejectingSslValidator();

    private RejectingSslValidator()
    {
        // Nothing to do
    }

    @Override
    public void validate(ConnectionLog output,byte[] hostname,Object certificate,boolean[] accepted)
    {
        // accepted is an out parameter; only its first slot is written.
        accepted[0]=false;
        output.log(1,LogTags.SSL,"Cannot validate SSL connection due to configuration error. See the log for details.");
    }

    @Override
    public boolean rejectsAll()
    {
        return true;
    }
}
