package EvveRo;

/** One side of a condition: a column, or a value. */
public class FilterValue {
    public String value;
    public Column column;

    FilterValue(String value, Column column) {
        this.value = value;
        this.column = column;
    }
}
