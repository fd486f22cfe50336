/*
 * Output stream with an optional finish step that does nothing unless overridden.
 */
package EvveRo;

import java.io.IOException;
import java.io.OutputStream;

public abstract class FlushableOutputStream extends OutputStream {
    public void finish() throws IOException {}
}
