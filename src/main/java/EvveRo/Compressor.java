package EvveRo;

interface Compressor {
    int deflate(byte[] buffer, int offset, int length);

    void setInput(byte[] buffer, int offset, int length);

    boolean needsInput();

    void finish();

    boolean isFinished();

    void startFlush();

    boolean isFlushComplete();

    int drainFlush(byte[] buffer, int offset, int length);
}
