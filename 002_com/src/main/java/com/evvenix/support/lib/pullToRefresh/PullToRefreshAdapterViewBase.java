/*
 * Extends the base pull container for AbsListView types with pull checks at each end and a paging
 * footer. A single private state value drives the footer; every public footer method goes through
 * setFooterState, which builds the footer on first use and attaches or detaches it. The class
 * registers itself as the list's only scroll listener. It records whether the list end is in view,
 * reports that end when scrolling stops, and forwards scroll calls to an outside listener.
 * onFailure splits on lastSort: a failed first page uses a retry view shown as the empty view, and
 * a failed later page uses the tap-to-retry footer.
 */
package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh for lists and grids, with a footer row below the items that tells the paging
 * state: loading the next page, no more pages, or "tap to load more" (after a failure, or when
 * the next page is loaded on request). Tapping that last one calls the retry listener's
 * onRequestLoadMoreRetry.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    /**
     * Footer states; only FOOTER_LOAD_MORE makes the footer respond to taps.
     */
    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_LOAD_MORE = 3;

    private LinearLayout mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private int mFooterState = FOOTER_NONE;
    /**
     * Tracks whether the footer is currently a child, so it is never added twice or removed when
     * absent.
     */
    private boolean mFooterAttached;

    private View mEmptyView;
    /**
     * Set on every onScroll and read when scrolling turns idle.
     */
    private boolean mLastItemVisible;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private IPullToRefreshRetryListener mRetryListener;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This class takes the list's only scroll-listener slot, so outside listeners must go
        // through setOnScrollListener, which forwards to them.
        mRefreshableView.setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public final void setOnPullRefreshRetryListener(IPullToRefreshRetryListener listener) {
        mRetryListener = listener;
    }

    /**
     * Shows view in place of the items while the adapter is empty.
     */
    public final void setEmptyView(View view) {
        // The previous empty view leaves the wrapper only when a different view replaces it;
        // passing the same view again keeps it in place.
        if (mEmptyView != null && mEmptyView != view) {
            mRefreshableViewWrapper.removeView(mEmptyView);
        }
        mEmptyView = view;
        if (view != null) {
            // Clickable, so taps on the empty view are consumed there.
            view.setClickable(true);
            ViewParent parent = view.getParent();
            // A view can have only one parent, so it is detached from any other parent before it
            // is added to the wrapper.
            if (parent != mRefreshableViewWrapper) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                mRefreshableViewWrapper.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // The list then switches between itself and this view depending on whether the adapter is
        // empty.
        mRefreshableView.setEmptyView(view);
    }

    /**
     * A request failed. When the first page failed (lastSort "0") retryView replaces the items and
     * a tap on it calls listener.onRequestRetry(); otherwise the footer offers to load the next
     * page again and a tap calls listener.onRequestLoadMoreRetry().
     */
    public void onFailure(final View retryView, final IPullToRefreshRetryListener listener, String lastSort) {
        // Ends any running refresh before the failure is shown.
        onRefreshComplete();
        // A null listener keeps the listener set earlier.
        if (listener != null) {
            mRetryListener = listener;
        }
        // A null lastSort is treated as a failed first page.
        if (lastSort == null || "0".equals(lastSort)) {
            removeFooter();
            if (retryView != null) {
                retryView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRetryListener != null) {
                            mRetryListener.onRequestRetry();
                        }
                    }
                });
                Adapter adapter = mRefreshableView.getAdapter();
                setEmptyView(retryView);
                // With items still in the adapter, the old list stays visible and the retry view
                // is hidden.
                if (adapter != null && adapter.getCount() > 0) {
                    // the old items stay; the retry view waits until the list is empty
                    retryView.setVisibility(View.GONE);
                }
            }
        } else {
            showLoadFailFooterView();
        }
    }

    /** The next page is being loaded. */
    public final void showFooterView() {
        setFooterState(FOOTER_LOADING);
    }

    /** All pages are loaded. */
    public final void showNoMoreFooterView() {
        setFooterState(FOOTER_NO_MORE);
    }

    /** The next page can be loaded with a tap (used after a failed or an unfinished load). */
    public final void showLoadFailFooterView() {
        setFooterState(FOOTER_LOAD_MORE);
    }

    /** Takes the footer away. */
    public final void removeFooter() {
        setFooterState(FOOTER_NONE);
    }

    /** Hides the footer; same as removeFooter. */
    public final void dismissFooterView() {
        setFooterState(FOOTER_NONE);
    }

    /** False once showNoMoreFooterView was called, until the footer changes again. */
    public final boolean hasMoreToLoad() {
        return mFooterState != FOOTER_NO_MORE;
    }

    private void setFooterState(int state) {
        // Stored before the NONE branch returns, so hasMoreToLoad sees every change.
        mFooterState = state;
        if (state == FOOTER_NONE) {
            if (mFooterAttached) {
                detachFooterView(mFooterView);
                mFooterAttached = false;
            }
            return;
        }
        // The footer is built only the first time a visible state is requested.
        if (mFooterView == null) {
            createFooterView();
        }
        switch (state) {
            case FOOTER_LOADING:
                mFooterProgress.setVisibility(View.VISIBLE);
                mFooterText.setText("正在加载...");
                mFooterView.setClickable(false);
                break;
            case FOOTER_NO_MORE:
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setText("没有更多了");
                mFooterView.setClickable(false);
                break;
            // Only FOOTER_LOAD_MORE reaches this branch, since the other states are handled above.
            default:
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setText("点击加载更多");
                mFooterView.setClickable(true);
                break;
        }
        if (!mFooterAttached) {
            attachFooterView(mFooterView);
            mFooterAttached = true;
        }
    }

    private void createFooterView() {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setMinimumHeight((int) (48 * density + 0.5f));
        int size = (int) (20 * density + 0.5f);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setIndeterminate(true);
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(size, size);
        plp.rightMargin = (int) (8 * density + 0.5f);
        mFooterView.addView(mFooterProgress, plp);
        mFooterText = new TextView(context);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterText.setTextColor(0xff888888);
        mFooterView.addView(mFooterText);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap acts only in the LOAD_MORE state. The footer switches to loading before
                // the callback, so further taps are ignored until a new state is set.
                if (mFooterState == FOOTER_LOAD_MORE && mRetryListener != null) {
                    setFooterState(FOOTER_LOADING);
                    mRetryListener.onRequestLoadMoreRetry();
                }
            }
        });
    }

    /**
     * Puts the footer in place: by default right below the scrolling view.
     */
    protected void attachFooterView(View footer) {
        // Goes right after the wrapper among this container's children: if the wrapper sits at
        // index 1, the footer goes to 2 and later children move down one.
        addView(footer, indexOfChild(mRefreshableViewWrapper) + 1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void detachFooterView(View footer) {
        removeView(footer);
    }

    @Override
    protected boolean isReadyForPullStart() {
        Adapter adapter = mRefreshableView.getAdapter();
        // An empty list, or one with no child views yet, counts as being at the top, so a pull can
        // always start.
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        if (mRefreshableView.getFirstVisiblePosition() == 0) {
            View first = mRefreshableView.getChildAt(0);
            // The first row must be fully in view, with its top at or below the top padding.
            return first != null && first.getTop() >= mRefreshableView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = mRefreshableView.getAdapter();
        // An empty list counts as being at the bottom as well.
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        int lastIndex = mRefreshableView.getCount() - 1;
        if (mRefreshableView.getLastVisiblePosition() >= lastIndex) {
            View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
            return last != null
                    && last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 items, first visible 15 and 4 visible, the sum 19 is at least 20 − 1, so the
        // flag is already set when items 15–18 show, before item 19 is in view.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reported only when scrolling comes to rest, not during a fling, and again each time it
        // settles near the end.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible
                && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
