package EvveRo;

/** An op a table definition names for a method (e.g. twilioadoSelect for GET). */
public interface QueryOp {
    void execute(QueryContext context) throws QueryException;

    String prepareStatement();
}
