package com.evvenix.support.lib.pullToRefresh;

/**
 * Called when the user taps a retry view of a pull-to-refresh list.
 */
public interface IPullToRefreshRetryListener {

    /** The first page failed and the user asked to load it again. */
    void onRequestRetry();

    /** The user tapped the footer to load the next page (again). */
    void onRequestLoadMoreRetry();
}
