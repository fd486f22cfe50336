package EvveRo;

import java.util.ArrayList;

/** Sends a request whose inputs a context holds and hands back its rows. */
public interface QueryExecutor {
    void execute(QueryContext context) throws QueryException;

    String getDescription();

    void setResults(ArrayList<ResultContext> results);
}
