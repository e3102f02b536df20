/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served. A FrameLayout
 * around its content view: pulling the content down past a threshold while it is at its top starts
 * a refresh, pulling it up at its end (or scrolling a RecyclerView to its end, with auto load-more
 * on) starts a load-more; autoRefresh/autoLoadMore start them from code. Starting one calls the
 * listener (posted to the main thread, as the library does after its animation) and the finish*
 * calls end it. The enable switches are stored and honoured; no-more-data stops load-more. The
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

    private static final String AUTO_NS = "http://schemas.android.com/apk/res-auto";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean enableLoadMoreWhenContentNotFull = true;

    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private float downY;
    private boolean dragging;
    private RecyclerView watchedList;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            enableRefresh = attrs.getAttributeBooleanValue(AUTO_NS, "srlEnableRefresh", enableRefresh);
            String loadMore = attrs.getAttributeValue(AUTO_NS, "srlEnableLoadMore");
            if (loadMore != null) {
                enableLoadMore = Boolean.parseBoolean(loadMore);
                manualLoadMore = true;
            }
            enableAutoLoadMore = attrs.getAttributeBooleanValue(AUTO_NS, "srlEnableAutoLoadMore", enableAutoLoadMore);
        }
    }

    // ---- switches ----

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Stored only: the content of this stand-in never bounces past its edges. */
    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    // ---- listeners ----

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** As in the library, setting a load-more listener turns load-more on unless it was set by hand. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    // ---- starting ----

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh unless one is running, refresh is off or a load-more runs. */
    private boolean autoRefresh(int delayed) {
        if (refreshing || loading || !enableRefresh) {
            return false;
        }
        refreshing = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshing && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        return autoLoadMore(0);
    }

    /** Starts a load-more unless one is running, load-more is off, there is no more data or a refresh runs. */
    private boolean autoLoadMore(int delayed) {
        if (refreshing || loading || !enableLoadMore || noMoreData) {
            return false;
        }
        loading = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading && loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    // ---- finishing ----

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    /** Ends the refresh after the delay; success only picks the library's header text, not drawn here. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed, boolean success) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                resetContent();
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    /** Ends the load-more after the delay (success only picks the footer text, not drawn here). */
    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, boolean success, final boolean noMore) {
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

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    // ---- gestures ----

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown(View content) {
        return enableRefresh && !refreshing && !loading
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
