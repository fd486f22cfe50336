package EvveRo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ByteAccumulator extends ByteArrayOutputStream
{
    public int length()
    {
        return size();
    }

    public void append(byte[] data)
    {
        writeBytes(data);
    }

    public String getText()
    {
        return toString(StandardCharsets.UTF_8);
    }
}
