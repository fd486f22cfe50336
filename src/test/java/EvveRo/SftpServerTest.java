package EvveRo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SftpServerTest
{
	@TempDir
	Path base;
	Path root;
	SftpServer server;
	List<String> events = Collections.synchronizedList(new ArrayList<>());

	@BeforeEach
	void start() throws Exception
	{
		root = Files.createDirectory(base.resolve("root"));
		server = new SftpServer(new ServerEventListener()
		{
			public void onUserAuthRequest(String c, String user, String service, String method, String param, boolean[] accept, boolean[] partial,
				String[] methods, String[] home, String keyAlgorithm)
			{
				accept[0] = method.equals("password") && user.equals("demo") && param.equals("secret");
				events.add("auth " + method + " " + accept[0]);
			}

			public void onLog(String c, int level, String message, String type)
			{
				events.add("log " + message);
			}

			public void onDirList(String c, String user, String path, boolean before, int[] status)
			{
				events.add("list " + path);
			}

			public void onFileOpen(String c, String user, String path, int access, int flags, int type, long size, String owner, String group,
				int permissions, long atime, long mtime, long ctime, int uid, int gid, String longName, String[] handle, boolean before,
				int[] status)
			{
				events.add("open " + path + " " + flags);
			}

			public void onDirCreate(String c, String user, String path, int type, long size, String owner, String group, int permissions, long atime,
				long mtime, long ctime, int uid, int gid, String longName, boolean before, int[] status)
			{
				events.add("mkdir " + path);
			}

			public void onDirRemove(String c, String user, String path, boolean before, int[] status)
			{
				events.add("rmdir " + path);
			}

			public void onFileRename(String c, String user, String path, String newPath, int flags, boolean before, int[] status)
			{
				events.add("rename " + path + " " + newPath);
			}

			public void onFileRemove(String c, String user, String path, boolean before, int[] status)
			{
				events.add("rm " + path);
				if (path.endsWith("keep.txt"))
				{
					status[0] = 3;
					server.config("SFTPErrorMessage[" + c + "]=kept on purpose");
				}
			}
		}, null);
		server.setRootDirectory(root.toString());
		server.setLocalPort(0);
		server.setListening(true);
	}

	@AfterEach
	void stop()
	{
		server.setListening(false);
	}

	ChannelSftp connect(String password) throws JSchException
	{
		Session session = new JSch().getSession("demo", "127.0.0.1", server.getLocalPort());
		session.setPassword(password.getBytes());
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect(5000);
		ChannelSftp sftp = (ChannelSftp)session.openChannel("sftp");
		sftp.connect(5000);
		return sftp;
	}

	@Test
	void clientManagesFilesUnderTheRoot() throws Exception
	{
		Files.writeString(root.resolve("a.txt"), "hello");
		byte[] data = new byte[700000];
		new Random(1).nextBytes(data);
		ChannelSftp sftp = connect("secret");
		assertEquals("/", sftp.pwd());
		List<String> names = ((List<?>)sftp.ls("/")).stream().map(e -> ((ChannelSftp.LsEntry)e).getFilename()).collect(Collectors.toList());
		assertEquals(List.of("a.txt"), names);
		ByteArrayOutputStream download = new ByteArrayOutputStream();
		sftp.get("a.txt", download);
		assertEquals("hello", download.toString());
		sftp.put(new ByteArrayInputStream(data), "/b.bin");
		assertArrayEquals(data, Files.readAllBytes(root.resolve("b.bin")));
		download.reset();
		sftp.get("b.bin", download);
		assertArrayEquals(data, download.toByteArray());
		sftp.mkdir("d");
		sftp.rename("b.bin", "d/c.bin");
		assertTrue(Files.exists(root.resolve("d/c.bin")));
		assertEquals(1, sftp.ls("d").size());
		sftp.rm("d/c.bin");
		sftp.rmdir("d");
		assertFalse(Files.exists(root.resolve("d")));
		sftp.getSession().disconnect();
		assertTrue(events.containsAll(List.of("auth none false", "auth password true", "list /", "open /a.txt 1", "open /b.bin 26",
			"mkdir /d", "rename /b.bin /d/c.bin", "rm /d/c.bin", "rmdir /d", "log User demo authenticated with password.")), events.toString());
	}

	@Test
	void wrongPasswordEndsTheLogin()
	{
		assertThrows(JSchException.class, () -> connect("wrong"));
		assertTrue(events.contains("auth password false"), events.toString());
	}

	@Test
	void pathsOutsideTheRootAndVetoedRequestsAreRefused() throws Exception
	{
		Files.writeString(base.resolve("secret.txt"), "secret");
		Files.writeString(root.resolve("keep.txt"), "keep");
		Files.createSymbolicLink(root.resolve("link"), base);
		Files.createSymbolicLink(root.resolve("dangling"), base.resolve("new.txt"));
		ChannelSftp sftp = connect("secret");
		for (String path : List.of("../secret.txt", "/../secret.txt", "link/secret.txt"))
		{
			com.jcraft.jsch.SftpException refused = assertThrows(com.jcraft.jsch.SftpException.class,
				() -> sftp.get(path, new ByteArrayOutputStream()));
			assertEquals(ChannelSftp.SSH_FX_PERMISSION_DENIED, refused.id, path);
		}
		assertThrows(com.jcraft.jsch.SftpException.class, () -> sftp.put(new ByteArrayInputStream(new byte[1]), "dangling"));
		assertFalse(Files.exists(base.resolve("new.txt")));
		com.jcraft.jsch.SftpException vetoed = assertThrows(com.jcraft.jsch.SftpException.class, () -> sftp.rm("keep.txt"));
		assertEquals(ChannelSftp.SSH_FX_PERMISSION_DENIED, vetoed.id);
		assertTrue(vetoed.getMessage().endsWith("kept on purpose"));
		assertTrue(Files.exists(root.resolve("keep.txt")));
		sftp.getSession().disconnect();
	}
}
