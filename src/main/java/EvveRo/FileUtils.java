package EvveRo;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.security.Principal;
import java.text.SimpleDateFormat;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class FileUtils
{
	public static boolean isDirectory(String path)
	{
		return Files.isDirectory(Paths.get(path));
	}

	public static String getLongName(FileAttributes attributes)
	{
		if (attributes.longName != null)
		{
			return attributes.longName;
		}
		StringBuilder mode = new StringBuilder(attributes.fileType == 2 ? "d" : attributes.fileType == 3 ? "l" : "-");
		for (int bit = 8; bit >= 0; bit--)
		{
			mode.append((attributes.permissions >> bit & 1) == 0 ? '-' : "xwr".charAt(bit % 3));
		}
		return String.format("%s %3d %-8s %-8s %8d %s %s", mode, 1,
			attributes.owner.isEmpty() ? "" + attributes.uid : attributes.owner,
			attributes.group.isEmpty() ? "" + attributes.gid : attributes.group, attributes.size,
			new SimpleDateFormat("MMM dd HH:mm", Locale.US).format(attributes.modifiedTime * 1000), attributes.name);
	}

	public static void setLongName(FileAttributes attributes, String longName)
	{
		attributes.longName = longName;
	}

	static FileAttributes attributes(Path path, boolean follow, boolean resolveNames) throws IOException
	{
		LinkOption[] options = follow ? new LinkOption[0] : new LinkOption[] { LinkOption.NOFOLLOW_LINKS };
		BasicFileAttributes basic = Files.readAttributes(path, BasicFileAttributes.class, options);
		FileAttributes attributes = new FileAttributes();
		attributes.flags = 15;
		attributes.name = path.getFileName() == null ? "/" : path.getFileName().toString();
		attributes.fileType = basic.isRegularFile() ? 1 : basic.isDirectory() ? 2 : basic.isSymbolicLink() ? 3 : 5;
		attributes.size = basic.size();
		attributes.accessTime = basic.lastAccessTime().to(TimeUnit.SECONDS);
		attributes.modifiedTime = basic.lastModifiedTime().to(TimeUnit.SECONDS);
		attributes.creationTime = basic.creationTime().to(TimeUnit.SECONDS);
		attributes.permissions = attributes.fileType == 2 ? 040755 : attributes.fileType == 3 ? 0120777 : 0100644;
		try
		{
			Map<String, Object> unix = Files.readAttributes(path, "unix:mode,uid,gid,owner,group", options);
			attributes.permissions = (Integer)unix.get("mode");
			attributes.uid = (Integer)unix.get("uid");
			attributes.gid = (Integer)unix.get("gid");
			if (resolveNames)
			{
				attributes.owner = ((Principal)unix.get("owner")).getName();
				attributes.group = ((Principal)unix.get("group")).getName();
			}
		}
		catch (UnsupportedOperationException ex)
		{
			// no unix attribute view: keep the defaults
		}
		return attributes;
	}

	static void apply(Path path, FileAttributes attributes) throws IOException
	{
		if ((attributes.flags & 1) != 0)
		{
			try (FileChannel channel = FileChannel.open(path, StandardOpenOption.WRITE))
			{
				channel.truncate(attributes.size);
			}
		}
		if ((attributes.flags & 4) != 0)
		{
			Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
			for (PosixFilePermission permission : PosixFilePermission.values())
			{
				if ((attributes.permissions >> (8 - permission.ordinal()) & 1) != 0)
				{
					permissions.add(permission);
				}
			}
			Files.setPosixFilePermissions(path, permissions);
		}
		if ((attributes.flags & 8) != 0)
		{
			Files.getFileAttributeView(path, BasicFileAttributeView.class).setTimes(
				FileTime.from(attributes.modifiedTime, TimeUnit.SECONDS), FileTime.from(attributes.accessTime, TimeUnit.SECONDS), null);
		}
	}
}
