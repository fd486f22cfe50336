package EvveRo;

/** A filter on a keyed list: operation 0 all, 1 equals, 2 starts, 3 ends, 4 contains, 5 like, 6 not equals. */
public class FilterRule {
    public int operation;
    public String value;
    public String fieldName;

    public FilterRule(int operation, String value, String fieldName) {
        this.operation = operation;
        this.value = value;
        this.fieldName = fieldName;
    }
}
