/*
 * Fetches bitmaps on a shared three-thread pool and keeps decoded results in a process-wide memory
 * cache keyed by url, so all ImageLoader instances share the threads and the cache. loadImage,
 * display and load are entry points with different callback shapes. All of them go through
 * request, which answers from memory at once or queues fetch and posts the result to the main
 * thread. fetch tries the assets, then the local file from FileUtil, then HTTP, and saves a
 * downloaded picture to that local file.
 */
package com.evvenix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into image views off the UI thread. A picture is looked up in memory, then in the
 * app's assets (when a context and an asset folder such as "card/pic/" are given, by the url's
 * file name), then in the local copy (FileUtil, type 0), and is downloaded last; the callback is
 * called on the UI thread.
 */
public class ImageLoader {

	public interface ImageCallback {
		void onImageLoaded(ImageView view, Drawable imageDrawable);

		void onImageFailed(ImageView view);
	}

	public interface Callback {
		void onLoaded(ImageView imageView, Drawable drawable);

		void onFailed(ImageView imageView);
	}

	/**
	 * Static, so at most three loads run at once across the app.
	 */
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Capacity is in bytes: one eighth of the heap, capped at 32 MiB. For example, a 128 MiB heap
	 * gives 16 MiB and a 512 MiB heap gives 32 MiB.
	 */
	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes per row times rows is the bitmap's pixel memory, so the capacity above is
			// counted in bytes.
			return value.getRowBytes() * value.getHeight();
		}
	};

	public void loadImage(ImageView view, String url, ImageCallback callback) {
		loadImage(view, url, callback, null, null);
	}

	public void loadImage(final ImageView view, final String url, final ImageCallback callback,
			final Context context, final String assetDir) {
		request(view, url, context, assetDir, new Result() {
			@Override
			public void deliver(Bitmap bitmap) {
				if (callback == null) {
					return;
				}
				if (bitmap != null) {
					// The drawable takes the view's resources for its density; they are null when
					// no view is given.
					callback.onImageLoaded(view, new BitmapDrawable(view != null ? view.getResources() : null, bitmap));
				} else {
					callback.onImageFailed(view);
				}
			}
		});
	}

	public void display(ImageView view, String url, ImageCallback callback, Context context, String assetDir) {
		loadImage(view, url, callback, context, assetDir);
	}

	public void load(ImageView view, String url, final Callback callback, Context context, String assetDir) {
		// A null callback is passed on as null, so the load still runs but nothing is reported.
		loadImage(view, url, callback == null ? null : new ImageCallback() {
			@Override
			public void onImageLoaded(ImageView imageView, Drawable drawable) {
				callback.onLoaded(imageView, drawable);
			}

			@Override
			public void onImageFailed(ImageView imageView) {
				callback.onFailed(imageView);
			}
		}, context, assetDir);
	}

	private interface Result {
		void deliver(Bitmap bitmap);
	}

	private void request(ImageView view, final String url, final Context context, final String assetDir,
			final Result result) {
		// Empty urls and memory hits are delivered at once on the calling thread, before loadImage
		// returns; only misses go to the pool.
		if (TextUtils.isEmpty(url)) {
			result.deliver(null);
			return;
		}
		Bitmap cached = sMemoryCache.get(url);
		if (cached != null) {
			result.deliver(cached);
			return;
		}
		// The worker uses the application context for the asset lookup instead of the one passed
		// in.
		final Context appContext = context != null ? context.getApplicationContext() : null;
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, appContext, assetDir);
				if (bitmap != null) {
					// Failures are not cached, so a later call for the same url tries again.
					sMemoryCache.put(url, bitmap);
				}
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						result.deliver(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Assets, then the local copy, then the network (saved as the local copy). Null on failure.
	 */
	static Bitmap fetch(String url, Context context, String assetDir) {
		if (context != null && assetDir != null) {
			String name = url.substring(url.lastIndexOf('/') + 1);
			InputStream in = null;
			try {
				in = context.getAssets().open(assetDir + name);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					return bitmap;
				}
			} catch (IOException e) {
				// not shipped with the app
			} finally {
				FileUtil.close(in);
			}
		}
		// getFilePath only computes the image path here; it does not download.
		File local = new File(FileUtil.getFilePath(url, FileUtil.TYPE_IMAGE));
		if (local.isFile()) {
			// A local file that fails to decode falls through to the network, which then
			// overwrites it.
			Bitmap bitmap = BitmapFactory.decodeFile(local.getAbsolutePath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return null;
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = connection.getInputStream();
			byte[] data = FileUtil.readAll(in);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// The file is saved only when the bytes decode, and it is written directly, without a
			// temporary file.
			if (bitmap != null && local.getParentFile() != null) {
				local.getParentFile().mkdirs();
				out = new FileOutputStream(local);
				out.write(data);
			}
			return bitmap;
		} catch (IOException e) {
			return null;
		} finally {
			FileUtil.close(in);
			FileUtil.close(out);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
