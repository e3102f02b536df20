package com.evvenix.philer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square image: as high as it is wide.
 */
public class ImageViewRect extends ImageView {

    public ImageViewRect(Context context) {
        super(context);
    }

    public ImageViewRect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
