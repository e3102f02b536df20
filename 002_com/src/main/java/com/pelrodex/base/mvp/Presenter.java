/*
 * BaseActivity and BaseFragment call disconnect from onDestroy on each instance they created.
 */
package com.pelrodex.base.mvp;

/**
 * A presenter held by a BaseActivity/BaseFragment; disconnect() runs when the screen goes away.
 */
public interface Presenter {

    void disconnect();
}
