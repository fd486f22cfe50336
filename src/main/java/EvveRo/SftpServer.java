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
			this.listener.a(host, port, accept);
		}
	}

	@Override
	protected void onError(String sessionId, int errorCode, String description)
	{
		if (this.listener != null)
		{
			this.listener.b(sessionId, errorCode, description);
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

		forwardAuthResult(sessionId, user, service, authMethod, authParam, accept, partialSuccess, availableMethods, homeDir, keyAlgorithm);

		if (accept[0])
		{
			sess.setHomeDir(homeDir[0]);
			sess.setUser(user);
		}
	}

	public void forwardAuthResult(String sMsg, String channelId, String sFilter, String sMethod, String sUsername, boolean[] bDenyMessage, boolean[] bPartial, String[] sAddress, String[] sSourceIP, String sResponse)
	{
		if (this.listener != null)
			this.listener.a(sMsg, channelId, sFilter, sMethod, sUsername, bDenyMessage, bPartial, sAddress, sSourceIP, sResponse);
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
			this.listener.a(sessionId, message);
		}
	}

	@Override
	public void onLog(String sessionId, int level, String message, String type)
	{
		if (this.listener != null)
		{
			this.listener.a(sessionId, level, message, type);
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
			this.listener.a(sessionId, statusCode, description);
		}
	}

	public void forwardNameList(String sMsg, String sUsername, String requestId, int ChannelId, String[] sourceDetails, int[] fileReadPosition)
	{
		if (this.listener != null)
			this.listener.a(sMsg, sUsername, requestId, ChannelId, sourceDetails, fileReadPosition);
	}

	public void forwardFlag(String sUsername, String sMsg, String sOrigin, boolean bKnownClient, int[] code)
	{
		if (this.listener != null)
			this.listener.a(sUsername, sMsg, sOrigin, bKnownClient, code); 
	}

	public void forwardStringStatus(String sMsg, String msgType, String msgData, String sSubsystem, int[] code)
	{
		if (this.listener != null)
			this.listener.a(sMsg, msgType, msgData, sSubsystem, code);
	}

	public void forwardFileAttributes(String sMsg, String msgType, String fileName, int ChannelId, FileAttributes fileInfo, int[] code)
	{
		if (this.listener != null)
		{
			int[] sftpFileType = new int[1];
			sftpFileType[0] = fileInfo.getFileType();

			long[] sftpFileSize = new long[1];
			sftpFileSize[0] = fileInfo.getSize();

			String[] sftpName = new String[1];
			sftpName[0] = fileInfo.getOwner();

			String[] sftpOwner = new String[1];
			sftpOwner[0] = fileInfo.getGroup();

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

			this.listener.a(sMsg, msgType, fileName, ChannelId, sftpFileType, sftpFileSize, sftpName, sftpOwner, sftpPermissions, sftpLastAccessedTime, sftpModifiedTime, sftpCreationTime, sftpUid, sftpGid, sftpLongName, code);
			if (code[0] == 0)
			{
				fileInfo.setFileType(sftpFileType[0]);

				fileInfo.setSize(sftpFileSize[0]);

				fileInfo.setOwner(sftpName[0]);

				fileInfo.setGroup(sftpOwner[0]);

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

	public void forwardFileEntry(String sourceFileName, String sMsg, String msgType, FileAttributes fileInfo, boolean recursive, int[] code)
	{
		if (this.listener != null)
		{
			this.listener.b(sourceFileName, sMsg, msgType, fileInfo.getFileType(), fileInfo.getSize(), fileInfo.getOwner(), fileInfo.getGroup(), fileInfo.getPermissions(), fileInfo.getAccessTime(),
				fileInfo.getModifiedTime(), fileInfo.getCreationTime(), fileInfo.getUid(), fileInfo.getGid(), FileUtils.getLongName(fileInfo), recursive, code);
		}
	}

	public void forwardOpenFlag(String sessionId, String requestId, String filename, boolean openFlag, int[] code)
	{
		if (this.listener != null)
			this.listener.b(sessionId, requestId, filename, openFlag, code); 
	}

	public void forwardFileDetails(String sourceFileName, String sMsg, String msgType, FileAttributes fileInfo, boolean recursive, int[] code)
	{
		if (this.listener != null)
		{
			this.listener.a(sourceFileName, sMsg, msgType, fileInfo.getFileType(), fileInfo.getSize(), fileInfo.getOwner(), fileInfo.getGroup(), fileInfo.getPermissions(), fileInfo.getAccessTime(),
				fileInfo.getModifiedTime(), fileInfo.getCreationTime(), fileInfo.getUid(), fileInfo.getGid(), FileUtils.getLongName(fileInfo), recursive, code);
		}
	}

	public void forwardFileList(String sessionId, String requestId, String dirName, int startPos, int endPos, FileAttributes fileInfo, String[] sourceFileName, boolean recursive, int[] code)
	{
		if (this.listener != null)
			this.listener.a(sessionId, requestId, dirName, startPos, endPos, fileInfo.getFileType(), fileInfo.getSize(), fileInfo.getOwner(), fileInfo.getGroup(), fileInfo.getPermissions(), fileInfo.getAccessTime(), fileInfo.getModifiedTime(),
				fileInfo.getCreationTime(), fileInfo.getUid(), fileInfo.getGid(), FileUtils.getLongName(fileInfo), sourceFileName, recursive, code); 
	}

	public void forwardLongStatus(String sMsg, String msgType, String msgData, long fileStartPos, int ChannelId, int[] code)
	{
		if (this.listener != null)
			this.listener.a(sMsg, msgType, msgData, fileStartPos, ChannelId, code);
	}

	public void forwardLongFlag(String sMsg, String msgType, String msgData, long fileStartPos, boolean checkExistence, int[] code)
	{
		if (this.listener != null)
			this.listener.a(sMsg, msgType, msgData, fileStartPos, checkExistence, code); 
	}

	public void forwardStringFlag(String sessionId, String errorMessage, String errorDescription, String destFormatted, int localeSettings,
		boolean reason, int[] reasonCode)
	{
		if (this.listener != null)
			this.listener.a(sessionId, errorMessage, errorDescription, destFormatted, localeSettings, reason, reasonCode);
	}

	public void forwardStatusFlag(String sourceFileName, String targetFileName, String sourceDirNameExt, boolean overwrite, int[] canceled)
	{
		if (this.listener != null)
			this.listener.c(sourceFileName, targetFileName, sourceDirNameExt, overwrite, canceled); 
	}
}
