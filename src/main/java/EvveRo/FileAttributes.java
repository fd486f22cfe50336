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

	public int j()
	{
		return this.fileType;
	}

	public long i()
	{
		return this.size;
	}

	public String q()
	{
		return this.owner;
	}

	public String k()
	{
		return this.group;
	}

	public int r()
	{
		return this.permissions;
	}

	public long b()
	{
		return this.accessTime;
	}

	public long g()
	{
		return this.modifiedTime;
	}

	public long o()
	{
		return this.creationTime;
	}

	public int e()
	{
		return this.uid;
	}

	public int f()
	{
		return this.gid;
	}

	public void f(int fileType)
	{
		this.fileType = fileType;
	}

	public void d(long size)
	{
		this.size = size;
	}

	public void d(String owner)
	{
		this.owner = owner;
	}

	public void a(String group)
	{
		this.group = group;
	}

	public void i(int permissions)
	{
		this.permissions = permissions;
	}

	public void a(long accessTime)
	{
		this.accessTime = accessTime;
	}

	public void c(long modifiedTime)
	{
		this.modifiedTime = modifiedTime;
	}

	public void e(long creationTime)
	{
		this.creationTime = creationTime;
	}

	public void c(int uid)
	{
		this.uid = uid;
	}

	public void d(int gid)
	{
		this.gid = gid;
	}
}
