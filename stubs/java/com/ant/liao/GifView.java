/*
 * Stand-in for the GifView of the com.ant.liao GIF library, which is not served. An ImageView that
 * shows the given GIF resource as a still picture (the first frame, as the platform decodes it) at
 * the size set with setShowDimension. The frames are not animated.
 */
package com.ant.liao;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(@DrawableRes int resId) {
        setImageResource(resId);
    }

    /** Shows the picture at width x height pixels. */
    public void setShowDimension(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setScaleType(ScaleType.FIT_CENTER);
        setLayoutParams(params);
    }
}
