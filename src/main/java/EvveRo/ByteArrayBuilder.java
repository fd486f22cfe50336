package EvveRo;

import java.io.ByteArrayOutputStream;

class ByteArrayBuilder extends ByteArrayOutputStream {
    void writeAll(byte[] bytes) {
        writeBytes(bytes);
    }
}
