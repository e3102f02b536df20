/*
 * Makes a FrameLayout into a swipe-to-reveal row. The last child is moved with translationX, and
 * the earlier children form the menu; the widest of them sets how far the content may slide.
 * onInterceptTouchEvent watches each gesture and claims it once it moves horizontally past the
 * touch slop. onTouchEvent then follows the finger, clamps the offset and, on release, snaps the
 * row fully open or closed. Rows with fewer than two children, or with swiping off, behave as a
 * plain FrameLayout.
 */
package com.pelrodex.view.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose last child (the content, on top) can be swiped left to uncover the menu
 * behind it (the other children, aligned to the right). Swiping is off while
 * setCanLeftSwipe(false).
 */
public class EasySwipeMenuLayout extends FrameLayout {

    private boolean canLeftSwipe = true;
    private float downX;
    private float downY;
    private boolean dragging;
    private float downTranslationX;
    private final int touchSlop;

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        // Turning swiping off also animates an open row back to closed.
        if (!canLeftSwipe) {
            close();
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int menuWidth() {
        int width = 0;
        // Scans every child except the last; with only the content child the width is 0.
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    public void close() {
        View content = content();
        if (content != null) {
            content.animate().translationX(0).setDuration(150).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no menu child, or with swiping off, touches are never intercepted here.
        if (!canLeftSwipe || getChildCount() < 2) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Remembers the offset at touch-down, so a drag on a row that is already open
                // continues from where the row stands.
                downTranslationX = content().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The gesture is claimed only when the horizontal move beats both the slop and the
                // vertical move, so the parent list can still scroll vertically. Once claimed,
                // requestDisallowInterceptTouchEvent keeps the parent from taking the rest of it.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        // Only gestures claimed in onInterceptTouchEvent are handled here; all others go to
        // FrameLayout.
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped between -menuWidth and 0. With a 200 px menu, starting closed and moving
                // 250 px left gives -250, which becomes -200; moving right gives 0, so the content
                // never slides right.
                content.setTranslationX(Math.max(-menuWidth(), Math.min(0, downTranslationX + dx)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Opens when more than half of the menu is uncovered: with 200 px, an offset of
                // -120 snaps to -200, and -80 snaps back to 0.
                boolean open = -content.getTranslationX() > menuWidth() / 2f;
                content.animate().translationX(open ? -menuWidth() : 0).setDuration(150).start();
                return true;
            default:
                return true;
        }
    }
}
