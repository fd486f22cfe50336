package EvveRo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ByteAccumulator extends ByteArrayOutputStream
{
    public String getText()
    {
        return toString(StandardCharsets.UTF_8);
    }
}
