package EvveRo;

/** An SslValidator that decides itself; certificate is the server's X509Certificate[] chain. */
public interface CertificateValidator extends SslValidator
{
    void validate(ConnectionLog output, byte[] hostname, Object certificate, boolean[] accepted);

    default boolean rejectsAll()
    {
        return false;
    }
}
