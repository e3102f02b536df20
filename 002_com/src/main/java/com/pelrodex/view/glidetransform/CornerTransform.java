/*
 * Glide BitmapTransformation that rounds a bitmap's corners with
 * TransformationUtils.roundedCorners, using a pixel radius fixed at construction.
 */
package com.pelrodex.view.glidetransform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation rounding the picture's corners by the given radius in dp.
 */
public class CornerTransform extends BitmapTransformation {

    private static final String ID = "com.pelrodex.view.glidetransform.CornerTransform";

    private final int radiusPx;

    public CornerTransform(int radiusDp) {
        // Converts dp with the system density, rounded to nearest and at least 1: 4 dp at density
        // 3 gives 12 px, and 0 dp gives 1 px.
        this.radiusPx = Math.max(1, (int) (radiusDp * Resources.getSystem().getDisplayMetrics().density + 0.5f));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        // equals, hashCode and the disk cache key all depend only on radiusPx. Glide therefore
        // treats transforms with the same pixel radius as equal and caches different radii apart.
        return o instanceof CornerTransform && ((CornerTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusPx).getBytes(Charset.forName("UTF-8")));
    }
}
