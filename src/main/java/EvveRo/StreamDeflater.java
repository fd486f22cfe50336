/*
 * Compresses data incrementally. Each deflate call returns the output produced for its input,
 * flush forces out pending data, and finish ends the stream. The ZLIB_HEADER bytes come before the
 * first output, and finish appends a running checksum of every input byte. Calls are expected as
 * deflate any number of times, optionally flush, then finish once; one shared buffer serves every
 * drain.
 */
package EvveRo;

import java.io.IOException;

class StreamDeflater {
  private static byte[] ZLIB_HEADER = new byte[] {
     (byte) 120, (byte) 156};
  private byte[] buffer = null;
  private Compressor deflater = null;
  private boolean headerWritten = false;
  private RunningChecksum checksum = new RunningChecksum();

  public StreamDeflater() {
    this.buffer = new byte[4096];
    this.deflater = new DeflateCompressor();
  }

  private int drainDeflater(ByteArrayBuilder ba)
     throws IOException {
    int cb = this.deflater.deflate(this.buffer, 0,
       this.buffer.length);
    if (cb > 0)
      ba.write(this.buffer, 0, cb);
    return cb;
  }

  public byte[] deflate(byte[] input) throws IOException {
    return this.deflate(input, 0, input.length);
  }

  public byte[] deflate(byte[] input, int offset, int length)
     throws IOException {
    ByteArrayBuilder ba = new ByteArrayBuilder();
    // Only the first deflate call emits the header.
    if (!this.headerWritten) {
      this.writeHeader(ba);
      this.headerWritten = true;
    }
    this.checksum.update(input, offset, length);
    int cb;
    // feed the input in chunks of at most 1000 bytes
    while (length > 0) {
      // Input goes in slices of at most 1000 bytes, e.g. 2500 bytes are fed as 1000, 1000 and 500.
      cb = length < 1000 ? length
         : 1000;
      this.deflater.setInput(input, offset, cb);
      while (!this.deflater.needsInput()) {
        int cbWritten = this.drainDeflater(ba);
        // A drain that yields nothing while input is still held means no progress, so it throws
        // instead of looping forever.
        if (cbWritten <= 0 && !this.deflater.needsInput())
          throw new IOException("Failed to deflate input.");
      }
      offset += cb;
      length -= cb;
    }
    return ba.toByteArray();
  }

  public byte[] finish() throws IOException {
    ByteArrayBuilder ba = new ByteArrayBuilder();
    // If no deflate came first, the header is written here, without setting headerWritten.
    if (!this.headerWritten)
      this.writeHeader(ba);
    ba.writeBytes(this.flush());
    // Pending output is flushed first; then the deflater is finished and drained until done,
    // before the checksum is appended.
    this.deflater.finish();
    while (!this.deflater.isFinished())
      this.drainDeflater(ba);
    this.writeChecksum(ba);
    return ba.toByteArray();
  }

  public byte[] flush() throws IOException {
    ByteArrayBuilder ba = new ByteArrayBuilder();
    this.deflater.startFlush();
    while (!this.deflater.isFlushComplete()) {
      int cb = this.drainDeflater(ba);
      if (cb <= 0 && !this.deflater.isFlushComplete())
        throw new ValueException(199,
           "Unable to deflate all input.");
    }
    // Bytes left once the flush completes are pulled with drainFlush and appended.
    int cb = this.deflater.drainFlush(this.buffer, 0,
       this.buffer.length);
    ba.write(this.buffer, 0, cb);
    return ba.toByteArray();
  }

  private void writeHeader(ByteArrayBuilder ba) {
    ba.write(ZLIB_HEADER, 0, 2);
  }

  private void writeChecksum(ByteArrayBuilder ba) {
    byte[] checksum = this.checksum.getBytes();
    ba.write(checksum, 0, checksum.length);
  }
}
