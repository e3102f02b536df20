/*
 * Builds a blurred copy of a bitmap by running a sliding-window box blur over the rows and then
 * the columns, three times over, which approximates a Gaussian blur. The result is a new ARGB_8888
 * bitmap wrapped in a drawable.
 */
package com.evvenix.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Blurred backgrounds made from a picture.
 */
public class BlurHelper {

	private static final int RADIUS = 10;
	private static final int ITERATIONS = 3;

	/**
	 * The picture blurred with three passes of a horizontal and vertical box blur.
	 */
	public static Drawable BoxBlurFilter(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bitmap.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			// Each pass writes its output transposed, so the second call, with width and height
			// swapped, blurs the columns and turns the image back; after each iteration the result
			// is again in in, which is why in is copied out.
			blur(in, out, width, height, RADIUS);
			blur(out, in, height, width, RADIUS);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(in, 0, width, 0, 0, width, height);
		return new BitmapDrawable(null, blurred);
	}

	/**
	 * Blurs each row of in and writes it transposed into out, so a second call blurs the columns.
	 */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		int widthMinus1 = width - 1;
		int tableSize = 2 * radius + 1;
		int inIndex = 0;
		for (int y = 0; y < height; y++) {
			// Rows become columns in out: pixel (x, y) lands at x * height + y.
			int outIndex = y;
			int ta = 0, tr = 0, tg = 0, tb = 0;
			// The first window spans 2 * radius + 1 = 21 pixels, with indices past the edge
			// clamped to the edge pixel, so at x = 0 the first pixel counts 11 times.
			for (int i = -radius; i <= radius; i++) {
				int rgb = in[inIndex + clamp(i, 0, width - 1)];
				ta += (rgb >> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[outIndex] = ((ta / tableSize) << 24) | ((tr / tableSize) << 16) | ((tg / tableSize) << 8)
						| (tb / tableSize);
				// Slide the window one step: add the pixel entering on the right and drop the one
				// leaving on the left, both clamped like the first window.
				int i1 = x + radius + 1;
				if (i1 > widthMinus1) {
					i1 = widthMinus1;
				}
				int i2 = x - radius;
				if (i2 < 0) {
					i2 = 0;
				}
				int rgb1 = in[inIndex + i1];
				int rgb2 = in[inIndex + i2];
				ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				tr += ((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff);
				tg += ((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff);
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
				outIndex += height;
			}
			inIndex += width;
		}
	}

	private static int clamp(int x, int a, int b) {
		return x < a ? a : (x > b ? b : x);
	}
}
