/*
 * Both folders come from GlobalDefine, and because they are not final they can be reassigned.
 */
package com.evvenix.base;

import com.evvenix.GlobalDefine;

/**
 * The folders the "clear cache" setting empties: cached data and cached images.
 */
public class CacheDirs {

	public static String PRIMARY_DIR = GlobalDefine.CACHE_DIR;

	public static String SECONDARY_DIR = GlobalDefine.IMAGE_DIR;
}
