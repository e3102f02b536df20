/*
 * Gives PullToRefreshBase a ListView that carries both bars as list rows. The base constructor
 * calls createRefreshableView and then addHeaderLayout, so the header, wrapped in a frame, becomes
 * the list's first header row and scrolls with the content. The footer hooks put the paging footer
 * in as a footer row and take it out again. Both kinds of row are added as not selectable.
 */
package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The pull-down bar is the list's first header row, so item positions
 * in click listeners are one higher than adapter positions; the paging footer is its last footer
 * row.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected void addHeaderLayout(LoadingLayout header) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshableView.addHeaderView(frame, null, false);
    }

    @Override
    protected void attachFooterView(View footer) {
        mRefreshableView.addFooterView(footer, null, false);
    }

    @Override
    protected void detachFooterView(View footer) {
        mRefreshableView.removeFooterView(footer);
    }
}
