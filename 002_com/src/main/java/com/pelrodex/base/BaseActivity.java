/*
 * Gives every screen a presenter and an optional second state object, both created by reflection
 * from the class a subclass returns, so the subclass only overrides the getter. Both exist once
 * the subclass has called super.onCreate, and both are disconnected before super.onDestroy. The
 * static currentActivity is set on create and on resume, and it is cleared on destroy only by the
 * screen it still points to. appContext is filled by the first screen created.
 */
package com.pelrodex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelrodex.base.mvp.Presenter;

/**
 * Base of the pelrodex screens. Creates the presenter named by getPresenterClass() (or the state
 * named by getStateClass()) before the subclass's onCreate body runs, disconnects it in onDestroy,
 * and keeps the activity on top in currentActivity. There is no swipe-back here: its switch and
 * the views that would lock it only take the pages' calls.
 */
public class BaseActivity<T extends Presenter> extends AppCompatActivity {

    /**
     * Process-wide and static, so it can still point at a paused screen; it becomes null when that
     * screen is destroyed and stays null until another screen resumes.
     */
    public static Activity currentActivity;
    public static Context appContext;

    protected T presenter;
    protected T cardGroupState;
    protected Activity activity;
    protected Context context;
    protected Context mContext;

    public static Activity getTopActivity() {
        return currentActivity;
    }

    protected Class<T> getPresenterClass() {
        return null;
    }

    protected Class<T> getStateClass() {
        return null;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public void addLockView(View view) {
    }

    public void removeLockView(View view) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;
        context = this;
        mContext = this;
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        currentActivity = this;
        // newInstance needs a public no-argument constructor; any failure becomes a
        // RuntimeException that aborts onCreate.
        presenter = newInstance(getPresenterClass());
        cardGroupState = newInstance(getStateClass());
        super.onCreate(savedInstanceState);
    }

    private T newInstance(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + clazz.getName(), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.disconnect();
        }
        if (cardGroupState != null) {
            cardGroupState.disconnect();
        }
        // Guards against clearing a newer screen that has already resumed and replaced this one.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }
}
