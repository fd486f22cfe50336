package EvveRo;

/** Events of SftpServer; every method has a no-op default, so a listener overrides only what it handles. */
public interface ServerEventListener
{
	/** ConnectionRequest: a TCP connection from host:port; set accept[0] false to refuse it. */
	default void onConnectionRequest(String host, int port, boolean[] accept)
	{
	}

	/** Error: the connection ended on an unexpected error. */
	default void onError(String connectionId, int errorCode, String description)
	{
	}

	/** SSHUserAuthRequest: set accept[0] true to let the user in. */
	default void onUserAuthRequest(String connectionId, String user, String service, String authMethod, String authParam, boolean[] accept,
		boolean[] partialSuccess, String[] availableMethods, String[] homeDir, String keyAlgorithm)
	{
	}

	/** SSHStatus. */
	default void onStatus(String connectionId, String message)
	{
	}

	/** Log. */
	default void onLog(String connectionId, int logLevel, String message, String logType)
	{
	}

	/** Forwarded by SftpServer but not fired by this server. */
	default void a(String connectionId, int code, String text, int[] a, String[] b, String[] c, String[] d)
	{
	}

	/** Disconnected. */
	default void onDisconnected(String connectionId, int statusCode, String description)
	{
	}

	/** ResolvePath: realPath[0] may be changed. */
	default void onResolvePath(String connectionId, String user, String path, int control, String[] realPath, int[] statusCode)
	{
	}

	/** DirRemove. */
	default void onDirRemove(String connectionId, String user, String path, boolean beforeExec, int[] statusCode)
	{
	}

	/** FileClose. */
	default void onFileClose(String connectionId, String user, String path, String handle, int[] statusCode)
	{
	}

	/** GetAttributes: the attributes may be changed. */
	default void onGetAttributes(String connectionId, String user, String path, int flags, int[] fileType, long[] fileSize, String[] fileOwner,
		String[] fileGroup, int[] filePermissions, long[] fileATime, long[] fileMTime, long[] fileCTime, int[] uid, int[] gid,
		String[] longName, int[] statusCode)
	{
	}

	/** DirCreate. */
	default void onDirCreate(String connectionId, String user, String path, int fileType, long fileSize, String fileOwner, String fileGroup,
		int filePermissions, long fileATime, long fileMTime, long fileCTime, int uid, int gid, String longName, boolean beforeExec,
		int[] statusCode)
	{
	}

	/** DirList. */
	default void onDirList(String connectionId, String user, String path, boolean beforeExec, int[] statusCode)
	{
	}

	/** SetAttributes. */
	default void onSetAttributes(String connectionId, String user, String path, int fileType, long fileSize, String fileOwner, String fileGroup,
		int filePermissions, long fileATime, long fileMTime, long fileCTime, int uid, int gid, String longName, boolean beforeExec,
		int[] statusCode)
	{
	}

	/** FileOpen: desiredAccess and flags are the SFTP v3 open flags. */
	default void onFileOpen(String connectionId, String user, String path, int desiredAccess, int flags, int fileType, long fileSize,
		String fileOwner, String fileGroup, int filePermissions, long fileATime, long fileMTime, long fileCTime, int uid, int gid,
		String longName, String[] handle, boolean beforeExec, int[] statusCode)
	{
	}

	/** FileRead. */
	default void onFileRead(String connectionId, String user, String handle, long offset, int length, int[] statusCode)
	{
	}

	/** FileWrite. */
	default void onFileWrite(String connectionId, String user, String handle, long offset, boolean beforeExec, int[] statusCode)
	{
	}

	/** FileRename. */
	default void onFileRename(String connectionId, String user, String path, String newPath, int flags, boolean beforeExec, int[] statusCode)
	{
	}

	/** FileRemove. */
	default void onFileRemove(String connectionId, String user, String path, boolean beforeExec, int[] statusCode)
	{
	}
}
