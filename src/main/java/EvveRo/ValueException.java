package EvveRo;

public class ValueException extends RuntimeException {
    private final int code;

    public ValueException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ValueException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = 0;
    }

    public int getCode() {
        return code;
    }
}
