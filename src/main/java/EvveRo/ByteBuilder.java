package EvveRo;

import java.io.ByteArrayOutputStream;

class ByteBuilder extends ByteArrayOutputStream {
    public void append(byte b) {
        write(b);
    }

    public void appendBytes(byte[] b) {
        writeBytes(b);
    }
}
