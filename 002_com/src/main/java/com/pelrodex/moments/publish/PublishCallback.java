/*
 * A publish ends in one of two ways: a plain success flag, or a server refusal carrying a code and
 * a message.
 */
package com.pelrodex.moments.publish;

/**
 * Outcome of publishing a moment.
 */
public interface PublishCallback {

    void onPublishResult(boolean success);

    /** The server refused the moment with this code and message. */
    void onPublishError(int code, String message);
}
