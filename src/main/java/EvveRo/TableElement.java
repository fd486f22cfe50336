package EvveRo;

/** A node of a table tree; copyFrom takes over another node's kind, not its children. */
abstract class TableElement {
    int kind;

    void copyFrom(TableElement source) {
        kind = source.kind;
    }
}
