/*
 * Fakes a frosted-glass look without a blur kernel: downsampling and then upscaling with bitmap
 * filtering smears the detail, and a translucent light overlay softens it further. A fresh bitmap
 * is made and recycled on every draw, so nothing is kept between frames.
 */
package com.pelrodex.base.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred, greyed copy of the part of the view given to setBlurredView that lies under it
 * (both in the same parent): that part is drawn into a bitmap an eighth of the size and scaled
 * back up with filtering.
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;

    private View blurredView;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // An 800x400 view gives a 100x50 bitmap; Math.max stops views narrower or shorter than 8
        // px from asking createBitmap for a zero size, which it rejects.
        int w = Math.max(1, getWidth() / DOWNSAMPLE);
        int h = Math.max(1, getHeight() / DOWNSAMPLE);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        smallCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        // getLeft and getTop are relative to the parent, so this offset lines the two views up
        // only when they share a parent.
        smallCanvas.translate(blurredView.getLeft() - getLeft(), blurredView.getTop() - getTop());
        blurredView.draw(smallCanvas);
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(small, null, dst, paint);
        canvas.drawColor(Color.argb(0x66, 0xee, 0xee, 0xee));
        small.recycle();
    }
}
