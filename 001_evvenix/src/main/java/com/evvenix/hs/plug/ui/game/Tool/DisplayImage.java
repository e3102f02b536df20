/*
 * Holds two shared Universal Image Loader option sets that show the load_img drawable while
 * loading and when loading fails.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import com.evvenix.hs.plug.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayImage {

    public static final DisplayImageOptions squareimageOption = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageOnFail(R.drawable.load_img)
            .showImageOnLoading(R.drawable.load_img)
            .showImageForEmptyUri(R.drawable.load_img)
            .build();

    /**
     * Unlike the first set, this one turns memory caching off, does not enable disk caching and
     * sets no image for an empty URI.
     */
    public static final DisplayImageOptions squareimageOption2 = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .showImageOnFail(R.drawable.load_img)
            .showImageOnLoading(R.drawable.load_img)
            .build();


}
