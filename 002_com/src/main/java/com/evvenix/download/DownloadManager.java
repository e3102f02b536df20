/*
 * Entry point for adding a video to the offline list: addDownload checks the model, registers the
 * listener, asks the OfflineDownloadManager singleton to start the download, and reports the
 * outcome on the main thread.
 */
package com.evvenix.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvenix.model.GameVideoModel.GameVideoMasterModel;

/**
 * Adds videos to the offline list (see OfflineDownloadManager).
 */
public class DownloadManager {

    public interface Callback {
        /** true when the video is in the offline list (queued, running or already downloaded). */
        void onResult(boolean isFinished);
    }

    /**
     * Adds the video to the offline list and queues its download. callback is called on the main
     * thread.
     *
     * @param wifiOnly download only over Wi-Fi
     * @param restart  drop a part downloaded before and start from zero
     */
    public void addDownload(Context context, GameVideoMasterModel model,
                            OfflineDownloadManager.DownloadListener listener, boolean wifiOnly,
                            boolean restart, final Callback callback) {
        boolean added;
        // A video with no id or no URL can be neither stored nor fetched, so it is refused without
        // touching the manager.
        if (model == null || model.getItem_id() == null || model.getVideo_url() == null) {
            added = false;
        } else {
            if (listener != null) {
                OfflineDownloadManager.getInstance().setListener(model.getItem_id(), listener);
            }
            // start returns the entry even when it was already queued, running or complete, so
            // added is true in all of those cases.
            added = OfflineDownloadManager.getInstance().start(model, wifiOnly, restart) != null;
        }
        if (callback != null) {
            final boolean result = added;
            // The result is always posted, even when this already runs on the main thread, so the
            // callback never fires inside addDownload.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    /**
     * The download of the video, or null if it is not in the offline list.
     */
    public OfflineDownloadManager.DownloadInfo getTask(String itemId) {
        return OfflineDownloadManager.getInstance().getInfo(itemId);
    }
}
