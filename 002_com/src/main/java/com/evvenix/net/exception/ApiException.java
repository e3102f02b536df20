/*
 * Unchecked, so it can leave RetrofitClient's call adapter and reach onError without being
 * declared. The code is fixed in the constructor and read back through getErrorCode.
 */
package com.evvenix.net.exception;

/**
 * The server answered, but refused the call: errorCode is the code of its answer (or the HTTP
 * status when it did not answer 200), the message its text.
 */
public class ApiException extends RuntimeException {

    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
