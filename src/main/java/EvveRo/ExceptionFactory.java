package EvveRo;

final class ExceptionFactory {
    private ExceptionFactory() {
    }

    static QueryException create(ErrorBuilder error) {
        return ErrorFactory.create(error.code, ErrorCategory.OAUTH, "{0}", error.message);
    }
}
