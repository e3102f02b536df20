package com.pelrodex.view.recyclerview;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps around grid and list items: space dp on every side of each item, halved between
 * neighbours when includeEdge is false.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;

    public SpacesItemDecoration(int spaceDp, boolean includeEdge) {
        this.space = (int) (spaceDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = includeEdge ? space : space / 2;
        outRect.set(half, half, half, half);
    }
}
