package EvveRo;

import java.io.IOException;

class TlsIOException extends IOException {
    TlsIOException(Throwable cause) {
        super(cause);
    }
}
