/*
 * Subclasses fill hooks instead of overriding onCreate; the three Activity fields are aliases of
 * this page, set before any hook runs. EventBus registration comes after initParams but before
 * initView, so sticky events delivered on registration arrive before the views are found.
 * Unregistration in onDestroy happens before the superclass tears down.
 */
package com.evvenix.next.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.pelrodex.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the lscs pages. onCreate sets the content view from getLayoutId, then calls, in this
 * order, initParams (with the intent extras, an empty bundle when there are none), initView and
 * initData. Views given this as their click listener reach onViewClick with their id.
 * A page whose useEventBus answers true is registered on the default EventBus while it exists.
 * The page on top is BaseActivity's top activity, as the pelrodex pages are.
 */
public abstract class FastOriginalActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * All three hold this page from the start of onCreate; subclasses may use whichever name they
     * like.
     */
    protected Activity context;
    protected Activity activity;
    protected Activity mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        mContext = this;
        // Set again in onResume, so a page returned to from another one becomes the top activity
        // again.
        BaseActivity.currentActivity = this;
        Integer layoutId = getLayoutId();
        // With a null layout, setContentView is skipped and the page must supply its own content,
        // for example in initView.
        if (layoutId != null) {
            setContentView(layoutId);
        }
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        // The empty bundle means initParams never has to check for null; getters on it return null
        // or the default given.
        initParams(extras != null ? extras : new Bundle());
        // The isRegistered check avoids the exception EventBus throws when the same object
        // registers twice.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData(savedInstanceState);
    }

    /** The layout of the page, or null for none. */
    protected abstract Integer getLayoutId();

    /** Reads the intent extras. */
    protected void initParams(Bundle bundle) {
    }

    /** Finds the views of the layout. */
    protected void initView() {
    }

    /** Fills the page; savedInstanceState as given to onCreate. */
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    /** A click on a view that has this page as its listener. */
    protected void onViewClick(View view, int id) {
    }

    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivity.currentActivity = this;
    }

    @Override
    public void onClick(View v) {
        onViewClick(v, v.getId());
    }

    protected void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Checked by registration rather than by useEventBus, so a page registered by any route is
        // released before it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
