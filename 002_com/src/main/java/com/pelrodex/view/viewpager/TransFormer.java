package com.pelrodex.view.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Card-like paging: the pages beside the current one are shown smaller and fainter.
 */
public class TransFormer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
