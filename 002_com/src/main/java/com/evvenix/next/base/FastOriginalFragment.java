/*
 * Runs the same hook order as FastOriginalActivity, but from onViewCreated, so it repeats whenever
 * the view is recreated, for example when the fragment returns from the back stack. The host
 * activity goes into four alias fields at attach time, and rootView and mRootView both hold the
 * inflated layout. EventBus registration follows the view rather than the fragment: it starts in
 * onViewCreated and ends in onDestroyView.
 */
package com.evvenix.next.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the lscs fragments. onCreateView inflates getLayoutId into rootView; onViewCreated
 * then calls initParams (with the arguments, an empty bundle when there are none), initView and,
 * when shouldLoadData answers true, initData. Views given this as their click listener reach
 * onViewClick with their id. A fragment whose useEventBus answers true is registered on the
 * default EventBus while its view exists.
 */
public abstract class FastOriginalFragment extends Fragment implements View.OnClickListener {

    /**
     * Both names point at the same view, replaced each time onCreateView runs.
     */
    protected View rootView;
    protected View mRootView;
    protected Activity context;
    protected Activity activity;
    protected Activity mContext;
    protected Activity mActivity;

    @Override
    public void onAttach(Context ctx) {
        // All four aliases hold the host activity.
        context = getActivity();
        activity = context;
        mContext = context;
        mActivity = context;
        super.onAttach(ctx);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated against the container for layout params only; the FragmentManager attaches the
        // returned view.
        rootView = inflater.inflate(getLayoutId(), container, false);
        mRootView = rootView;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        initParams(arguments != null ? arguments : new Bundle());
        // Registered before initView, so sticky events delivered on registration reach subscribers
        // before their views are looked up.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // When shouldLoadData answers false, initData isn't called here, and savedInstanceState is
        // not passed on by this class.
        if (shouldLoadData()) {
            initData(savedInstanceState);
        }
    }

    protected abstract int getLayoutId();

    /** Reads the arguments. */
    protected void initParams(Bundle bundle) {
    }

    /** Finds the views in rootView. */
    protected void initView() {
    }

    /** Fills the fragment. */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * A subclass returns false to keep onViewCreated from calling initData; only onViewCreated
     * reads this.
     */
    protected boolean shouldLoadData() {
        return true;
    }

    /** A click on a view that has this fragment as its listener. */
    protected void onViewClick(View v, int id) {
    }

    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        onViewClick(v, v.getId());
    }

    protected void showToast(String message) {
        // Once detached, getActivity is null and the toast is dropped instead of throwing.
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering with the view keeps events from reaching a fragment whose views are gone,
        // for example while it sits on the back stack.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
