/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served. A FrameLayout
 * around its content view: pulling the content down past a threshold while it is at its top starts
 * a refresh, pulling it up at its end (or scrolling a RecyclerView to its end, with auto load-more
 * on) starts a load-more; autoRefresh starts a refresh from code. Starting one calls the
 * listener (posted to the main thread, as the library does after its animation) and the finish*
 * calls end it. The enable switches are honoured; no-more-data stops load-more. The
 * library's headers, footers and animations are not drawn: the content only follows the finger
 * while pulled.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;

    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private float downY;
    private boolean dragging;
    private RecyclerView watchedList;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    // ---- switches ----

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Ignored: the content of this stand-in never bounces past its edges. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    // ---- listeners ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** As in the library, setting a load-more listener turns load-more on unless it was set by hand. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    // ---- starting ----

    /** Starts a refresh unless one or a load-more runs. */
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    /** Starts a load-more unless one is running, load-more is off, there is no more data or a refresh runs. */
    private boolean autoLoadMore() {
        // This method is private here, while the library's autoLoadMore is public. Only a released
        // upward pull and the RecyclerView end listener start a load-more.
        if (refreshing || loading || !enableLoadMore || noMoreData) {
            return false;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loading && loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    // ---- finishing ----

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** success only picks the library's header text, not drawn here. */
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    /** Ends the refresh after the delay. */
    public SmartRefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                resetContent();
            }
        }, Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, false);
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, false);
    }

    /** success only picks the library's footer text, not drawn here. */
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, false);
    }

    /** Ends the load-more after the delay; noMore also stops further load-mores. */
    private SmartRefreshLayout finishLoadMore(int delayed, final boolean noMore) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (noMore) {
                    noMoreData = true;
                }
                resetContent();
            }
        }, Math.max(0, delayed));
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true);
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    // ---- gestures ----

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown(View content) {
        return !refreshing && !loading
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp(View content) {
        return enableLoadMore && !noMoreData && !refreshing && !loading
                && (content == null || !content.canScrollVertically(1))
                && (enableLoadMoreWhenContentNotFull || content == null || content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = getContent();
                if ((dy > touchSlop && canPullDown(content)) || (dy < -touchSlop && canPullUp(content))) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging && content != null) {
                    content.setTranslationY(dy / 2);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // A pull triggers once the content has moved 60dp, which is half the finger
                    // travel: 120px at density 1. The library triggers at its header's or footer's
                    // trigger height instead.
                    if (dy / 2 >= triggerDistance && canPullDown(content)) {
                        autoRefresh();
                    } else if (-dy / 2 >= triggerDistance && canPullUp(content)) {
                        autoLoadMore();
                    }
                    resetContent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                resetContent();
                return false;
            default:
                return dragging;
        }
    }

    private void resetContent() {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    // ---- auto load-more at the end of the content ----

    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && enableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View content = getContent();
        // Only a RecyclerView that is the first child when the layout attaches is watched. A list
        // nested inside the content, or swapped in later, gets no auto load-more, while the
        // library looks for the scrolling view inside its content.
        if (content instanceof RecyclerView) {
            watchedList = (RecyclerView) content;
            watchedList.addOnScrollListener(endListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (watchedList != null) {
            watchedList.removeOnScrollListener(endListener);
            watchedList = null;
        }
        super.onDetachedFromWindow();
    }
}
