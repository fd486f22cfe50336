package EvveRo;

/** Stand-in: TripleBuffer holds three of these; nothing reads them. */
class DataBuffer {
}
