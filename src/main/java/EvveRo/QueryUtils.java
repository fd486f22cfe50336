package EvveRo;

public final class QueryUtils {
    private QueryUtils() {
    }

    /** The options a request runs with. */
    public static PropertySet getOptions(QueryContext context) {
        return context.groups.queryOptions;
    }
}
