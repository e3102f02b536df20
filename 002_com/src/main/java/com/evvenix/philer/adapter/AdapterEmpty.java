/*
 * A one-row part, typically used inside AdapterContainer. The row is a plain View with no content,
 * as wide as the parent and exactly the height given at construction, so binding has nothing to
 * do.
 */
package com.evvenix.philer.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A blank row of the given height in px, e.g. as space under the last row.
 */
public class AdapterEmpty extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final int height;

    public AdapterEmpty(Activity activity, int height) {
        this.activity = activity;
        this.height = height;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = new View(activity);
        // The fixed pixel height is the row's whole size; a height of 0 leaves the row collapsed
        // to nothing.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
