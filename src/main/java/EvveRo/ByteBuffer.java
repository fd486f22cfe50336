package EvveRo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ByteBuffer extends ByteArrayOutputStream {
    public void clear() {
        reset();
    }

    public byte[] getBytes() {
        return buf;
    }

    public int getLength() {
        return count;
    }

    public String asString() {
        return toString(StandardCharsets.UTF_8);
    }

    public boolean contentEquals(byte[] data) {
        return Arrays.equals(buf, 0, count, data, 0, data.length);
    }

    // Compares the last n bytes of both (a v4 key ID is the tail of the fingerprint).
    public boolean regionEquals(byte[] data, int n) {
        return data != null && Arrays.equals(buf, count - n, count, data, data.length - n, data.length);
    }
}
