/*
 * Shared Universal Image Loader options; both show load_img while an image loads and when loading
 * fails.
 */
package com.evvenix.hs.ui.game.Tool;

import com.evvenix.hs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayImage{
	public static final DisplayImageOptions squareimageOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
			.cacheInMemory(true).showImageOnFail(R.drawable.load_img).showImageOnLoading(R.drawable.load_img)
			.showImageForEmptyUri(R.drawable.load_img).build();

	/**
	 * Unlike the first, this skips memory caching, does not turn on disk caching and sets no image
	 * for an empty URI.
	 */
	public static final DisplayImageOptions squareimageOption2 = new DisplayImageOptions.Builder()
			.cacheInMemory(false).showImageOnFail(R.drawable.load_img).showImageOnLoading(R.drawable.load_img).build();

}
