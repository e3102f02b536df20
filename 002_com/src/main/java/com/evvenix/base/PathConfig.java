/*
 * Copies the download and book folders from GlobalDefine once, when the class first loads; later
 * changes to GlobalDefine are not seen.
 */
package com.evvenix.base;

import com.evvenix.GlobalDefine;

/**
 * Folders of downloaded pictures and books (each ends with a separator).
 */
public class PathConfig {

	public static String downloadDir = GlobalDefine.DOWNLOAD_DIR;

	// Unpacked books, one folder per book id.
	public static String novelDir = GlobalDefine.APP_PATH + "/novel/";
}
