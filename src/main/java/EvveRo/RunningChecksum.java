package EvveRo;

import java.nio.ByteBuffer;
import java.util.zip.Adler32;

class RunningChecksum extends Adler32 {
    byte[] getBytes() {
        return ByteBuffer.allocate(4).putInt((int) getValue()).array();
    }
}
