/*
 * Mirrors BaseActivity for fragments. The presenter is built by reflection before super.onCreate,
 * so it is ready for every later lifecycle callback, and it is disconnected in onDestroy before
 * super.onDestroy. The host activity is captured on attach.
 */
package com.pelrodex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.pelrodex.base.mvp.Presenter;

/**
 * Base of the pelrodex fragments: creates the presenter named by getPresenterClass() in onCreate
 * and disconnects it in onDestroy.
 */
public class BaseFragment<T extends Presenter> extends Fragment {

    protected T presenter;
    protected Activity activity;

    protected Class<T> getPresenterClass() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on every attach, so a re-attached fragment sees its new host.
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Class<T> clazz = getPresenterClass();
        if (clazz != null) {
            try {
                // Requires a public no-argument constructor; any reflective failure is rethrown as
                // a RuntimeException naming the class.
                presenter = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + clazz.getName(), e);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.disconnect();
        }
        super.onDestroy();
    }
}
