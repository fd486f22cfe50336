package EvveRo;

import java.util.Arrays;

// A signature subpacket (or, for PgpKeyPacket, a whole packet): tag and data, read big-endian.
public class BaseValue {
    private int tag;
    private boolean critical;
    private byte[] data = new byte[0];
    private int pos;
    protected boolean parsed;
    protected ValueBuffer out = new ValueBuffer();

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTagWithFlag(int tag, boolean critical) {
        this.tag = tag;
        this.critical = critical;
    }

    public int getTag() {
        return tag;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }

    public void setData(byte[] data, int length) {
        this.data = Arrays.copyOf(data, length);
    }

    public void commit() {
        parsed = false;
    }

    public void rewind() {
        pos = 0;
    }

    public boolean hasValue() {
        return pos < data.length;
    }

    public long readLong() {
        long v = 0;
        while (pos < data.length)
            v = v << 8 | data[pos++] & 255;
        return v;
    }

    public int readInt(int n) {
        int v = 0;
        while (n-- > 0)
            v = v << 8 | data[pos++] & 255;
        return v;
    }

    static void writeInt(ByteBuffer buf, long value, int n) {
        while (n-- > 0)
            buf.write((int) (value >> 8 * n));
    }

    protected void encodeTime(ValueBuffer buf, long time) {
        writeInt(buf, time, 4);
    }

    @Override
    public String toString() {
        out.clear();
        out.append("Type: ");
        out.append(tag);
        if (critical)
            out.append(" (critical)");
        return out.asString();
    }
}
