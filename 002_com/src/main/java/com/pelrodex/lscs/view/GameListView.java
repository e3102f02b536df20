/*
 * Extends ListView so that it measures itself tall enough for every row instead of to a fixed
 * scrolling height.
 */
package com.pelrodex.lscs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class GameListView extends ListView {

    public GameListView(Context context) {
        super(context);
    }

    public GameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        //以最大高度测量，使列表展开显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
