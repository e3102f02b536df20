/*
 * Subclasses the lscs GameGridView without changes, so layouts that name
 * com.evvenix.widget.GameGridView get that measuring; only the XML-inflation constructor is given.
 */
package com.evvenix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that takes the full height of its rows, for use inside a ScrollView. The measuring is
 * the one of the lscs pages' GameGridView; this name is the one the old pages' layouts use.
 */
public class GameGridView extends com.pelrodex.lscs.simulation.view.GameGridView {

	public GameGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
