/*
 * Gives presenters one CompositeDisposable that collects their RxJava subscriptions and disposes
 * all of them on disconnect.
 */
package com.pelrodex.moments.base;

import com.pelrodex.base.mvp.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

public class DisposablePresenter extends BasePresenter {

    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void disconnect() {
        // Once disposed, the composite immediately disposes anything added to it later, so no new
        // request outlives disconnect.
        disposables.dispose();
    }
}
