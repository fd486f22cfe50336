package EvveRo;

/** The message and code of an error; ExceptionFactory makes the driver's QueryException of it. */
class ErrorBuilder {
    final String message;
    int code;

    private ErrorBuilder(String message) {
        this.message = message;
    }

    static ErrorBuilder create(String message) {
        return new ErrorBuilder(message);
    }

    ErrorBuilder withCode(int code) {
        this.code = code;
        return this;
    }

    /** A detail of the error; the message already names it. */
    ErrorBuilder withDetail(String name, String value) {
        return this;
    }

    ErrorBuilder build() {
        return this;
    }
}
