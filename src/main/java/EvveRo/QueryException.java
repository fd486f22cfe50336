package EvveRo;

import java.sql.SQLException;

/** The driver's error: a message, a numeric code and the category it belongs to. */
public class QueryException extends SQLException {
    private final ErrorCategory category;

    public QueryException(String message, int code, ErrorCategory category, Throwable cause) {
        super(message, null, code, cause);
        this.category = category;
    }

    public ErrorCategory getCategory() {
        return category;
    }
}
