/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: one recognition
 * result (its JSON text). Nothing in this build produces one.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
