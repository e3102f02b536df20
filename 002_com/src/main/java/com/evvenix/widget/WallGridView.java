/*
 * Watches only the scroll state and fires when scrolling stops with the final item on screen. The
 * loading flag, set before onLoadMore and cleared only by loadComplete, stops repeated stops at
 * the end from asking twice.
 */
package com.evvenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A grid that asks for more items when the user scrolls to its last row. After onLoadMore it
 * asks no more until the owner calls loadComplete.
 */
public class WallGridView extends GridView {

	/** Told when the user reached the end of the grid. */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener loadMoreListener;
	private boolean loading;

	public WallGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The count check keeps an empty grid from firing; there the last visible position
				// is -1, which already meets the target of count minus 1.
				if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
						&& getLastVisiblePosition() >= getCount() - 1) {
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** The page asked for has arrived (or failed): the next scroll to the end loads again. */
	public void loadComplete() {
		loading = false;
	}

	private void startLoadMore() {
		// Without a listener nothing is marked as loading, so a listener set later still gets the
		// next call.
		if (loading || loadMoreListener == null) {
			return;
		}
		loading = true;
		loadMoreListener.onLoadMore();
	}
}
