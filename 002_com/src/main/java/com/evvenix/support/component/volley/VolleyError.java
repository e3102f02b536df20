/*
 * Carries a failed request as a checked exception and adds the HTTP status, so callers can tell a
 * server refusal from a request that got no answer.
 */
package com.evvenix.support.component.volley;

/**
 * A failed request: the connection could not be made, the server answered with a status other
 * than 2xx, or no server address is set. getMessage() says which.
 */
public class VolleyError extends Exception {

    /** HTTP status of the answer, or -1 when no answer arrived. */
    public final int statusCode;

    public VolleyError(String message) {
        // With only a message known, no answer arrived, so the status is -1.
        this(message, -1, null);
    }

    public VolleyError(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
