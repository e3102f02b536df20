/*
 * Always exactly one row. Its view is built each time RecyclerView creates a holder and remembered
 * in itemView, so getItemView returns the most recently created one. Subclasses supply content by
 * overriding onCreateView, or createView directly, and update it in onBind. The row position is
 * ignored because it is always 0.
 */
package com.evvenix.philer.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A single row made of one view: createView makes it (by default from onCreateView), onBind
 * refreshes it each time the row is shown.
 */
public abstract class AdapterItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Activity activity;
    private View itemView;

    public AdapterItem(Activity activity) {
        this.activity = activity;
    }

    public View createView(ViewGroup parent) {
        return onCreateView(parent);
    }

    public View onCreateView(ViewGroup parent) {
        return new View(activity);
    }

    public void onBind() {
    }

    /** The view made by createView, or null before the row was shown. */
    public View getItemView() {
        return itemView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = createView(parent);
        // RecyclerView rejects an item view that already has a parent. This matters when
        // createView returns a view that is kept and handed out again.
        if (itemView.getParent() instanceof ViewGroup) {
            // the view may have been shown elsewhere first (e.g. as a header)
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs on every bind, including each time the container refreshes, so onBind should be
        // cheap and repeatable.
        onBind();
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
