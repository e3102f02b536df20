/*
 * Presenter base whose subclasses add Rx subscriptions to disposables; disconnect disposes them
 * all at once.
 */
package com.pelrodex.lscs.cache;

import com.pelrodex.base.mvp.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

public class DisposablePresenter extends BasePresenter {

    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void disconnect() {
        disposables.dispose();
    }
}
