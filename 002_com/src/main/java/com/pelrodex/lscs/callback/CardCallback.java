/*
 * Callback with onDone for completion and onCode for an integer.
 */
package com.pelrodex.lscs.callback;

public interface CardCallback {
    void onDone();

    void onCode(int code);
}
