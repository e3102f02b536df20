/*
 * Implements DownloadHelper with the system DownloadManager service: it looks the service up on
 * first use, builds a request from the url and queues it. The system then runs the download and
 * shows its notification itself, so nothing here tracks progress.
 */
package com.pelrodex.user.common.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

/**
 * DownloadHelper on the system download manager: the file goes to the public Download folder and
 * the system notification shows its progress.
 */
public class DownloadManager implements DownloadHelper {

    /**
     * Obtained from the application context, so it holds no page.
     */
    private android.app.DownloadManager systemManager;

    public void init(Context context) {
        systemManager = (android.app.DownloadManager) context.getApplicationContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void startDownload(Context context, String url, String name, String tag, String mode) {
        // init runs on first use, so callers need not call it beforehand.
        if (systemManager == null) {
            init(context);
        }
        // An empty url, or no system service, makes the call do nothing.
        if (systemManager == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // With an empty name, a url ending in /game.apk saves as game.apk.
        String fileName = TextUtils.isEmpty(name) ? uri.getLastPathSegment() : name;
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri);
        request.setTitle(fileName);
        // The tag shows as the notification's description.
        request.setDescription(tag);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Any mode other than moblie_mode limits the download to Wi-Fi.
        if (!"moblie_mode".equals(mode)) {
            request.setAllowedNetworkTypes(android.app.DownloadManager.Request.NETWORK_WIFI);
        }
        systemManager.enqueue(request);
    }
}
