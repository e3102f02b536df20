/*
 * Each call builds new views, so one result can be attached to only one parent.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Builds the "nothing here" view of a list: an icon above a grey text, centred.
 */
public class EmptyViewUtils {

    /**
     * @param iconRes   drawable shown above the text, 0 for none
     * @param text      the message
     * @param topMargin extra space above the icon, in dp
     */
    public static LinearLayout getEmptyView(Context context, int iconRes, String text, int topMargin) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // topMargin becomes top padding of the layout, converted from dp, so it applies whatever
        // layout params the caller gives the view.
        layout.setPadding(0, UiUtils.dip2px(context, topMargin), 0, 0);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        TextView tv = new TextView(context);
        tv.setText(text);
        // 0xff999999 is an opaque mid grey in ARGB.
        tv.setTextColor(0xff999999);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp gap above the text stays even when no icon is shown.
        lp.topMargin = UiUtils.dip2px(context, 10);
        layout.addView(tv, lp);
        return layout;
    }
}
