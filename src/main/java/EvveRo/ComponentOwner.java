package EvveRo;

/** Receives the data events of a component. */
public interface ComponentOwner {
    void onData(byte[] data, int len, String name, long total);
}
