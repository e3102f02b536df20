/*
 * Groups the two callbacks a request takes: one gets the start signal and then the parsed 2xx
 * body, and the other gets any VolleyError.
 */
package com.evvenix.support.component.volley;

/**
 * Callback types of GameApiClient. All callbacks run on the main thread.
 */
public class Response {

    public interface Listener<T> {
        /** Called when the request is queued, before anything is sent. */
        void onStart();

        /** Called with the body of a 2xx answer. */
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
