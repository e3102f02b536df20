/*
 * Holds two shared Universal Image Loader option sets that both cache in memory and on disk;
 * ImageOption also shows the small placeholder while loading, on failure and for an empty URI,
 * while topicImageOption shows none.
 */
package com.evvenix.hs.plug;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImgListener{
	
	public static final DisplayImageOptions ImageOption = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.showImageOnFail(R.drawable.img_placeholder_small)
			.showImageOnLoading(R.drawable.img_placeholder_small)
			.showImageForEmptyUri(R.drawable.img_placeholder_small) 
			.build();
	
	public static final DisplayImageOptions topicImageOption = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.build();
}
