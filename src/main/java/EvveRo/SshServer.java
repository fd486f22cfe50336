package EvveRo;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.EdECPublicKey;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SshServer
{
	private static final String[] DEFAULTS = {
		"ServerSSHVersionString", "SSH-2.0-EvveRo_SFTP", "DefaultIdleTimeout", "0", "LoginTimeout", "120",
		"WindowSize", "262144", "MaxPacketSize", "32768", "KeepAlive", "false", "TcpNoDelay", "true",
		"MaxAuthAttempts", "6", "MaxChannels", "10", "UserAuthBanner", "", "SSHAuthMethods", "password",
		"SSHPublicKeyAlgorithms", "ssh-ed25519", "SSHKeyExchangeAlgorithms", "curve25519-sha256,curve25519-sha256@libssh.org",
		"SSHEncryptionAlgorithms", "aes128-ctr", "SSHMacAlgorithms", "hmac-sha2-256", "SSHCompressionAlgorithms", "none",
		"MaxReadLength", "65536", "LogDebug", "false"};

	private final Map<String, String> settings = new LinkedHashMap<>();
	private final Map<String, ServerSession> sessions = Collections.synchronizedMap(new HashMap<>());
	private ServerSocket serverSocket;
	private KeyPair hostKey;
	private int localPort;
	private int connections;

	public SshServer(Object events, Object cloudSettings)
	{
		reset();
	}

	private void reset()
	{
		for (int i = 0; i < DEFAULTS.length; i += 2)
		{
			this.settings.put(DEFAULTS[i], DEFAULTS[i + 1]);
		}
		this.hostKey = null;
		this.localPort = 22;
	}

	public void resetSettings()
	{
		reset();
	}

	public String config(String configurationString)
	{
		return config(new ConfigRequest(configurationString));
	}

	protected String config(ConfigRequest request)
	{
		for (String name : this.settings.keySet())
		{
			if (request.isProperty(name))
			{
				if (request.isGet())
				{
					return this.settings.get(name);
				}
				this.settings.put(name, request.getString());
			}
		}
		return "";
	}

	private String setting(String name)
	{
		return this.settings.get(name);
	}

	private int number(String name)
	{
		return Integer.parseInt(setting(name));
	}

	private boolean flag(String name)
	{
		return Boolean.parseBoolean(setting(name));
	}

	public void setWindowSize(int windowSize)
	{
		this.settings.put("WindowSize", "" + windowSize);
	}

	public void setMaxPacketSize(int maxPacketSize)
	{
		this.settings.put("MaxPacketSize", "" + maxPacketSize);
	}

	public void setKeepAlive(boolean keepAlive)
	{
		this.settings.put("KeepAlive", "" + keepAlive);
	}

	public void setLocalPort(int localPort)
	{
		this.localPort = localPort;
	}

	public int getLocalPort()
	{
		return this.serverSocket != null ? this.serverSocket.getLocalPort() : this.localPort;
	}

	public void setHostKey(KeyPair hostKey)
	{
		this.hostKey = hostKey;
	}

	public boolean isListening()
	{
		return this.serverSocket != null;
	}

	public void setListening(boolean listening)
	{
		try
		{
			if (!listening)
			{
				this.serverSocket.close();
				this.serverSocket = null;
				return;
			}
			if (this.hostKey == null)
			{
				this.hostKey = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
			}
			ServerSocket ss = new ServerSocket(this.localPort);
			this.serverSocket = ss;
			new Thread(() -> accept(ss), "SshServer-" + getLocalPort()).start();
		}
		catch (IOException | GeneralSecurityException ex)
		{
			throw new SftpException(1001, ex.getMessage());
		}
	}

	private void accept(ServerSocket ss)
	{
		while (!ss.isClosed())
		{
			try
			{
				Socket socket = ss.accept();
				String host = socket.getInetAddress().getHostAddress();
				boolean[] accept = { true };
				onConnectionRequest(host, socket.getPort(), accept);
				if (!accept[0])
				{
					socket.close();
					continue;
				}
				try
				{
					ServerSession session = createSession(socket, host);
					session.id = "" + (++this.connections);
					this.sessions.put(session.id, session);
					new Thread(session, "SshSession-" + session.id).start();
				}
				catch (SftpException ex)
				{
					socket.close();
					onError("", ex.getCode(), ex.getMessage());
				}
			}
			catch (IOException ex)
			{
				// the server socket was closed
			}
		}
	}

	public Map<String, ServerSession> getSessions()
	{
		return this.sessions;
	}

	public Object getSession(Object connectionId)
	{
		return this.sessions.get(connectionId);
	}

	public void closeChannel(String channelId)
	{
		for (ServerSession session : this.sessions.values().toArray(new ServerSession[0]))
		{
			session.closeChannel(channelId);
		}
	}

	public void refreshChannels(boolean a, boolean b)
	{
		// nothing to refresh after a channel closes: channels are dropped as they close
	}

	public KeyPair getHostKey()
	{
		return this.hostKey;
	}

	public String getServerSSHVersionString()
	{
		return setting("ServerSSHVersionString");
	}

	public int getDefaultIdleTimeout()
	{
		return number("DefaultIdleTimeout");
	}

	public int getWindowSize()
	{
		return number("WindowSize");
	}

	public int getMaxPacketSize()
	{
		return number("MaxPacketSize");
	}

	public boolean isKeepAlive()
	{
		return flag("KeepAlive");
	}

	public String[] getHostKeyAlgorithms()
	{
		boolean ed25519 = this.hostKey.getPublic() instanceof EdECPublicKey
			&& ((EdECPublicKey)this.hostKey.getPublic()).getParams().getName().equals("Ed25519");
		return ed25519 && ("," + setting("SSHPublicKeyAlgorithms") + ",").contains(",ssh-ed25519,") ? new String[] { "ssh-ed25519" } : new String[0];
	}

	public String getUserAuthBanner()
	{
		return setting("UserAuthBanner");
	}

	public int getMaxAuthAttempts()
	{
		return number("MaxAuthAttempts");
	}

	public String getSSHKeyExchangeAlgorithms()
	{
		return setting("SSHKeyExchangeAlgorithms");
	}

	public int getLoginTimeout()
	{
		return number("LoginTimeout");
	}

	public String getSSHEncryptionAlgorithms()
	{
		return setting("SSHEncryptionAlgorithms");
	}

	public int getMaxChannels()
	{
		return number("MaxChannels");
	}

	public String getSSHMacAlgorithms()
	{
		return setting("SSHMacAlgorithms");
	}

	public String getSSHCompressionAlgorithms()
	{
		return setting("SSHCompressionAlgorithms");
	}

	public String[] getSSHAuthMethods()
	{
		return setting("SSHAuthMethods").split(",");
	}

	public boolean isTcpNoDelay()
	{
		return flag("TcpNoDelay");
	}

	public int getMaxReadLength()
	{
		return number("MaxReadLength");
	}

	public boolean an()
	{
		return false;
	}

	public int ao()
	{
		return 0;
	}

	public int getDirListBufferSize()
	{
		return 64;
	}

	public boolean isLogDebug()
	{
		return flag("LogDebug");
	}

	public void setEvents(Object events)
	{
	}

	public void onChannelData(String connectionId, String channelId, byte[] data)
	{
		ServerSession session = this.sessions.get(connectionId);
		if (session != null)
		{
			session.channelData(channelId, data);
		}
	}

	public void onChannelEof(String connectionId, String channelId)
	{
	}

	public void onChannelRequested(String connectionId, String channelId, String requestType, byte[] packet)
	{
	}

	public void onChannelClosed(String connectionId, ChannelInfo channel)
	{
	}

	public void a(String connectionId, int code, String text, int[] a, String[] b, String[] c, String[] d)
	{
	}

	protected void onDisconnected(String connectionId, int code, String text)
	{
		this.sessions.remove(connectionId);
	}

	protected abstract ServerSession createSession(Socket socket, String host);

	protected abstract void onConnectionRequest(String host, int port, boolean[] accept);

	protected abstract void onError(String connectionId, int code, String text);

	public abstract void onUserAuthRequest(String connectionId, String user, String service, String method, String param, boolean[] accept, boolean[] partial, String[] methods, String keyAlgorithm);

	public abstract void onChannelOpenRequest(String connectionId, String channelId, String channelType, byte[] packet, boolean[] accept);

	public abstract void onChannelRequest(String connectionId, String channelId, String requestType, byte[] packet, boolean[] success);

	public abstract void onServiceRequest(String connectionId, String service, boolean[] accept);

	public abstract void onStatus(String connectionId, String message);

	public abstract void onLog(String connectionId, int level, String message, String type);
}
