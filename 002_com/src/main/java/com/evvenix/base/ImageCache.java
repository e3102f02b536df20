/*
 * Pairs a url with its local image path, which is empty when no non-empty copy exists.
 */
package com.evvenix.base;

/**
 * Cached copies of images loaded by ImageLoader.
 */
public class ImageCache {

	/**
	 * {url, local path}: the local path is where ImageLoader keeps the url's file; "" when it has
	 * not been downloaded (yet).
	 */
	public static String[] getCachedPaths(String url, int type) {
		// exists is checked first, so getFilePath never downloads here.
		String local = FileUtil.exists(url, type) ? FileUtil.getFilePath(url, type) : "";
		return new String[]{url, local};
	}
}
