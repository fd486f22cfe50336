package EvveRo;

/** Stand-in: opaque type. */
public interface ApiResponse {
}
