/*
 * Draws the image as usual, then strokes a rectangle of the chosen colour just inside the view's
 * bounds; setColor stores the colour and asks for a redraw.
 */
package com.evvenix.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with a border of the colour set by setColor (none while it is transparent).
 */
public class BorderImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color = Color.TRANSPARENT;

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		// Stroke width is 2 dp in pixels, e.g. 6 px at density 3.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (Color.alpha(color) == 0) {
			return;
		}
		paint.setColor(color);
		// A stroke is centred on its path, so insetting by half the width keeps all of it inside
		// the view: at 6 px the rectangle runs from 3 to width - 3.
		float half = paint.getStrokeWidth() / 2;
		canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
	}
}
