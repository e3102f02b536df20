/*
 * Lays out a vertical column of a pull-down bar, the wrapped scrolling view and a bottom bar, and
 * turns vertical drags at the scrolled edges into refresh requests. onInterceptTouchEvent watches
 * the child's touches and claims the gesture once a drag passes the touch slop at an edge the Mode
 * allows. onTouchEvent then feeds each move to pullEvent, which sizes the bar and moves the State,
 * and the lift decides between REFRESHING and RESET. setState is the one place that updates the
 * bars and calls the listeners. mCurrentMode, chosen when a drag starts, says which bar and which
 * refresh callback are meant until the next drag.
 */
package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A view (list or grid) that refreshes when pulled down at its top, or loads more when pulled up
 * at its bottom, as its Mode allows. While pulled, a LoadingLayout grows with the pull (at half the
 * finger's distance); let go after pulling the bar's full height and the state becomes REFRESHING
 * and the refresh listener is called; onRefreshComplete() closes the bar again.
 *
 * @param <T> the view that scrolls (see getRefreshableView)
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which edges may be pulled; held in mCurrentMode it names the edge of the drag in progress or
     * of the last one.
     */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Steps of one pull: RESET (bars closed), PULL_TO_REFRESH (bar shorter than its content),
     * RELEASE_TO_REFRESH (bar at full height), REFRESHING (bar held open until onRefreshComplete).
     */
    public enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        /** Never entered here; named by the video list's pull listener. */
        MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * setState calls onPullUpToRefresh when the refresh came from the bottom bar, and
     * onPullDownToRefresh otherwise.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Called from setState on every state change, resets included, with the edge of the last drag.
     */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /**
     * Finger distance is divided by this, so a 200 px drag opens the bar 100 px.
     */
    private static final float FRICTION = 2.0f;

    /**
     * Set before addHeaderLayout runs in the constructor, so subclass overrides of that hook may
     * already use it.
     */
    protected final T mRefreshableView;
    protected final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    /**
     * Smallest move, in pixels scaled for this screen, that counts as a drag rather than a tap.
     */
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * Picks the bar in pullEvent and setState and the callback in callRefreshListener; it keeps
     * its value after the drag ends.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mIsBeingDragged;
    /**
     * pullEvent measures the whole pull from this point, so the touch slop counts towards the
     * bar's height.
     */
    private float mInitialY;
    /**
     * In onInterceptTouchEvent this stays at the down point until a drag starts, and onTouchEvent
     * then updates it on every move.
     */
    private float mLastY;
    private float mLastX;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The subclass builds its view first, because addHeaderLayout below may attach the header
        // to it.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Weight 1 with height 0 gives the scrolling view all the height the two zero-height bars
        // leave; the bars grow only through setVisibleHeight.
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added last so the default addHeaderLayout can insert at index 0, above the wrapper.
        addHeaderLayout(mHeaderLayout);
    }

    /**
     * Creates the scrolling view; attrs are those of this view in its layout file.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view is scrolled to its very end. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Puts the pull-down bar in place: by default above the scrolling view, with height 0.
     */
    protected void addHeaderLayout(LoadingLayout header) {
        addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Outside a refresh, a new mode closes both bars and tells the pull-event listener; setting
     * the same mode again does nothing.
     */
    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            if (!isRefreshing()) {
                setState(State.RESET);
            }
        }
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * The two listener kinds exclude each other: setting one clears the other.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    /**
     * Ends a refresh and closes the bar.
     */
    public final void onRefreshComplete() {
        // Outside REFRESHING nothing happens, so a late or repeated call leaves the bars alone.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** The labels of both bars. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * The labels of the top bar (includeStart), the bottom bar (includeEnd), or both.
     */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // The list is fixed when the proxy is made; each proxy setter reaches every bar in it, and
        // none when both flags are false.
        final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
        if (includeStart) {
            layouts.add(mHeaderLayout);
        }
        if (includeEnd) {
            layouts.add(mFooterLayout);
        }
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout l : layouts) {
                    l.setLastUpdatedLabel(label);
                }
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                for (LoadingLayout l : layouts) {
                    l.setLoadingDrawable(drawable);
                }
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (LoadingLayout l : layouts) {
                    l.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (LoadingLayout l : layouts) {
                    l.setRefreshingLabel(refreshingLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (LoadingLayout l : layouts) {
                    l.setReleaseLabel(releaseLabel);
                }
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With Mode.DISABLED no touch is taken, so the child scrolls as usual.
        if (!isPullEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        // A lift or cancel ends any drag, and returning false leaves the event to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag is claimed, every further move belongs to this view.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts from scratch: the down point is kept for measuring and no
                // drag is claimed yet.
                mLastY = mInitialY = event.getY();
                mLastX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // During a refresh, moves are left to the child, so the list still scrolls with
                // the bar open.
                if (isRefreshing()) {
                    return false;
                }
                float y = event.getY();
                // mLastY still holds the down point here, so dy is the distance since the touch
                // began; with a slop of 16, a move 20 down and 5 across at the top starts a pull
                // from the start.
                float dy = y - mLastY;
                float dx = event.getX() - mLastX;
                // Only a mostly vertical move beyond the slop can start a drag, and only at an
                // edge that mMode allows and that the child is scrolled to.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (mMode.permitsPullFromStart() && dy > 0 && isReadyForPullStart()) {
                        mLastY = y;
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_FROM_START;
                    } else if (mMode.permitsPullFromEnd() && dy < 0 && isReadyForPullEnd()) {
                        mLastY = y;
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_FROM_END;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While refreshing, the view takes no touches, so no second refresh can start before
        // onRefreshComplete.
        if (!isPullEnabled() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = mInitialY = event.getY();
                mLastX = event.getX();
                // The view keeps an untaken touch only when the child sits at an edge.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                // Moves count only after onInterceptTouchEvent has claimed the drag.
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release at full height starts the refresh; any shorter release closes the
                    // bar.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean isPullEnabled() {
        return mMode.permitsPullFromStart() || mMode.permitsPullFromEnd();
    }

    private void pullEvent() {
        // The edge fixed at drag start picks the bar and the sign: pulling down grows the header,
        // pulling up grows the footer.
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        float distance = mCurrentMode == Mode.PULL_FROM_END ? mInitialY - mLastY : mLastY - mInitialY;
        // Pulling back past the start gives 0, never a negative height; 150 px of pull opens 75
        // px.
        int height = Math.round(Math.max(0, distance) / FRICTION);
        layout.setVisibleHeight(height);
        if (height == 0) {
            return;
        }
        // Any state but PULL_TO_REFRESH falls back to it while the bar is shorter than its
        // content, and only from PULL_TO_REFRESH does full height arm RELEASE_TO_REFRESH. With a
        // 100 px bar, 180 px of pull gives 90 (pull) and 220 px gives 110 (release).
        if (mState != State.PULL_TO_REFRESH && height < layout.getContentSize()) {
            setState(State.PULL_TO_REFRESH);
        } else if (mState == State.PULL_TO_REFRESH && height >= layout.getContentSize()) {
            setState(State.RELEASE_TO_REFRESH);
        }
    }

    /**
     * The bars are updated first, then the pull-event listener is told, and for REFRESHING the
     * refresh listener comes last, so listeners find the bar already open.
     */
    void setState(State state) {
        mState = state;
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            // Both bars close, whichever edge was pulled.
            case RESET:
                mHeaderLayout.setVisibleHeight(0);
                mFooterLayout.setVisibleHeight(0);
                mHeaderLayout.reset();
                mFooterLayout.reset();
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                // While refreshing, the bar is held at exactly its content size.
                layout.setVisibleHeight(layout.getContentSize());
                break;
            default:
                break;
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
        }
        if (state == State.REFRESHING) {
            callRefreshListener();
        }
    }

    /**
     * An OnRefreshListener is called for either edge, while an OnRefreshListener2 is told which
     * edge it was.
     */
    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }
}
