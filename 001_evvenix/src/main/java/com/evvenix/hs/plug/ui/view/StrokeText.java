/*
 * Draws the text twice in each frame. First it draws the text layout with a wide black stroke,
 * then TextView draws the normal fill on top, so each glyph gets a dark rim. The stroke settings
 * go onto TextView's own paint only for the outline pass and are put back before the fill is
 * drawn.
 */
package com.evvenix.hs.plug.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text is drawn with a dark outline, so a card name stays readable over the card
 * art behind it.
 */
public class StrokeText extends TextView {
	private static final float STROKE_DP = 2f;

	public StrokeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		// getLayout is null before the first measure, and then only the plain text is drawn.
		if (layout != null) {
			// The outline is the text layout drawn once with a stroked paint, under the normal text.
			TextPaint paint = getPaint();
			// super.onDraw draws the fill with this same paint, so its color, style and stroke
			// width are saved here and restored below; otherwise the fill would also come out as a
			// black outline.
			int color = paint.getColor();
			Paint.Style style = paint.getStyle();
			float strokeWidth = paint.getStrokeWidth();
			paint.setStyle(Paint.Style.STROKE);
			// Converts dp to pixels: at density 3.0 the stroke is 6 px wide, centred on the glyph
			// edge.
			paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
			paint.setColor(Color.BLACK);
			canvas.save();
			// Layout draws from the canvas origin, so shifting by the padding lines the outline up
			// under the fill.
			canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
			layout.draw(canvas);
			canvas.restore();
			paint.setStyle(style);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(color);
		}
		super.onDraw(canvas);
	}
}
