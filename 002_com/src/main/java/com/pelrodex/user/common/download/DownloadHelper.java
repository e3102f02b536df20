package com.pelrodex.user.common.download;

import android.content.Context;

/**
 * Downloads a file (a game's apk) for a task page.
 */
public interface DownloadHelper {

    /**
     * @param name shown name, "" for the file name of the url
     * @param tag  identifies the page that asked
     * @param mode network mode the caller allows ("moblie_mode": mobile data too)
     */
    void startDownload(Context context, String url, String name, String tag, String mode);
}
