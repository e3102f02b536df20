/*
 * Subclasses the lscs text field only to give it this package's class name, passing the
 * constructor arguments straight through.
 */
package com.evvenix.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The lscs ClearEditText (a text field with a clear button at its right end while it has focus
 * and text) under the name the card search layouts use.
 */
public class ClearEditText extends com.pelrodex.lscs.view.ClearEditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
