package EvveRo;

/** The connection as an op sees it: its settings and its id. */
public interface Cell {
    String getProperty(String name);

    String getConnectionId();
}
