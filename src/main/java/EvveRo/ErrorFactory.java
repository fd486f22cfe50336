package EvveRo;

import java.io.IOException;

/** Builds the driver's QueryException. */
public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static QueryException create(int code, ErrorCategory category, String format, Object... args) {
        return new QueryException(StringUtils.format(format, args), code, category, null);
    }

    public static QueryException create(ErrorCategory category, String format, Object... args) {
        return create(category.id << 16, category, format, args);
    }

    public static QueryException create(String message, Exception cause) {
        return new QueryException(message, ErrorCategory.DATA_SOURCE.id << 16, ErrorCategory.DATA_SOURCE, cause);
    }

    /** An I/O failure ends the request; an HTTP error status may still be handled by the caller. */
    public static boolean isFatal(Exception e) {
        return e instanceof IOException || e.getCause() instanceof IOException;
    }

    public static QueryException wrap(Throwable t) {
        return t instanceof QueryException ? (QueryException) t
                : new QueryException(t.getMessage() != null ? t.getMessage() : t.toString(),
                        ErrorCategory.DATA_SOURCE.id << 16, ErrorCategory.DATA_SOURCE, t);
    }
}
