package EvveRo;

/** Stand-in: a marker for archive components; it has no members. */
interface ArchiveProvider {
}
