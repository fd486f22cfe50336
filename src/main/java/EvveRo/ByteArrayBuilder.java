package EvveRo;

import java.io.ByteArrayOutputStream;

class ByteArrayBuilder extends ByteArrayOutputStream {
}
