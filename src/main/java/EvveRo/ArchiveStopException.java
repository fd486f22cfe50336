package EvveRo;

/** Thrown by a data event handler to stop an archive update before the archive is written. */
public class ArchiveStopException extends RuntimeException {
}
