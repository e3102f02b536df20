/*
 * One callback object that fits all three loader callback shapes. Every success path puts the
 * drawable into the view, and every failure is ignored.
 */
package com.evvenix.base;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Puts a loaded picture into its view; a failed load leaves the view as it is.
 */
public class DefaultImageCallback implements ImageLoader.ImageCallback, ImageLoader.Callback,
		AsyncImageLoader.ImageCallback {

	@Override
	public void onImageLoaded(ImageView view, Drawable imageDrawable) {
		show(view, imageDrawable);
	}

	@Override
	public void onImageFailed(ImageView view) {
	}

	@Override
	public void onLoaded(ImageView imageView, Drawable drawable) {
		show(imageView, drawable);
	}

	@Override
	public void onFailed(ImageView imageView) {
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable drawable) {
		show(imageView, drawable);
	}

	@Override
	public void loadFailed(ImageView imageView) {
	}

	private void show(ImageView view, Drawable drawable) {
		// A null view or drawable is skipped, so a load that yields nothing changes nothing.
		if (view != null && drawable != null) {
			view.setImageDrawable(drawable);
		}
	}
}
