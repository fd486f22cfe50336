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

    public void appendText(String s) {
        append(s);
    }

    public void appendNumber(int v) {
        append(v);
    }

    public String getText() {
        return asString();
    }

    public int length() {
        return size();
    }
}
