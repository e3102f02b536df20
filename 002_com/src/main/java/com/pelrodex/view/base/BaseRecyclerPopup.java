/*
 * Builds a full-screen popup whose root frame holds a vertical content column. The column holds
 * the recyclerView first, then any views that subclasses add with addBottomView. Taps on the root
 * that miss the column reach onHide, which does nothing here, so a subclass has to dismiss the
 * popup itself there. The constructor takes the popup's own dismiss listener and forwards it to
 * the one set with setDismissListener.
 */
package com.pelrodex.view.base;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import lib.ui.listener.DismissListener;

/**
 * A drop-down popup holding a list (recyclerView) and, below it, any bottom views a subclass
 * adds. A tap on the area below the list calls onHide(); the dismiss listener is told after the
 * popup has closed.
 */
public class BaseRecyclerPopup extends PopupWindow {

    protected Activity activity;
    protected RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private DismissListener dismissListener;

    public BaseRecyclerPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        FrameLayout rootLayout = new FrameLayout(activity);
        // The root covers the whole popup, so any tap outside the column lands here.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHide();
            }
        });
        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // A clickable column consumes taps on its own empty space, so those taps do not fall
        // through to the root and trigger onHide; only taps outside it do.
        contentLayout.setClickable(true);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        contentLayout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootLayout);
        // Match-parent width and height make the root fill the popup's window, which leaves area
        // around the list to tap.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Registered through super as the popup's one built-in listener. It reads dismissListener
        // only when the popup closes, so setDismissListener works whether it is called before or
        // after the popup is shown.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /** Called when the user taps outside the list; subclasses decide whether to dismiss. */
    protected void onHide() {
    }

    protected void addBottomView(View view, LinearLayout.LayoutParams layoutParams) {
        contentLayout.addView(view, layoutParams);
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /** Redraws the list with its adapter's current data. */
    public void refreshData() {
        // With no adapter set yet there is nothing to redraw, and the call does nothing.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
