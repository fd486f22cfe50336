package EvveRo;

class EmptyBytes {
    static final byte[] EMPTY = new byte[0];
}
