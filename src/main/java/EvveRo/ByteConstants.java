package EvveRo;

class ByteConstants {
    static final byte[] EMPTY = new byte[0];
}
