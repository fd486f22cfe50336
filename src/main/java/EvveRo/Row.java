package EvveRo;

/** Stand-in: opaque type. */
public interface Row {
}
