package EvveRo;

import java.util.zip.Deflater;

/** Raw DEFLATE (no zlib header or trailer), with sync flushes. */
class DeflateCompressor implements Compressor {
    private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
    private boolean flushing;
    private boolean flushed;

    public int deflate(byte[] buffer, int offset, int length) {
        int n = deflater.deflate(buffer, offset, length, flushing ? Deflater.SYNC_FLUSH : Deflater.NO_FLUSH);
        flushed = flushing && n < length;
        return n;
    }

    public void setInput(byte[] buffer, int offset, int length) {
        deflater.setInput(buffer, offset, length);
    }

    public boolean needsInput() {
        return deflater.needsInput();
    }

    public void finish() {
        deflater.finish();
    }

    public boolean isFinished() {
        return deflater.finished();
    }

    public void startFlush() {
        flushing = true;
        flushed = false;
    }

    public boolean isFlushComplete() {
        return flushed;
    }

    public int drainFlush(byte[] buffer, int offset, int length) {
        flushing = false;
        return 0;
    }
}
