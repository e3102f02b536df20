/*
 * Gives PullToRefreshBase a GridView built from this view's own layout attributes with the android
 * list id, and passes the column count and spacing through to it. addHeaderLayout is not
 * overridden, so the pull-down bar sits above the grid instead of scrolling with it.
 */
package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh GridView; the pull-down bar and the paging footer sit above and below the grid.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gv = new GridView(context, attrs);
        gv.setId(android.R.id.list);
        return gv;
    }

    public void setNumColumns(int numColumns) {
        mRefreshableView.setNumColumns(numColumns);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mRefreshableView.setHorizontalSpacing(horizontalSpacing);
    }
}
