package EvveRo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** SSH transport of one connection (RFC 4253): curve25519-sha256, ssh-ed25519, aes-ctr, hmac-sha2. */
public abstract class SessionConfig implements Runnable
{
	private static final byte[] X25519_PREFIX = HexFormat.of().parseHex("302a300506032b656e032100");
	private static final SecureRandom RANDOM = new SecureRandom();

	protected final SshServer server;
	protected final Socket socket;
	protected final String host;
	String id = "";

	private KeyPair hostKey;
	private String version;
	private boolean keepAlive;
	private boolean tcpNoDelay;
	private String[] hostKeyAlgorithms;
	private String kexAlgorithms;
	private String ciphers;
	private String macs;
	private String compression;
	int idleTimeout;
	int loginTimeout;
	int windowSize;
	int maxPacketSize;
	int maxAuthAttempts;
	int maxChannels;
	String banner;
	String[] authMethods;

	private DataInputStream in;
	private OutputStream out;
	private Cipher cipherIn;
	private Cipher cipherOut;
	private Mac macIn;
	private Mac macOut;
	private Cipher nextCipherIn;
	private Mac nextMacIn;
	private int seqIn;
	private int seqOut;
	private byte[] clientVersion;
	private byte[] clientKexInit;
	private byte[] serverKexInit;
	private byte[] sessionId;
	private String[] chosen;

	SessionConfig(SshServer server, Socket socket, String host)
	{
		this.server = server;
		this.socket = socket;
		this.host = host;
	}

	void setHostKey(KeyPair hostKey)
	{
		this.hostKey = hostKey;
	}

	void setVersion(String version)
	{
		this.version = version;
	}

	void setIdleTimeout(int idleTimeout)
	{
		this.idleTimeout = idleTimeout;
	}

	void setWindowSize(int windowSize)
	{
		this.windowSize = windowSize;
	}

	void setMaxPacketSize(int maxPacketSize)
	{
		this.maxPacketSize = maxPacketSize;
	}

	void setKeepAlive(boolean keepAlive)
	{
		this.keepAlive = keepAlive;
	}

	void setHostKeyAlgorithms(String[] hostKeyAlgorithms)
	{
		this.hostKeyAlgorithms = hostKeyAlgorithms;
	}

	void setBanner(String banner)
	{
		this.banner = banner;
	}

	void setMaxAuthAttempts(int maxAuthAttempts)
	{
		this.maxAuthAttempts = maxAuthAttempts;
	}

	void setCompression(String compression)
	{
		this.compression = compression;
	}

	void setTcpNoDelay(boolean tcpNoDelay)
	{
		this.tcpNoDelay = tcpNoDelay;
	}

	void setKexAlgorithms(String kexAlgorithms)
	{
		this.kexAlgorithms = kexAlgorithms;
	}

	void setLoginTimeout(int loginTimeout)
	{
		this.loginTimeout = loginTimeout;
	}

	void setCiphers(String ciphers)
	{
		this.ciphers = ciphers;
	}

	void setMaxChannels(int maxChannels)
	{
		this.maxChannels = maxChannels;
	}

	void setMacs(String macs)
	{
		this.macs = macs;
	}

	void setAuthMethods(String[] authMethods)
	{
		this.authMethods = authMethods;
	}

	public void run()
	{
		int code = 11;
		String text = "Connection closed.";
		try
		{
			this.socket.setSoTimeout(this.loginTimeout * 1000);
			this.socket.setKeepAlive(this.keepAlive);
			this.socket.setTcpNoDelay(this.tcpNoDelay);
			this.in = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
			this.out = new BufferedOutputStream(this.socket.getOutputStream());
			this.out.write((this.version + "\r\n").getBytes(StandardCharsets.UTF_8));
			this.out.flush();
			status("Connected from " + this.host + ".");
			String line;
			do
			{
				line = readLine();
			}
			while (!line.startsWith("SSH-"));
			this.clientVersion = line.getBytes(StandardCharsets.UTF_8);
			sendKexInit();
			while (true)
			{
				dispatch(read());
			}
		}
		catch (SftpException ex)
		{
			code = ex.getCode();
			text = ex.getMessage();
			try
			{
				send(new SubsystemRequest(1).putInt(code).putString(text).putString(""));
			}
			catch (IOException ignored)
			{
			}
		}
		catch (IOException ex)
		{
			if (ex.getMessage() != null)
			{
				text = ex.getMessage();
			}
		}
		catch (Exception ex)
		{
			code = 2;
			text = ex.toString();
			this.server.onError(this.id, code, text);
		}
		finally
		{
			try
			{
				this.socket.close();
			}
			catch (IOException ignored)
			{
			}
			closed();
			this.server.onDisconnected(this.id, code, text);
		}
	}

	private String readLine() throws IOException
	{
		StringBuilder line = new StringBuilder();
		for (int c; (c = this.in.read()) != '\n'; )
		{
			if (c < 0)
			{
				throw new EOFException();
			}
			if (c != '\r')
			{
				line.append((char)c);
			}
		}
		return line.toString();
	}

	void status(String message)
	{
		this.server.onStatus(this.id, message);
		this.server.onLog(this.id, 1, message, "Info");
	}

	byte[] read() throws Exception
	{
		int block = this.cipherIn == null ? 8 : 16;
		byte[] packet = new byte[block];
		this.in.readFully(packet);
		if (this.cipherIn != null)
		{
			packet = this.cipherIn.update(packet);
		}
		int length = new SubsystemRequest(packet).readInt() + 4;
		if (length < 16 || length % block != 0 || length > Math.max(35000, this.maxPacketSize + 1024))
		{
			throw new SftpException(2, "Bad packet length.");
		}
		packet = Arrays.copyOf(packet, length);
		this.in.readFully(packet, block, length - block);
		if (this.cipherIn != null)
		{
			this.cipherIn.update(packet, block, length - block, packet, block);
			this.macIn.update(ByteBuffer.allocate(4).putInt(this.seqIn).array());
			byte[] mac = new byte[this.macIn.getMacLength()];
			this.in.readFully(mac);
			if (!MessageDigest.isEqual(mac, this.macIn.doFinal(packet)))
			{
				throw new SftpException(5, "MAC error.");
			}
		}
		this.seqIn++;
		return Arrays.copyOfRange(packet, 5, length - (packet[4] & 255));
	}

	synchronized void send(SubsystemRequest message) throws IOException
	{
		byte[] payload = message.toByteArray();
		int block = this.cipherOut == null ? 8 : 16;
		int pad = block - (payload.length + 5) % block;
		byte[] padding = new byte[pad < 4 ? pad + block : pad];
		RANDOM.nextBytes(padding);
		byte[] packet = ByteBuffer.allocate(payload.length + 5 + padding.length)
			.putInt(payload.length + 1 + padding.length).put((byte)padding.length).put(payload).put(padding).array();
		if (this.cipherOut == null)
		{
			this.out.write(packet);
		}
		else
		{
			this.macOut.update(ByteBuffer.allocate(4).putInt(this.seqOut).array());
			byte[] mac = this.macOut.doFinal(packet);
			this.out.write(this.cipherOut.update(packet));
			this.out.write(mac);
		}
		this.seqOut++;
		this.out.flush();
	}

	void dispatch(byte[] payload) throws Exception
	{
		SubsystemRequest request = new SubsystemRequest(payload);
		int type = request.readByte();
		if (type == 1)
		{
			request.readInt();
			throw new EOFException("Disconnected by client: " + request.readString());
		}
		else if (type == 20)
		{
			keyExchangeInit(payload);
		}
		else if (type == 30)
		{
			keyExchange(request.readBytes());
		}
		else if (type == 21)
		{
			this.cipherIn = this.nextCipherIn;
			this.macIn = this.nextMacIn;
			this.serverKexInit = null;
		}
		else if (type >= 5 && this.sessionId == null)
		{
			throw new SftpException(2, "Message " + type + " before key exchange.");
		}
		else if (type > 4 && !handle(type, request, payload))
		{
			send(new SubsystemRequest(3).putInt(this.seqIn - 1));
		}
	}

	private void sendKexInit() throws IOException
	{
		SubsystemRequest message = new SubsystemRequest(20);
		byte[] cookie = new byte[16];
		RANDOM.nextBytes(cookie);
		message.writeBytes(cookie);
		for (String list : algorithms())
		{
			message.putString(list);
		}
		message.putString("").putString("").write(0);
		message.putInt(0);
		this.serverKexInit = message.toByteArray();
		send(message);
	}

	private String[] algorithms()
	{
		String hostKeys = String.join(",", this.hostKeyAlgorithms);
		return new String[] { this.kexAlgorithms, hostKeys, this.ciphers, this.ciphers, this.macs, this.macs, this.compression, this.compression };
	}

	private void keyExchangeInit(byte[] payload) throws IOException
	{
		this.clientKexInit = payload;
		if (this.serverKexInit == null)
		{
			sendKexInit();
		}
		SubsystemRequest request = new SubsystemRequest(Arrays.copyOfRange(payload, 17, payload.length));
		String[] server = algorithms();
		this.chosen = new String[server.length];
		for (int i = 0; i < server.length; i++)
		{
			String client = request.readString();
			for (String name : client.split(","))
			{
				if (this.chosen[i] == null && Arrays.asList(server[i].split(",")).contains(name))
				{
					this.chosen[i] = name;
				}
			}
			if (this.chosen[i] == null)
			{
				throw new SftpException(3, "No matching algorithm: client offers " + client + ", server " + server[i] + ".");
			}
		}
		status("Negotiated " + String.join(" ", this.chosen) + ".");
	}

	private void keyExchange(byte[] clientKey) throws Exception
	{
		KeyPair ephemeral = KeyPairGenerator.getInstance("X25519").generateKeyPair();
		byte[] serverKey = Arrays.copyOfRange(ephemeral.getPublic().getEncoded(), 12, 44);
		KeyAgreement agreement = KeyAgreement.getInstance("X25519");
		agreement.init(ephemeral.getPrivate());
		byte[] prefixed = Arrays.copyOf(X25519_PREFIX, 44);
		System.arraycopy(clientKey, 0, prefixed, 12, 32);
		agreement.doPhase(KeyFactory.getInstance("X25519").generatePublic(new X509EncodedKeySpec(prefixed)), true);
		byte[] secret = new SubsystemRequest().putMpint(agreement.generateSecret()).toByteArray();
		byte[] hostKeyBlob = new SubsystemRequest().putString("ssh-ed25519")
			.putBytes(Arrays.copyOfRange(this.hostKey.getPublic().getEncoded(), 12, 44)).toByteArray();
		SubsystemRequest hashed = new SubsystemRequest().putBytes(this.clientVersion).putString(this.version)
			.putBytes(this.clientKexInit).putBytes(this.serverKexInit).putBytes(hostKeyBlob).putBytes(clientKey).putBytes(serverKey);
		hashed.writeBytes(secret);
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(hashed.toByteArray());
		if (this.sessionId == null)
		{
			this.sessionId = hash;
		}
		Signature signature = Signature.getInstance("Ed25519");
		signature.initSign(this.hostKey.getPrivate());
		signature.update(hash);
		byte[] signatureBlob = new SubsystemRequest().putString("ssh-ed25519").putBytes(signature.sign()).toByteArray();
		send(new SubsystemRequest(31).putBytes(hostKeyBlob).putBytes(serverKey).putBytes(signatureBlob));
		send(new SubsystemRequest(21));
		this.cipherOut = cipher(Cipher.ENCRYPT_MODE, this.chosen[3], secret, hash, 'B', 'D');
		this.macOut = mac(this.chosen[5], secret, hash, 'F');
		this.nextCipherIn = cipher(Cipher.DECRYPT_MODE, this.chosen[2], secret, hash, 'A', 'C');
		this.nextMacIn = mac(this.chosen[4], secret, hash, 'E');
	}

	private Cipher cipher(int mode, String name, byte[] secret, byte[] hash, char iv, char key) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		cipher.init(mode, new SecretKeySpec(derive(secret, hash, key, Integer.parseInt(name.substring(3, 6)) / 8), "AES"),
			new IvParameterSpec(derive(secret, hash, iv, 16)));
		return cipher;
	}

	private Mac mac(String name, byte[] secret, byte[] hash, char key) throws Exception
	{
		Mac mac = Mac.getInstance("HmacSHA" + name.substring(10));
		mac.init(new SecretKeySpec(derive(secret, hash, key, mac.getMacLength()), mac.getAlgorithm()));
		return mac;
	}

	private byte[] derive(byte[] secret, byte[] hash, char letter, int length) throws Exception
	{
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.update(secret);
		digest.update(hash);
		digest.update((byte)letter);
		byte[] key = digest.digest(this.sessionId);
		while (key.length < length)
		{
			digest.update(secret);
			digest.update(hash);
			byte[] more = digest.digest(key);
			key = Arrays.copyOf(key, key.length + more.length);
			System.arraycopy(more, 0, key, key.length - more.length, more.length);
		}
		return Arrays.copyOf(key, length);
	}

	abstract boolean handle(int type, SubsystemRequest request, byte[] payload) throws Exception;

	abstract void closed();
}
