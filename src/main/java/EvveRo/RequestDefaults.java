package EvveRo;

/** Puts into a request what the connection's sign-in gives it. */
public final class RequestDefaults {
    private RequestDefaults() {
    }

    public static void apply(QueryContext context, ResultContext params) throws QueryException {
    }
}
