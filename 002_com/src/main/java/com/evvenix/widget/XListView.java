/*
 * Adds a hidden text header and a tap-to-load footer to a ListView and keeps two separate flags.
 * refreshing blocks startRefresh until stopRefresh, and loading blocks the footer until
 * stopLoadMore. onTouchEvent only watches for a downward pull that starts and ends at the top, and
 * then always passes the event to ListView, so scrolling is unchanged.
 */
package com.evvenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh header and a "load more" footer. Pulling the list down at its top
 * (or startRefresh) shows the header and calls onRefresh; a tap on the footer calls onLoadMore.
 * The owner ends them with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	/** Told when the user asks for a fresh first page or for the next page. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The same listener under the name most pages use. */
	public interface RefreshListener extends IXListViewListener {
	}

	private IXListViewListener listener;

	private final TextView headerView;
	private final XListViewFooter footerView;
	private String refreshTime;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = true;
	private boolean refreshing;
	private boolean loading;

	/**
	 * 60dp in pixels: the finger must travel further than this between down and up to refresh.
	 */
	private final float pullDistance;
	/**
	 * -1 means the current gesture did not start at the top, so its release cannot refresh.
	 */
	private float downY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(padding, padding, padding, padding);
		headerView.setVisibility(View.GONE);
		// It cannot be selected and stays GONE until a refresh runs; it still holds list position
		// 0.
		addHeaderView(headerView, null, false);

		footerView = new XListViewFooter(context);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * All three setters store the same single listener, and the last call wins.
	 */
	public void setRefreshListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public View getHeaderView() {
		return headerView;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!enable) {
			// Turning pulls off also ends a refresh in progress and hides the header.
			stopRefresh();
		}
	}

	/** Shows or hides the "load more" footer. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			loading = false;
			footerView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** The text shown as the time of the last refresh, e.g. "刚刚". */
	public void setRefreshTime(String time) {
		refreshTime = time;
		// During a refresh the header keeps its 正在刷新... text; stopRefresh then shows the new time.
		if (!refreshing) {
			headerView.setText("最后更新：" + time);
		}
	}

	/** Shows the refresh header and calls onRefresh, as a pull at the top would. */
	public void startRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		headerView.setText("正在刷新...");
		headerView.setVisibility(View.VISIBLE);
		// Scrolls to position 0 so the header just shown is in view.
		setSelection(0);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
		headerView.setText(refreshTime == null ? "下拉刷新" : "最后更新：" + refreshTime);
	}

	private void startLoadMore() {
		// While disabled the footer is hidden, so taps cannot reach here; loading blocks repeat
		// taps until stopLoadMore.
		if (!pullLoadEnabled || loading) {
			return;
		}
		loading = true;
		footerView.setState(XListViewFooter.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setState(XListViewFooter.STATE_NORMAL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Checking atTop again on release skips a gesture that scrolled the list away from the
			// top in between.
			if (pullRefreshEnabled && downY >= 0 && ev.getY() - downY > pullDistance && atTop()) {
				startRefresh();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		// The top means the first position is showing and its row is not scrolled above the
		// padding; an empty list counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
