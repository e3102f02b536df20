/*
 * Reads the current display metrics on each call, so the values follow configuration changes.
 */
package com.pelrodex.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to px conversion and screen size.
 */
public class DensityUtil {

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
        // plus 0.5 gives 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
