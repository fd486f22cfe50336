package EvveRo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** The bytes of an archive (from a file, a stream or an array), read from a position that seek sets. */
class ArchiveStream extends ByteArrayInputStream {
    ArchiveStream(InputStream in) throws IOException {
        super(in.readAllBytes());
    }

    ArchiveStream(String path, String mode) throws IOException {
        super(Files.readAllBytes(Path.of(path)));
    }

    ArchiveStream(byte[] bytes) {
        super(bytes);
    }

    void seek(long position) {
        pos = (int) position;
    }
}
