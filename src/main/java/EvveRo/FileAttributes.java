package EvveRo;

/** SFTP v3 file attributes; fileType holds the v4 type (1 file, 2 directory, 3 link, 5 other). */
public class FileAttributes
{
	int flags;
	int fileType = 5;
	long size;
	String owner = "";
	String group = "";
	int permissions;
	long accessTime;
	long modifiedTime;
	long creationTime;
	int uid;
	int gid;
	String name = "";
	String longName;

	static FileAttributes read(SubsystemRequest request)
	{
		FileAttributes attributes = new FileAttributes();
		attributes.flags = request.readInt();
		if ((attributes.flags & 1) != 0)
		{
			attributes.size = request.readLong();
		}
		if ((attributes.flags & 2) != 0)
		{
			attributes.uid = request.readInt();
			attributes.gid = request.readInt();
		}
		if ((attributes.flags & 4) != 0)
		{
			attributes.permissions = request.readInt();
		}
		if ((attributes.flags & 8) != 0)
		{
			attributes.accessTime = request.readInt() & 0xffffffffL;
			attributes.modifiedTime = request.readInt() & 0xffffffffL;
		}
		return attributes;
	}

	SubsystemRequest write(SubsystemRequest message)
	{
		return message.putInt(15).putLong(this.size).putInt(this.uid).putInt(this.gid).putInt(this.permissions)
			.putInt(this.accessTime).putInt(this.modifiedTime);
	}

	public int getFileType()
	{
		return this.fileType;
	}

	public long getSize()
	{
		return this.size;
	}

	public String getOwner()
	{
		return this.owner;
	}

	public String getGroup()
	{
		return this.group;
	}

	public int getPermissions()
	{
		return this.permissions;
	}

	public long getAccessTime()
	{
		return this.accessTime;
	}

	public long getModifiedTime()
	{
		return this.modifiedTime;
	}

	public long getCreationTime()
	{
		return this.creationTime;
	}

	public int getUid()
	{
		return this.uid;
	}

	public int getGid()
	{
		return this.gid;
	}

	public void setFileType(int fileType)
	{
		this.fileType = fileType;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public void setPermissions(int permissions)
	{
		this.permissions = permissions;
	}

	public void setAccessTime(long accessTime)
	{
		this.accessTime = accessTime;
	}

	public void setModifiedTime(long modifiedTime)
	{
		this.modifiedTime = modifiedTime;
	}

	public void setCreationTime(long creationTime)
	{
		this.creationTime = creationTime;
	}

	public void setUid(int uid)
	{
		this.uid = uid;
	}

	public void setGid(int gid)
	{
		this.gid = gid;
	}
}
