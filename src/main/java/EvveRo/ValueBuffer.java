package EvveRo;

import java.nio.charset.StandardCharsets;

public class ValueBuffer extends ByteBuffer {
    public void append(String s) {
        writeBytes(s.getBytes(StandardCharsets.UTF_8));
    }

    public void append(char c) {
        append(String.valueOf(c));
    }

    public void append(long v) {
        append(String.valueOf(v));
    }
}
