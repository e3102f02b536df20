/*
 * Maps a picture address to a file in the app cache named by the address's hash, and returns that
 * file's uri when the download is present.
 */
package com.evvenix.advert.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.evvenix.ui.BaseApplication;

import java.io.File;

/**
 * Where advert pictures are kept once downloaded: the folder "advert" of the app cache, one file
 * per picture address.
 */
public class AdvertFileUitl {

    /**
     * The downloaded copy of the picture at url, or url itself when there is none.
     */
    public static String getLocalAdvertUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Needs BaseApplication.mContext to be set, since getAdvertFile reads the cache folder
        // from it.
        File file = getAdvertFile(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    private static File getAdvertFile(String url) {
        File dir = new File(BaseApplication.mContext.getCacheDir(), "advert");
        // The file name is the hex form of String.hashCode, e.g. a hash of 255 gives "ff", so the
        // same url always maps to the same file.
        return new File(dir, Integer.toHexString(url.hashCode()));
    }
}
