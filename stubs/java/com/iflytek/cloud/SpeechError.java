/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: the error a
 * recognition ends with, as a code and a description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /** The SDK's code for "the engine is not installed / not available". */
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 21001;

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    /** The description, followed by the code when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + "(错误码:" + errorCode + ")" : description;
    }
}
