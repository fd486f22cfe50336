package EvveRo;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** SSH wire-format buffer: reads a received payload, or builds one to send. */
public class SubsystemRequest extends ByteArrayOutputStream
{
	private byte[] data;
	private int pos;

	public SubsystemRequest(byte[] data)
	{
		this.data = data;
	}

	public SubsystemRequest()
	{
	}

	public SubsystemRequest(int type)
	{
		write(type);
	}

	public int readByte()
	{
		return data[pos++] & 255;
	}

	public int readInt()
	{
		return (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
	}

	public long readLong()
	{
		return ((long)readInt() << 32) | (readInt() & 0xffffffffL);
	}

	public boolean readBoolean()
	{
		return readByte() != 0;
	}

	public byte[] readBytes()
	{
		int n = readInt();
		pos += n;
		return Arrays.copyOfRange(data, pos - n, pos);
	}

	public String readString()
	{
		return new String(readBytes(), StandardCharsets.UTF_8);
	}

	public SubsystemRequest putInt(long v)
	{
		for (int i = 24; i >= 0; i -= 8)
		{
			write((int)(v >> i));
		}
		return this;
	}

	public SubsystemRequest putLong(long v)
	{
		return putInt(v >> 32).putInt(v);
	}

	public SubsystemRequest putBytes(byte[] b, int off, int len)
	{
		putInt(len);
		write(b, off, len);
		return this;
	}

	public SubsystemRequest putBytes(byte[] b)
	{
		return putBytes(b, 0, b.length);
	}

	public SubsystemRequest putString(String s)
	{
		return putBytes(s.getBytes(StandardCharsets.UTF_8));
	}

	public SubsystemRequest putMpint(byte[] unsigned)
	{
		return putBytes(new BigInteger(1, unsigned).toByteArray());
	}
}
