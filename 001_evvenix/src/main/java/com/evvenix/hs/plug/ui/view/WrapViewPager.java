/*
 * A ViewPager whose height wraps its tallest child instead of filling the parent.
 */
package com.evvenix.hs.plug.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapViewPager extends ViewPager {

	public WrapViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public WrapViewPager(Context context) {
	    super(context);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	    int height = 0;
        for (int i = 0; i < getChildCount();i++) {
    	    View viewChild = getChildAt(i);
    	    // Each child is measured at the pager's width but with an unconstrained height, so it
    	    // reports its natural height.
    	    viewChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    	    int childHeight = viewChild.getMeasuredHeight();
    	    if (childHeight > height) {
        		height = childHeight;
    	    }
        }

        // For children measuring 120, 300 and 200 px, the pager becomes exactly 300 px tall; with
        // no children it is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
