package com.evvenix.base;

import com.evvenix.GlobalDefine;

/**
 * Roots used by the reader and the avatar picker (each ends with a separator).
 */
public class AppConfig {

	// Root of the unpacked books: <ROOT_PATH><bookId>/book/chapterN.html
	public static String ROOT_PATH = PathConfig.novelDir;

	// Where the picked avatar is saved.
	public static String imagePath = GlobalDefine.IMAGE_DIR;
}
