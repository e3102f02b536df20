/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which is not served for the support
 * library. An ImageView (support AppCompatImageView) that reports taps (clicks) on its image to an
 * OnPhotoTapListener, with the tap's place as a fraction (0..1) of the shown image. Zooming and
 * panning of the library are not here: the image is shown as the scale type says.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoView extends AppCompatImageView {

    private OnPhotoTapListener photoTapListener;
    private float touchX;
    private float touchY;
    private boolean touched;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
        if (listener != null) {
            setClickable(true);
        }
    }

    /** Calls the listener when (x, y) falls on the shown image. */
    private boolean notifyTap(float x, float y) {
        if (photoTapListener == null) {
            return false;
        }
        RectF rect = getDisplayRect();
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            // With no drawable or an empty image, the tap is reported as a fraction of the view.
            // The library calls onPhotoTap only for a tap inside the image's display rect.
            photoTapListener.onPhotoTap(this, x / Math.max(1, getWidth()), y / Math.max(1, getHeight()));
            return true;
        }
        if (rect.contains(x, y)) {
            photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            return true;
        }
        return false;
    }

    /** The place of the image in the view, or null when there is no image. */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
            touched = true;
        }
        return super.onTouchEvent(event);
    }

    /** A click is a tap where the finger went down; a click made from code taps the middle of the image. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (photoTapListener != null) {
            if (touched) {
                notifyTap(touchX, touchY);
            } else {
                // A click made from code, with no finger down first, reports the image centre
                // (0.5, 0.5). The library reports photo taps only from real single taps.
                photoTapListener.onPhotoTap(this, 0.5f, 0.5f);
            }
            touched = false;
            return true;
        }
        touched = false;
        return handled;
    }
}
