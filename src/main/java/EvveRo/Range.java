package EvveRo;

/** A run of rows: how many, from which offset. */
public class Range {
    final int rows;
    final int offset;

    Range(int rows, int offset) {
        this.rows = rows;
        this.offset = offset;
    }
}
