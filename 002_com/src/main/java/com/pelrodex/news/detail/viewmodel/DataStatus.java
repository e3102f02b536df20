/*
 * Outcomes a page shows for a send or favourite request.
 */
package com.pelrodex.news.detail.viewmodel;

/**
 * State of a request a page shows: sending, done, refused by the server, or no network.
 */
public enum DataStatus {
    LOADING,
    COMPLETE,
    API_ERROR,
    NO_NET
}
