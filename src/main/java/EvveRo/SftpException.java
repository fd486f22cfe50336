package EvveRo;

public class SftpException extends RuntimeException {
    private final int code;

    public SftpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
