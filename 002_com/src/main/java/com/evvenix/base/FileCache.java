/*
 * Delegates to FileUtil.getFilePath, so an audio url may be downloaded here.
 */
package com.evvenix.base;

/**
 * Where a downloaded file of a url is kept (see FileUtil).
 */
public class FileCache {

	public static String getPath(String url, int type) {
		return FileUtil.getFilePath(url, type);
	}
}
