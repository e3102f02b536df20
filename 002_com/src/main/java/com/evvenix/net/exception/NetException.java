/*
 * ConnectException offers only a message constructor, so the cause is attached with initCause.
 * When the cause has no message, its toString is used instead, which is at least its class name.
 */
package com.evvenix.net.exception;

import java.net.ConnectException;

/**
 * The server could not be reached or gave no answer (no network, refused, timed out). Pages test
 * for either this or ConnectException to show their "network" state, so it is one.
 */
public class NetException extends ConnectException {

    public NetException(Throwable cause) {
        super(cause.getMessage() == null ? cause.toString() : cause.getMessage());
        initCause(cause);
    }
}
