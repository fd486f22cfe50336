package EvveRo;

/** Receives what a request gives back: rows of a page, results of a request, or the sign-in step. */
public interface QueryListener {
    default void onResult(ResultContext result) throws QueryException {
    }

    default void processRow(QueryContext context) throws QueryException {
    }

    default String getName() {
        return "";
    }

    default void authenticate(QueryContext context) throws QueryException {
    }
}
