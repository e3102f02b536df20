/*
 * Empty implementation; a subclass overrides disconnect only when it has something to release.
 */
package com.pelrodex.base.mvp;

/**
 * Presenter base: created by the screen from getPresenterClass() and disconnected in onDestroy.
 */
public class BasePresenter implements Presenter {

    @Override
    public void disconnect() {
    }
}
