package EvveRo;

/** A value sent to the API, in the query string or in the path; its table key is the name it is sent under. */
public class QueryParam {
    final String value;

    public QueryParam(String name, String value) {
        this.value = value;
    }

    public QueryParam(String name, String value, FilterOperator operator, Column column) {
        this(name, value);
    }
}
