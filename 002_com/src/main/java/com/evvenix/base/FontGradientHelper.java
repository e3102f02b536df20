/*
 * Sets a LinearGradient shader on a TextView's paint from the two colours in
 * InitHelper.FONT_GRADIENT, spanning either the text height or the measured text width.
 */
package com.evvenix.base;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Paints title texts with the colour gradient set in appConfig.json ("font_gradient": "start,end",
 * e.g. "#FFF6D8,#E0A84A"). Without a valid setting the text keeps its own colour.
 */
public class FontGradientHelper {

	/** Top to bottom. */
	public static final int GRADIENT_VERTICAL = 0;

	/** Left to right. */
	public static final int GRADIENT_HORIZONTAL = 1;

	public static void setFontGradient(TextView textView, int orientation) {
		if (textView == null || TextUtils.isEmpty(InitHelper.FONT_GRADIENT)) {
			return;
		}
		String[] colors = InitHelper.FONT_GRADIENT.split(",");
		// Colours after the first two are ignored; a bad colour string makes parseColor throw, and
		// the text is left unchanged.
		if (colors.length < 2) {
			return;
		}
		int startColor;
		int endColor;
		try {
			startColor = Color.parseColor(colors[0].trim());
			endColor = Color.parseColor(colors[1].trim());
		} catch (IllegalArgumentException e) {
			return;
		}
		float size = textView.getTextSize();
		Shader shader;
		if (orientation == GRADIENT_HORIZONTAL) {
			// The width is measured from the current text, so call this after the text is set;
			// text that later grows past that width shows the end colour beyond it.
			float width = textView.getPaint().measureText(textView.getText().toString());
			shader = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);
		} else {
			// Vertical runs from y = 0 over the text size in pixels.
			shader = new LinearGradient(0, 0, 0, size, startColor, endColor, Shader.TileMode.CLAMP);
		}
		textView.getPaint().setShader(shader);
		textView.invalidate();
	}
}
