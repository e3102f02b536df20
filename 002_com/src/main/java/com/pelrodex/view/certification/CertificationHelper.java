/*
 * Sets a badge image view from a certification level, using built-in star drawables for levels 1
 * and 2 and hiding the view otherwise.
 */
package com.pelrodex.view.certification;

import android.view.View;
import android.widget.ImageView;

/**
 * The verified badge beside a user name. Level 1 is a verified person, 2 a verified organisation;
 * other levels show no badge.
 */
public class CertificationHelper {

    public static void showCertificationFlag(int level, ImageView flagView) {
        // A null view makes the call a no-op.
        if (flagView == null) {
            return;
        }
        switch (level) {
            case 1:
                flagView.setImageResource(android.R.drawable.star_on);
                flagView.setVisibility(View.VISIBLE);
                break;
            case 2:
                flagView.setImageResource(android.R.drawable.star_big_on);
                flagView.setVisibility(View.VISIBLE);
                break;
            default:
                // GONE, not INVISIBLE, so for level 0 or 3 the badge takes no space beside the
                // name.
                flagView.setVisibility(View.GONE);
                break;
        }
    }
}
