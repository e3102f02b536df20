/*
 * Converts between dp and px by the display density, rounding positive values to the nearest whole
 * pixel.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.view.View;

public class UiUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 is 27.5 + 0.5, cast to 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(float dp, Context context) {
        return dip2px(context, dp);
    }

    public static int px2dp(float px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static View findViewById(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }
}
