package EvveRo;

import java.net.Socket;

public class SftpServer extends SshServer
{
	private int protocolVersion = 3;
	private String rootDirectory = "";
	private String serverEol = "\r\n";
	private boolean unixStyleDateFormat = false;
	private ServerEventListener listener;

	public SftpServer(Object events, Object cloudSettings)
	{
		super(events, cloudSettings);

		if (events instanceof ServerEventListener)
		{
			this.listener = ((ServerEventListener)events);
		}

		resetDefaults();
	}

	private void resetDefaults()
	{
		this.protocolVersion = 3;
		this.rootDirectory = "";
		this.serverEol = "\r\n";

		setWindowSize(262144);
		setMaxPacketSize(262144);

		setKeepAlive(true);
	}

	@Override
	public void setListening(boolean newValue)
		throws SftpException
	{
		if (newValue == isListening())
		{
			return;
		}

		if ((newValue) && (this.rootDirectory != null) && (this.rootDirectory.length() > 0))
		{
			if (!FileUtils.isDirectory(this.rootDirectory))
			{
				throw new SftpException(
					2001, "The path specified by RootDirectory is not valid: (" + this.rootDirectory + ").");
			}
		}

		super.setListening(newValue);
	}

	@Override
	public void setEvents(Object events)
	{
		if (events instanceof ServerEventListener)
		{
			this.listener = ((ServerEventListener)events);
		}
	}

	public SftpSession findSession(String sessionId)
	{
		return (SftpSession)getSession(sessionId);
	}

	public int getProtocolVersion()
	{
		return this.protocolVersion;
	}

	public void setProtocolVersion(int protocolVersion)
	{
		if (protocolVersion <= 0)
		{
			protocolVersion = 1;
		}
		else
		{
			if (protocolVersion > 6)
			{
				protocolVersion = 6;
			}
		}

		this.protocolVersion = protocolVersion;
	}

	public String getServerEol()
	{
		return this.serverEol;
	}

	public void setServerEol(String serverEol)
	{
		this.serverEol = serverEol;
	}

	public String getRootDirectory()
	{
		return this.rootDirectory;
	}

	public void setRootDirectory(String rootDirectory)
	{
		if (rootDirectory == null)
		{
			rootDirectory = "";
		}
		this.rootDirectory = rootDirectory;
	}

	public boolean isUnixStyleDateFormat()
	{
		return this.unixStyleDateFormat;
	}

	@Override
	public void resetSettings()
	{
		super.resetSettings();
		resetDefaults();
	}

	@Override
	protected String config(ConfigRequest request)
	{
		SftpSession sess = null;

		if (request.isProperty("ProtocolVersion"))
		{
			if (request.isGet())
			{
				return "" + getProtocolVersion();
			}
			setProtocolVersion(request.getInt());
		}
		else if (request.isProperty("ServerEOL"))
		{
			if (request.isGet())
			{
				return "" + getServerEol();
			}
			setServerEol(request.getString());
		}
		else if (request.isProperty("LongName"))
		{
			sess = findSession(request.getIndexString());
			if (sess != null)
			{
				if (request.isGet())
				{
					return sess.getLongName();
				}
				sess.setLongName(request.getString());
			}
		}
		else if (request.isProperty("DirListBufferSize"))
		{
			sess = findSession(request.getIndexString());
			if (sess != null)
			{
				if (request.isGet())
				{
					return "" + sess.getDirListBufferSize();
				}
				sess.setDirListBufferSize(request.getInt());
			}
		}
		else if ((request.isProperty("SFTPErrorMessage")) || (request.isProperty("StatusDescription")))
		{
			sess = findSession(request.getIndexString());
			if (sess != null)
			{
				if (request.isGet())
				{
					return sess.getErrorMessage();
				}
				sess.setErrorMessage(request.getString());
			}
		}
		else if (request.isProperty("RestrictUserToHomeDir"))
		{
			sess = findSession(request.getIndexString());
			if (sess != null)
			{
				if (request.isGet())
				{
					return "" + sess.isRestrictToHomeDir();
				}
				sess.setRestrictToHomeDir(request.getBoolean());
			}
		}
		else if ((request.isProperty("RootDirectory")) || (request.isProperty("UserRootDirectory")))
		{
			sess = findSession(request.getIndexString());
			if (sess != null)
			{
				if (request.isGet())
				{
					return sess.getRootDirectory();
				}
				sess.setRootDirectory(request.getString());
			}
		}
		else if (request.isProperty("ResolveOwnerAndGroup"))
		{
			sess = findSession(request.getIndexString());
			if (sess != null)
			{
				if (request.isGet())
				{
					return "" + sess.isResolveOwnerAndGroup();
				}
				sess.setResolveOwnerAndGroup(request.getBoolean());
			}
		}
		else
		{
			if (request.isProperty("UnixStyleDateFormat"))
			{
				if (request.isGet())
				{
					return "" + this.unixStyleDateFormat;
				}
				this.unixStyleDateFormat = request.getBoolean();
			}
			else
			{
				return super.config(request);
			}
		}

		return "";
	}

	@Override
	protected ServerSession createSession(Socket socket, String host)
	{
		SftpSession sess = new SftpSession(this, socket, host);

		sess.setHostKey(getHostKey());
		sess.setVersion(getServerSSHVersionString());
		sess.setIdleTimeout(getDefaultIdleTimeout());
		sess.setWindowSize(getWindowSize());
		sess.setMaxPacketSize(getMaxPacketSize());
		sess.setKeepAlive(isKeepAlive());

		String[] supportedAlgorithms = getHostKeyAlgorithms();
		if (supportedAlgorithms.length == 0)
		{
			throw new SftpException(1005, "The specified certificate does not support any configured SSHPublicKeyAlgorithms.");
		}

		sess.setHostKeyAlgorithms(supportedAlgorithms);
		
		sess.setBanner(getUserAuthBanner());
		sess.setMaxAuthAttempts(getMaxAuthAttempts());

		sess.setMaxReadLength(getMaxReadLength());

		sess.setMaxVersion(getProtocolVersion());
		sess.setRootDirectory(getRootDirectory());

		sess.config("LogDebug=" + isLogDebug());

		sess.setCompression(getSSHCompressionAlgorithms());
		sess.setDirListBufferSize(getDirListBufferSize());

		sess.setTcpNoDelay(isTcpNoDelay());
		
		sess.q(an());
		
		sess.setKexAlgorithms(getSSHKeyExchangeAlgorithms());
		sess.setLoginTimeout(getLoginTimeout());
		sess.setCiphers(getSSHEncryptionAlgorithms());
		sess.setMaxChannels(getMaxChannels());
		
		sess.k(ao());
		
		sess.setMacs(getSSHMacAlgorithms());
		sess.setAuthMethods(getSSHAuthMethods());

		return sess;
	}

	@Override
	protected void onConnectionRequest(String host, int port, boolean[] accept)
	{
		if (this.listener != null)
		{
			this.listener.onConnectionRequest(host, port, accept);
		}
	}

	@Override
	protected void onError(String sessionId, int errorCode, String description)
	{
		if (this.listener != null)
		{
			this.listener.onError(sessionId, errorCode, description);
		}
	}

	@Override
	public void onChannelEof(String sessionId, String channelId)
	{
		super.onChannelEof(sessionId, channelId);

		closeChannel(channelId);
	}

	@Override
	public void onUserAuthRequest(String sessionId, String user, String service, String authMethod, String authParam, boolean[] accept, boolean[] partialSuccess, String[] availableMethods, String keyAlgorithm)
	{
		SftpSession sess = (SftpSession)getSessions().get(sessionId);
		String[] homeDir = new String[1];
		homeDir[0] = "";

		forwardUserAuthRequest(sessionId, user, service, authMethod, authParam, accept, partialSuccess, availableMethods, homeDir, keyAlgorithm);

		if (accept[0])
		{
			sess.setHomeDir(homeDir[0]);
			sess.setUser(user);
		}
	}

	public void forwardUserAuthRequest(String sessionId, String user, String service, String authMethod, String authParam, boolean[] accept, boolean[] partialSuccess, String[] availableMethods, String[] homeDir, String keyAlgorithm)
	{
		if (this.listener != null)
			this.listener.onUserAuthRequest(sessionId, user, service, authMethod, authParam, accept, partialSuccess, availableMethods, homeDir, keyAlgorithm);
	}

	@Override
	public void onChannelOpenRequest(String sessionId, String channelId, String channelType, byte[] packet, boolean[] accept)
	{
		logInfo(sessionId, "Received open channel request for " + channelType + " service.");

		if (channelType.equalsIgnoreCase("session"))
		{
			accept[0] = true;
		}
		else
		{
			accept[0] = false;
		}
	}

	@Override
	public void onChannelData(String sessionId, String channelId, byte[] data)
	{
		super.onChannelData(sessionId, channelId, data);
	}

	@Override
	public void onChannelRequest(String sessionId, String channelId, String requestType, byte[] packet, boolean[] success)
	{
		if (requestType.equalsIgnoreCase("subsystem"))
		{
			SubsystemRequest request = new SubsystemRequest(packet);

			request.readByte();
			request.readInt();
			request.readString();
			request.readBoolean();

			String subsystem = request.readString();
			SftpSession sess = findSession(sessionId);

			logInfo(sessionId, "Received channel request for subsystem " + subsystem +
				".");

			if (subsystem.equalsIgnoreCase("sftp"))
			{
				if (sess.getChannelId().length() == 0)
				{
					sess.setChannelId(channelId);
				}
				success[0] = true;
				return;
			}
		}
		logInfo(sessionId, "Received channel request for " + requestType + " .");

		success[0] = false;
	}

	@Override
	public void onChannelRequested(String sessionId, String channelId, String requestType, byte[] packet)
	{
		super.onChannelRequested(sessionId, channelId, requestType, packet);
	}

	@Override
	public void onServiceRequest(String sessionId, String service, boolean[] accept)
	{
		logInfo(sessionId, "Received request for service " + service + ".");

		if (service.equalsIgnoreCase("ssh-userauth"))
		{
			accept[0] = true;
		}
		else
		{
			accept[0] = false;
		}
	}

	public void logInfo(String sessionId, String message)
	{
		onStatus(sessionId, message);
		onLog(sessionId, 1, message, "Info");
	}

	@Override
	public void onStatus(String sessionId, String message)
	{
		if (this.listener != null)
		{
			this.listener.onStatus(sessionId, message);
		}
	}

	@Override
	public void onLog(String sessionId, int level, String message, String type)
	{
		if (this.listener != null)
		{
			this.listener.onLog(sessionId, level, message, type);
		}
	}

	@Override
	public void onChannelClosed(String sessionId, ChannelInfo channel)
	{
		super.onChannelClosed(sessionId, channel);

		refreshChannels(false, false);
	}

	@Override
	public void a(String sessionId, int z, String x, int[] channelId, String[] origin, String[] sourceChannel, String[] permissions)
	{
		super.a(sessionId, z, x, channelId, origin, sourceChannel, permissions);
		if (this.listener != null)
		{
			this.listener.a(sessionId, z, x, channelId, origin, sourceChannel, permissions);
		}
	}

	@Override
	protected void onDisconnected(String sessionId, int statusCode, String description)
	{
		super.onDisconnected(sessionId, statusCode, description);
		if (this.listener != null)
		{
			this.listener.onDisconnected(sessionId, statusCode, description);
		}
	}

	public void forwardResolvePath(String sessionId, String user, String path, int control, String[] realPath, int[] statusCode)
	{
		if (this.listener != null)
			this.listener.onResolvePath(sessionId, user, path, control, realPath, statusCode);
	}

	public void forwardDirRemove(String sessionId, String user, String path, boolean beforeExec, int[] statusCode)
	{
		if (this.listener != null)
			this.listener.onDirRemove(sessionId, user, path, beforeExec, statusCode); 
	}

	public void forwardFileClose(String sessionId, String user, String path, String handle, int[] statusCode)
	{
		if (this.listener != null)
			this.listener.onFileClose(sessionId, user, path, handle, statusCode);
	}

	public void forwardGetAttributes(String sessionId, String user, String path, int flags, FileAttributes fileInfo, int[] statusCode)
	{
		if (this.listener != null)
		{
			int[] sftpFileType = new int[1];
			sftpFileType[0] = fileInfo.getFileType();

			long[] sftpFileSize = new long[1];
			sftpFileSize[0] = fileInfo.getSize();

			String[] sftpOwner = new String[1];
			sftpOwner[0] = fileInfo.getOwner();

			String[] sftpGroup = new String[1];
			sftpGroup[0] = fileInfo.getGroup();

			int[] sftpPermissions = new int[1];
			sftpPermissions[0] = fileInfo.getPermissions();

			long[] sftpLastAccessedTime = new long[1];
			sftpLastAccessedTime[0] = fileInfo.getAccessTime();

			long[] sftpModifiedTime = new long[1];
			sftpModifiedTime[0] = fileInfo.getModifiedTime();

			long[] sftpCreationTime = new long[1];
			sftpCreationTime[0] = fileInfo.getCreationTime();

			int[] sftpUid = new int[1];
			sftpUid[0] = fileInfo.getUid();

			int[] sftpGid = new int[1];
			sftpGid[0] = fileInfo.getGid();

			String[] sftpLongName = new String[1];
			sftpLongName[0] = FileUtils.getLongName(fileInfo);

			this.listener.onGetAttributes(sessionId, user, path, flags, sftpFileType, sftpFileSize, sftpOwner, sftpGroup, sftpPermissions, sftpLastAccessedTime, sftpModifiedTime, sftpCreationTime, sftpUid, sftpGid, sftpLongName, statusCode);
			if (statusCode[0] == 0)
			{
				fileInfo.setFileType(sftpFileType[0]);

				fileInfo.setSize(sftpFileSize[0]);

				fileInfo.setOwner(sftpOwner[0]);

				fileInfo.setGroup(sftpGroup[0]);

				fileInfo.setPermissions(sftpPermissions[0]);

				fileInfo.setAccessTime(sftpLastAccessedTime[0]);

				fileInfo.setModifiedTime(sftpModifiedTime[0]);

				fileInfo.setCreationTime(sftpCreationTime[0]);

				fileInfo.setUid(sftpUid[0]);

				fileInfo.setGid(sftpGid[0]);

				FileUtils.setLongName(fileInfo, sftpLongName[0]);
			}
		}
	}

	public void forwardDirCreate(String sessionId, String user, String path, FileAttributes fileInfo, boolean beforeExec, int[] statusCode)
	{
		if (this.listener != null)
		{
			this.listener.onDirCreate(sessionId, user, path, fileInfo.getFileType(), fileInfo.getSize(), fileInfo.getOwner(), fileInfo.getGroup(), fileInfo.getPermissions(), fileInfo.getAccessTime(),
				fileInfo.getModifiedTime(), fileInfo.getCreationTime(), fileInfo.getUid(), fileInfo.getGid(), FileUtils.getLongName(fileInfo), beforeExec, statusCode);
		}
	}

	public void forwardDirList(String sessionId, String user, String path, boolean beforeExec, int[] statusCode)
	{
		if (this.listener != null)
			this.listener.onDirList(sessionId, user, path, beforeExec, statusCode); 
	}

	public void forwardSetAttributes(String sessionId, String user, String path, FileAttributes fileInfo, boolean beforeExec, int[] statusCode)
	{
		if (this.listener != null)
		{
			this.listener.onSetAttributes(sessionId, user, path, fileInfo.getFileType(), fileInfo.getSize(), fileInfo.getOwner(), fileInfo.getGroup(), fileInfo.getPermissions(), fileInfo.getAccessTime(),
				fileInfo.getModifiedTime(), fileInfo.getCreationTime(), fileInfo.getUid(), fileInfo.getGid(), FileUtils.getLongName(fileInfo), beforeExec, statusCode);
		}
	}

	public void forwardFileOpen(String sessionId, String user, String path, int desiredAccess, int flags, FileAttributes fileInfo, String[] handle, boolean beforeExec, int[] statusCode)
	{
		if (this.listener != null)
			this.listener.onFileOpen(sessionId, user, path, desiredAccess, flags, fileInfo.getFileType(), fileInfo.getSize(), fileInfo.getOwner(), fileInfo.getGroup(), fileInfo.getPermissions(), fileInfo.getAccessTime(), fileInfo.getModifiedTime(),
				fileInfo.getCreationTime(), fileInfo.getUid(), fileInfo.getGid(), FileUtils.getLongName(fileInfo), handle, beforeExec, statusCode); 
	}

	public void forwardFileRead(String sessionId, String user, String handle, long offset, int length, int[] statusCode)
	{
		if (this.listener != null)
			this.listener.onFileRead(sessionId, user, handle, offset, length, statusCode);
	}

	public void forwardFileWrite(String sessionId, String user, String handle, long offset, boolean beforeExec, int[] statusCode)
	{
		if (this.listener != null)
			this.listener.onFileWrite(sessionId, user, handle, offset, beforeExec, statusCode); 
	}

	public void forwardFileRename(String sessionId, String user, String path, String newPath, int flags,
		boolean beforeExec, int[] statusCode)
	{
		if (this.listener != null)
			this.listener.onFileRename(sessionId, user, path, newPath, flags, beforeExec, statusCode);
	}

	public void forwardFileRemove(String sessionId, String user, String path, boolean beforeExec, int[] statusCode)
	{
		if (this.listener != null)
			this.listener.onFileRemove(sessionId, user, path, beforeExec, statusCode); 
	}
}
