/*
 * Adapts ImageLoader to the guide pages' callback shape: every load goes to one ImageLoader, and
 * its success and failure calls are passed on as imageLoaded and loadFailed.
 */
package com.evvenix.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageLoader with the callback shape of the guide pages (imageLoaded / loadFailed).
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(ImageView imageView, Drawable drawable);

		void loadFailed(ImageView imageView);
	}

	private final ImageLoader mLoader = new ImageLoader();

	public void loadImage(ImageView view, String url, ImageCallback callback) {
		// Without a context and asset folder, the asset lookup is skipped.
		loadImage(view, url, callback, null, null);
	}

	public void loadImage(ImageView view, String url, final ImageCallback callback, Context context,
			String assetDir) {
		mLoader.loadImage(view, url, new ImageLoader.ImageCallback() {
			@Override
			public void onImageLoaded(ImageView view, Drawable imageDrawable) {
				// A null callback still starts the load, so the picture is fetched and kept in
				// memory but nobody is told.
				if (callback != null) {
					callback.imageLoaded(view, imageDrawable);
				}
			}

			@Override
			public void onImageFailed(ImageView view) {
				if (callback != null) {
					callback.loadFailed(view);
				}
			}
		}, context, assetDir);
	}
}
