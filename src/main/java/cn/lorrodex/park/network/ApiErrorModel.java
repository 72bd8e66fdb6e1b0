package cn.lorrodex.park.network;

/**
 * A failed request: the server's code and message, or one of ApiErrorType's.
 */
public class ApiErrorModel {
    private final int code;
    private final String message;

    public ApiErrorModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
