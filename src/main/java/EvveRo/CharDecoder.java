package EvveRo;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.Charset;

/** Decodes bytes that arrive in chunks; a character split between chunks waits for its other bytes. */
public class CharDecoder
{
    private final CharsetDecoder decoder;
    private final CharSink sink;
    private ByteBuffer pending = ByteBuffer.allocate(0);

    public CharDecoder(String charset, CharSink sink)
    {
        decoder = Charset.forName(charset).newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        this.sink = sink;
    }

    public void write(byte[] data, int offset, int length) throws Exception
    {
        ByteBuffer in = ByteBuffer.allocate(pending.remaining() + length).put(pending).put(data, offset, length).flip();
        CharBuffer out = CharBuffer.allocate(in.remaining());
        decoder.decode(in, out, false);
        pending = in;
        sink.write(out.array(), 0, out.position());
    }
}
