import EvveRo.ServerEventListener;
import EvveRo.SftpServer;

/** Serves the folder given as argument over SFTP on port 2222; log in as demo/demo (host key generated at start). */
public class SftpExample
{
	public static void main(String[] args) throws Exception
	{
		SftpServer server = new SftpServer(new ServerEventListener()
		{
			@Override
			public void onUserAuthRequest(String connectionId, String user, String service, String method, String password, boolean[] accept,
				boolean[] partial, String[] methods, String[] homeDir, String keyAlgorithm)
			{
				accept[0] = method.equals("password") && user.equals("demo") && password.equals("demo");
			}

			@Override
			public void onLog(String connectionId, int level, String message, String type)
			{
				System.out.println("[" + connectionId + "] " + message);
			}
		}, null);
		server.setRootDirectory(args[0]);
		server.setLocalPort(2222);
		server.setListening(true);
		System.out.println("SFTP server on port 2222 serving " + args[0] + " (user demo, password demo)");
	}
}
