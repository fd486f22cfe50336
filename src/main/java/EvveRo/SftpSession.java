package EvveRo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.NotDirectoryException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** SFTP v3 subsystem (draft-ietf-secsh-filexfer-02) of one connection, jailed to its root directory. */
public class SftpSession extends ServerSession
{
	private static final String[] STATUS = { "OK", "End of file", "No such file", "Permission denied", "Failure",
		"Bad message", "No connection", "Connection lost", "Operation unsupported" };

	private final SftpServer sftp;
	private final Map<String, Object> handles = new HashMap<>();
	private final Map<String, Path> handlePaths = new HashMap<>();
	private String channelId = "";
	private String rootDirectory = "";
	private String homeDir = "";
	private String user = "";
	private String longName = "";
	private String errorMessage = "";
	private boolean restrictToHomeDir;
	private boolean resolveOwnerAndGroup;
	private boolean logDebug;
	private int dirListBufferSize;
	private int maxVersion;
	private int maxReadLength;
	private int handleCount;
	private byte[] input = new byte[0];
	private boolean busy;

	public SftpSession(SftpServer sftp, Socket socket, String host)
	{
		super(sftp, socket, host);
		this.sftp = sftp;
	}

	public String getChannelId()
	{
		return this.channelId;
	}

	public void setChannelId(String channelId)
	{
		this.channelId = channelId;
	}

	public String getRootDirectory()
	{
		return this.rootDirectory;
	}

	public void setRootDirectory(String rootDirectory)
	{
		this.rootDirectory = rootDirectory;
	}

	public void setHomeDir(String homeDir)
	{
		this.homeDir = homeDir;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public String getLongName()
	{
		return this.longName;
	}

	public void setLongName(String longName)
	{
		this.longName = longName;
	}

	public String getErrorMessage()
	{
		return this.errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public boolean isRestrictToHomeDir()
	{
		return this.restrictToHomeDir;
	}

	public void setRestrictToHomeDir(boolean restrictToHomeDir)
	{
		this.restrictToHomeDir = restrictToHomeDir;
	}

	public boolean isResolveOwnerAndGroup()
	{
		return this.resolveOwnerAndGroup;
	}

	public void setResolveOwnerAndGroup(boolean resolveOwnerAndGroup)
	{
		this.resolveOwnerAndGroup = resolveOwnerAndGroup;
	}

	public int getDirListBufferSize()
	{
		return this.dirListBufferSize;
	}

	public void setDirListBufferSize(int dirListBufferSize)
	{
		this.dirListBufferSize = dirListBufferSize;
	}

	public void setMaxVersion(int maxVersion)
	{
		this.maxVersion = maxVersion;
	}

	public void setMaxReadLength(int maxReadLength)
	{
		this.maxReadLength = maxReadLength;
	}

	public void q(boolean unused)
	{
	}

	public void k(int unused)
	{
	}

	public void config(String setting)
	{
		ConfigRequest request = new ConfigRequest(setting);
		if (request.isProperty("LogDebug"))
		{
			this.logDebug = request.getBoolean();
		}
	}

	@Override
	void channelData(String channelId, byte[] data)
	{
		if (channelId.equals(this.channelId))
		{
			this.input = Arrays.copyOf(this.input, this.input.length + data.length);
			System.arraycopy(data, 0, this.input, this.input.length - data.length, data.length);
		}
	}

	@Override
	void received() throws Exception
	{
		if (this.busy)
		{
			return;
		}
		this.busy = true;
		try
		{
			while (this.input.length >= 4 && this.input.length >= new SubsystemRequest(this.input).readInt() + 4)
			{
				int length = new SubsystemRequest(this.input).readInt() + 4;
				byte[] packet = Arrays.copyOfRange(this.input, 4, length);
				this.input = Arrays.copyOfRange(this.input, length, this.input.length);
				process(new SubsystemRequest(packet));
			}
			if (this.input.length >= 4 && new SubsystemRequest(this.input).readInt() > (1 << 20))
			{
				throw new SftpException(2, "SFTP packet too long.");
			}
		}
		finally
		{
			this.busy = false;
		}
	}

	@Override
	void closed()
	{
		for (Object handle : this.handles.values())
		{
			if (handle instanceof Closeable)
			{
				try
				{
					((Closeable)handle).close();
				}
				catch (IOException ignored)
				{
				}
			}
		}
	}

	private void process(SubsystemRequest request) throws Exception
	{
		int type = request.readByte();
		SubsystemRequest reply;
		if (type == 1)
		{
			reply = new SubsystemRequest(2).putInt(Math.min(Math.min(request.readInt(), this.maxVersion), 3));
		}
		else
		{
			int requestId = request.readInt();
			if (this.logDebug)
			{
				this.sftp.onLog(this.id, 3, "SFTP request " + type + " (id " + requestId + ").", "Debug");
			}
			int[] status = { 0 };
			String message = "";
			try
			{
				reply = execute(type, requestId, request, status);
			}
			catch (IOException | RuntimeException ex)
			{
				reply = null;
				status[0] = ex instanceof NoSuchFileException ? 2 : ex instanceof AccessDeniedException ? 3 : 4;
				message = ex.getMessage();
			}
			if (reply == null)
			{
				if (status[0] != 0 && this.errorMessage.length() > 0)
				{
					message = this.errorMessage;
					this.errorMessage = "";
				}
				reply = new SubsystemRequest(101).putInt(requestId).putInt(status[0])
					.putString(message == null || message.isEmpty() ? STATUS[Math.min(status[0], 8)] : message).putString("");
			}
		}
		sendData(channel(this.channelId), new SubsystemRequest().putBytes(reply.toByteArray()).toByteArray());
	}

	@SuppressWarnings("unchecked")
	private SubsystemRequest execute(int type, int requestId, SubsystemRequest request, int[] status) throws IOException
	{
		String handle = type == 4 || type == 5 || type == 6 || type == 8 || type == 10 || type == 12 ? request.readString() : null;
		Path file = handle != null ? path(handle) : type < 19 ? resolve(request.readString()) : null;
		switch (type)
		{
			case 16:
			{
				String[] realPath = { virtual(file) };
				this.sftp.forwardResolvePath(this.id, this.user, virtual(file), 0, realPath, status);
				return status[0] != 0 ? null : reply(104, requestId).putInt(1).putString(realPath[0]).putString(realPath[0]).putInt(0);
			}
			case 7:
			case 8:
			case 17:
			{
				FileAttributes attributes = FileUtils.attributes(file, type != 7, this.resolveOwnerAndGroup);
				this.sftp.forwardGetAttributes(this.id, this.user, virtual(file), 0, attributes, status);
				return status[0] != 0 ? null : attributes.write(reply(105, requestId));
			}
			case 11:
			{
				this.sftp.forwardDirList(this.id, this.user, virtual(file), true, status);
				if (status[0] != 0)
				{
					return null;
				}
				try (Stream<Path> list = Files.list(file))
				{
					return open(requestId, "" + ++this.handleCount, file, list.collect(Collectors.toList()).iterator());
				}
			}
			case 12:
			{
				Iterator<Path> entries = (Iterator<Path>)this.handles.get(handle);
				SubsystemRequest names = new SubsystemRequest();
				int count = 0;
				for (; count < this.dirListBufferSize && entries.hasNext(); count++)
				{
					Path entry = entries.next();
					FileAttributes attributes = FileUtils.attributes(entry, false, this.resolveOwnerAndGroup);
					attributes.write(names.putString(attributes.name).putString(FileUtils.getLongName(attributes)));
				}
				status[0] = count == 0 ? 1 : 0;
				SubsystemRequest reply = reply(104, requestId).putInt(count);
				reply.writeBytes(names.toByteArray());
				return count == 0 ? null : reply;
			}
			case 3:
			{
				int flags = request.readInt();
				FileAttributes attributes = FileAttributes.read(request);
				String[] newHandle = { "" + ++this.handleCount };
				this.sftp.forwardFileOpen(this.id, this.user, virtual(file), flags & 7, flags, attributes, newHandle, true, status);
				if (status[0] != 0)
				{
					return null;
				}
				Set<OpenOption> options = new HashSet<>();
				StandardOpenOption[] bits = { StandardOpenOption.READ, StandardOpenOption.WRITE, StandardOpenOption.APPEND,
					(flags & 0x20) != 0 ? StandardOpenOption.CREATE_NEW : StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING };
				for (int i = 0; i < bits.length; i++)
				{
					if ((flags >> i & 1) != 0)
					{
						options.add(bits[i]);
					}
				}
				return open(requestId, newHandle[0], file, FileChannel.open(file, options));
			}
			case 5:
			{
				long offset = request.readLong();
				int length = request.readInt();
				this.sftp.forwardFileRead(this.id, this.user, handle, offset, length, status);
				if (status[0] != 0)
				{
					return null;
				}
				ByteBuffer buffer = ByteBuffer.allocate(Math.min(length, this.maxReadLength));
				status[0] = ((FileChannel)this.handles.get(handle)).read(buffer, offset) < 0 ? 1 : 0;
				return status[0] != 0 ? null : reply(103, requestId).putBytes(buffer.array(), 0, buffer.position());
			}
			case 6:
			{
				long offset = request.readLong();
				ByteBuffer data = ByteBuffer.wrap(request.readBytes());
				this.sftp.forwardFileWrite(this.id, this.user, handle, offset, true, status);
				while (status[0] == 0 && data.hasRemaining())
				{
					offset += ((FileChannel)this.handles.get(handle)).write(data, offset);
				}
				return null;
			}
			case 4:
			{
				this.sftp.forwardFileClose(this.id, this.user, virtual(file), handle, status);
				this.handlePaths.remove(handle);
				Object value = this.handles.remove(handle);
				if (value instanceof Closeable)
				{
					((Closeable)value).close();
				}
				return null;
			}
			case 9:
			case 10:
			{
				FileAttributes attributes = FileAttributes.read(request);
				this.sftp.forwardSetAttributes(this.id, this.user, virtual(file), attributes, true, status);
				if (status[0] == 0)
				{
					FileUtils.apply(file, attributes);
				}
				return null;
			}
			case 13:
			{
				this.sftp.forwardFileRemove(this.id, this.user, virtual(file), true, status);
				if (status[0] == 0 && Files.isDirectory(file, LinkOption.NOFOLLOW_LINKS))
				{
					throw new FileSystemException(virtual(file), null, "Is a directory");
				}
				if (status[0] == 0)
				{
					Files.delete(file);
				}
				return null;
			}
			case 14:
			{
				FileAttributes attributes = FileAttributes.read(request);
				this.sftp.forwardDirCreate(this.id, this.user, virtual(file), attributes, true, status);
				if (status[0] == 0)
				{
					Files.createDirectory(file);
				}
				return null;
			}
			case 15:
			{
				this.sftp.forwardDirRemove(this.id, this.user, virtual(file), true, status);
				if (status[0] == 0 && !Files.isDirectory(file, LinkOption.NOFOLLOW_LINKS))
				{
					throw new NotDirectoryException(virtual(file));
				}
				if (status[0] == 0)
				{
					Files.delete(file);
				}
				return null;
			}
			case 18:
			{
				Path target = resolve(request.readString());
				this.sftp.forwardFileRename(this.id, this.user, virtual(file), virtual(target), 0, true, status);
				if (status[0] == 0)
				{
					Files.move(file, target);
				}
				return null;
			}
			default:
				status[0] = 8;
				return null;
		}
	}

	private SubsystemRequest reply(int type, int requestId)
	{
		return new SubsystemRequest(type).putInt(requestId);
	}

	private SubsystemRequest open(int requestId, String handle, Path file, Object value)
	{
		this.handles.put(handle, value);
		this.handlePaths.put(handle, file);
		return reply(102, requestId).putString(handle);
	}

	private Path path(String handle) throws IOException
	{
		Path file = this.handlePaths.get(handle);
		if (file == null)
		{
			throw new IOException("Invalid handle.");
		}
		return file;
	}

	private Path root()
	{
		Path root = Paths.get(this.rootDirectory.isEmpty() ? "/" : this.rootDirectory).toAbsolutePath().normalize();
		return this.restrictToHomeDir ? root.resolve(this.homeDir).normalize() : root;
	}

	private Path resolve(String path) throws IOException
	{
		Path root = root();
		Path home = this.restrictToHomeDir ? root : root.resolve(this.homeDir);
		Path file = (path.startsWith("/") ? root.resolve(path.substring(1)) : home.resolve(path)).normalize();
		Path existing = Files.exists(file, LinkOption.NOFOLLOW_LINKS) ? file : file.getParent();
		if (!file.startsWith(root) || existing != null && Files.exists(existing, LinkOption.NOFOLLOW_LINKS) && !existing.toRealPath().startsWith(root.toRealPath()))
		{
			throw new AccessDeniedException(path, null, "Outside the root directory");
		}
		return file;
	}

	private String virtual(Path file)
	{
		return "/" + root().relativize(file).toString().replace(File.separatorChar, '/');
	}
}
