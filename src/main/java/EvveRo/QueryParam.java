package EvveRo;

/** A query-string or path value sent to the API. */
public class QueryParam {
    final String name;
    final String value;
    final FilterOperator operator;

    public QueryParam(String name, String value) {
        this(name, value, FilterOperator.EQUAL, null);
    }

    public QueryParam(String name, String value, FilterOperator operator, Column column) {
        this.name = name;
        this.value = value;
        this.operator = operator;
    }
}
