package EvveRo;

import java.io.ByteArrayOutputStream;

class ByteReader extends ByteArrayOutputStream {
    private byte[] data;
    private int start, pos, end;

    public ByteReader() {
    }

    public ByteReader(byte[] data) {
        this(data, 0, data.length);
    }

    public ByteReader(byte[] data, int off, int len) {
        this.data = data;
        start = pos = off;
        end = off + len;
    }

    public byte readByte() {
        return data[pos++];
    }

    public int readUInt8() {
        return readByte() & 0xFF;
    }

    public int readUInt16() {
        return readUInt8() << 8 | readUInt8();
    }

    public int readLength() {
        return readUInt8() << 16 | readUInt16();
    }

    public byte[] readBytes(int n) {
        byte[] b = new byte[n];
        System.arraycopy(data, pos, b, 0, n);
        pos += n;
        return b;
    }

    public int remaining() {
        return end - pos;
    }

    public int position() {
        return pos - start;
    }

    public int getPosition() {
        return pos;
    }

    public void writeByte(byte b) {
        write(b);
    }

    public void writeUInt8(int v) {
        write(v);
    }

    public void writeUInt16(int v) {
        write(v >> 8);
        write(v);
    }

    public void writeLength(int v) {
        write(v >> 16);
        writeUInt16(v);
    }
}
