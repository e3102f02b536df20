/*
 * Thin facade over the OfflineDownloadManager singleton: the static methods read or wipe the
 * offline list, and the instance methods pass start, pause, delete and listener calls straight
 * through, so all state lives in the manager.
 */
package com.evvenix.download;

import com.evvenix.model.GameVideoModel.GameVideoMasterModel;

import java.util.ArrayList;

/**
 * What the offline list screen does with the offline videos (see OfflineDownloadManager).
 */
public class DownloadHelper {

    public static ArrayList<GameVideoMasterModel> getOfflineVideos() {
        return OfflineDownloadManager.getInstance().getVideos();
    }

    /**
     * The download state of the video, or null if it is not in the offline list.
     */
    public static OfflineDownloadManager.DownloadInfo getDownloadInfo(String itemId) {
        return OfflineDownloadManager.getInstance().getInfo(itemId);
    }

    /**
     * Path of the video's local file.
     */
    public static String getLocalUrl(String itemId) {
        // localFile builds the name from the extension of the stored video URL, or .mp4 when the
        // item is unknown or the URL has none, so this returns a path even for an id that is not
        // in the list.
        return OfflineDownloadManager.getInstance().localFile(itemId).getAbsolutePath();
    }

    /**
     * Forgets all offline videos and deletes their files.
     */
    public static void resetOfflineData() {
        OfflineDownloadManager.getInstance().reset();
    }

    /**
     * Queues the video's download; listener receives its progress.
     *
     * @param wifiOnly download only over Wi-Fi
     * @param restart  drop the part downloaded before and start from zero
     */
    public void startDownload(GameVideoMasterModel model, OfflineDownloadManager.DownloadListener listener,
                              boolean wifiOnly, boolean restart) {
        // A null listener leaves any listener already set for this item in place, since
        // setListener with null would remove it.
        if (listener != null) {
            OfflineDownloadManager.getInstance().setListener(model.getItem_id(), listener);
        }
        // model must not be null, because its item id is read directly.
        OfflineDownloadManager.getInstance().start(model, wifiOnly, restart);
    }

    public void pauseDownload(String itemId) {
        OfflineDownloadManager.getInstance().pause(itemId);
    }

    public void deleteDownload(String itemId) {
        OfflineDownloadManager.getInstance().delete(itemId);
    }

    public void setDownloadListener(String itemId, OfflineDownloadManager.DownloadListener listener) {
        OfflineDownloadManager.getInstance().setListener(itemId, listener);
    }

    public void setNetworkListener(OfflineDownloadManager.NetworkListener listener) {
        OfflineDownloadManager.getInstance().setNetworkListener(listener);
    }
}
