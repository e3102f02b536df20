/*
 * Maps remote urls to files in local storage and downloads them over HTTP when asked, plus small
 * helpers for reading, writing, hashing and closing that other classes share. getFilePath builds
 * the place from localPath and getFileName. Only audio is fetched there; image files are left to
 * ImageLoader, which reads and writes the same path.
 */
package com.evvenix.base;

import com.evvenix.GlobalDefine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Local copies of remote files. A url is kept under a name made from its md5 (plus the url's file
 * extension), in the folder of its kind: 0 images, 1 audio (rings); other data in cacheDir.
 */
public class FileUtil {

	public static final int TYPE_IMAGE = 0;

	public static final int TYPE_AUDIO = 1;

	/** Folder of the app's cached data files (ends with a separator). */
	public static String cacheDir = GlobalDefine.CACHE_DIR;

	/**
	 * md5 of the url in hex, plus the extension of its last path segment ("a/b.png?x=1" gives
	 * "<md5>.png").
	 */
	public static String getFileName(String url) {
		// The hash covers the whole url, query included, so the same file under another query is
		// kept twice.
		String name = md5(url);
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		String last = path.substring(path.lastIndexOf('/') + 1);
		int dot = last.lastIndexOf('.');
		// Only a short extension is kept, a dot plus up to four characters: ".jpeg" stays and
		// ".backup" is dropped.
		if (dot >= 0 && last.length() - dot <= 5) {
			name += last.substring(dot);
		}
		return name;
	}

	/**
	 * Where the url's file is kept. A ring (TYPE_AUDIO) is downloaded there first when no copy is
	 * kept yet, so the call may block on the network; null when it cannot be had.
	 */
	public static String getFilePath(String url, int type) {
		String path = localPath(url, type);
		// Images are never downloaded here: their path is returned whether or not the file exists.
		if (type == TYPE_AUDIO && !exists(url, type) && !download(url, path)) {
			return null;
		}
		return path;
	}

	public static boolean exists(String url, int type) {
		File file = new File(localPath(url, type));
		// An empty file counts as missing, so an empty audio copy is downloaded again.
		return file.isFile() && file.length() > 0;
	}

	private static String localPath(String url, int type) {
		String dir = type == TYPE_AUDIO ? GlobalDefine.AUDIO_DIR : GlobalDefine.IMAGE_DIR;
		return dir + getFileName(url);
	}

	/**
	 * Saves the url's body (HTTP 200) at path, through a temporary file so no partial copy is kept.
	 */
	private static boolean download(String url, String path) {
		// Only http and https urls are fetched; any other scheme fails at once.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return false;
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		File file = new File(path);
		File part = new File(path + ".part");
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting times out after 10 s and reading after 15 s; any reply but 200 fails.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			in = connection.getInputStream();
			out = new FileOutputStream(part);
			out.write(readAll(in));
			// Closed and nulled before the rename, so the file is complete and finally does not
			// close it again.
			out.close();
			out = null;
			return part.renameTo(file);
		} catch (IOException e) {
			return false;
		} finally {
			close(in);
			close(out);
			// After a successful rename the part file no longer exists, so this only clears a
			// failed download.
			part.delete();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The file's text (UTF-8), or null when it cannot be read.
	 */
	public static String readFile(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return new String(readAll(in), "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Writes the text (UTF-8) to path, making its folder if needed. Returns false on failure.
	 */
	public static boolean writeFile(String content, String path) {
		OutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// Reads to the end of the stream; the caller still owns the stream and closes it.
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	public static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				// Close errors are swallowed, so it can be called in finally blocks, also with
				// null.
				c.close();
			} catch (IOException e) {
			}
		}
	}

	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the name falls back to the decimal hashCode, which
			// can be negative.
			return String.valueOf(text.hashCode());
		}
	}
}
