package com.pelrodex.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evvenix.hs.plug.ui.view.StrokeText;

/**
 * TextView with a dark outline around its glyphs (card cost, attack and health numbers): the
 * StrokeText of the card pages, under the name the lscs layouts use.
 */
public class StrokeTextView extends StrokeText {

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
