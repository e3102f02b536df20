/*
 * Every method has an empty default, so an implementation needs no overrides, and any state a
 * screen does not handle is silently ignored.
 */
package com.pelrodex.base.mvp;

/**
 * Load-state callbacks a presenter reports to its screen; a screen overrides those it shows.
 */
public interface MvpView {

    default void onLoading() {
    }

    default void onSuccess() {
    }

    default void onEmpty() {
    }

    default void onError() {
    }

    /** The cards of the shown deck could not be loaded. */
    default void onCardsFailed() {
    }
}
