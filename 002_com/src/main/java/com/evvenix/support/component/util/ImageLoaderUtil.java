/*
 * Wraps ImageLoader.getInstance().displayImage with one offline rule, deciding on each call
 * whether to request the url or nothing.
 */
package com.evvenix.support.component.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading through Universal Image Loader.
 */
public class ImageLoaderUtil {

    /**
     * Shows url in view. saveMode 0 always loads the image; any other value loads it only while
     * a network is connected and otherwise shows the placeholder of options (UIL's caches still
     * answer when the image was loaded before).
     */
    public static void displayImageBySaveNetwork(int saveMode, String url, ImageView view,
                                                 DisplayImageOptions options, ImageLoadingListener listener) {
        if (view == null) {
            return;
        }
        // The url is skipped only when all hold: save mode is on, the loader is initialised, there
        // is no network, and the disk cache has no file for url. An uninitialised loader bypasses
        // the check.
        if (saveMode != 0 && ImageLoader.getInstance().isInited()
                && !NetworkUtils.isConnect(view.getContext())
                && ImageLoader.getInstance().getDiskCache() != null
                && ImageLoader.getInstance().getDiskCache().get(url) == null) {
            // A null uri makes UIL show the empty-uri image of options without any download.
            ImageLoader.getInstance().displayImage(null, view, options, listener);
            return;
        }
        ImageLoader.getInstance().displayImage(url, view, options, listener);
    }
}
