/*
 * Keeps the offline video list in a process-wide singleton. start adds or revives an entry and
 * hands a job to a single worker thread. The worker's run streams the file and moves the entry
 * through its states. pause, delete and reset act through the pauseRequested flag, which the read
 * loop checks. The instance lock guards all list state, save writes every state change to
 * offline.json, and each callback looks up its listener by item id when it is delivered.
 */
package com.evvenix.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evvenix.model.GameVideoModel.GameVideoMasterModel;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.ui.BaseApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The offline video downloads, shared by DownloadManager (adding a video) and DownloadHelper (the
 * offline list screen).
 * <p>
 * Videos download one at a time, in the order they were started; a started video waits in
 * DL_IDLE until its turn. A paused or failed video resumes from the bytes already on disk (HTTP
 * Range). Files go to &lt;external files dir&gt;/offline/&lt;item id&gt;.&lt;ext&gt;; the list of
 * videos and their states is kept in offline/offline.json there, so it survives a restart (a
 * download cut by the restart comes back paused). Listener callbacks run on the main thread.
 */
public class OfflineDownloadManager {

    public enum DOWNLOAD_STATE {
        /** Waiting for its turn. */
        DL_IDLE,
        DL_LOADING,
        DL_PASUE,
        DL_COMPLETE,
        DL_ERROR
    }

    public static class DownloadInfo {
        public String itemId;
        public DOWNLOAD_STATE state = DOWNLOAD_STATE.DL_IDLE;
        /** 0..1 */
        public float progress;
        /** Total bytes, 0 while unknown. */
        public long fileSize;
        public long downloadedSize;
        /** Only download over Wi-Fi; the download pauses when Wi-Fi goes. */
        public boolean wifiOnly;
        public GameVideoMasterModel model;
        /**
         * Set from any thread and read by the worker between chunks, hence volatile; it is how
         * pause, delete and reset stop a running download.
         */
        volatile boolean pauseRequested;
        /** A runnable for this video is still waiting on the worker. */
        boolean pending;
    }

    public interface DownloadListener {
        void onDownloadStart(DownloadInfo info);

        void onDownloadProgress(float progress, DownloadInfo info);

        void onDownloadPause(DownloadInfo info);

        void onDownloadComplete(DownloadInfo info);

        void onDownloadError(DownloadInfo info);
    }

    public interface NetworkListener {
        /** A Wi-Fi-only download stopped because the device left Wi-Fi. */
        void onWifiDisconnected();
    }

    /** One stored entry of offline.json. */
    public static class Record {
        public GameVideoMasterModel model;
        public String state;
        public long fileSize;
        public long downloadedSize;
        public boolean wifiOnly;
    }

    private static final String DIR = "offline";
    private static final String LIST_FILE = "offline.json";

    private static OfflineDownloadManager sInstance;

    /**
     * Insertion-ordered, so getVideos and offline.json keep the order in which videos were first
     * added.
     */
    private final LinkedHashMap<String, DownloadInfo> mInfos = new LinkedHashMap<String, DownloadInfo>();
    private final Map<String, DownloadListener> mListeners = new HashMap<String, DownloadListener>();
    /**
     * Ids with a job waiting on the worker; start checks it to avoid queuing an id twice, and
     * pause removes an id from it to drop a waiting entry.
     */
    private final List<String> mQueued = new ArrayList<String>();
    private NetworkListener mNetworkListener;
    /**
     * One thread runs every download, so jobs run strictly in the order they were submitted and
     * only one file downloads at a time.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OfflineDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new OfflineDownloadManager();
            sInstance.load();
        }
        return sInstance;
    }

    private static Context context() {
        return BaseApplication.mContext;
    }

    static File folder() {
        Context c = context();
        File base = c.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files dir is used instead.
        if (base == null) {
            base = c.getFilesDir();
        }
        return new File(base, DIR);
    }

    // ---- list ----

    public synchronized ArrayList<GameVideoMasterModel> getVideos() {
        ArrayList<GameVideoMasterModel> list = new ArrayList<GameVideoMasterModel>();
        for (DownloadInfo info : mInfos.values()) {
            list.add(info.model);
        }
        return list;
    }

    public synchronized DownloadInfo getInfo(String itemId) {
        return itemId == null ? null : mInfos.get(itemId);
    }

    public File localFile(String itemId) {
        DownloadInfo info = getInfo(itemId);
        String url = info == null || info.model == null ? null : info.model.getVideo_url();
        String ext = ".mp4";
        if (url != null) {
            // The query string is cut off first. A dot counts only when it comes after the last
            // slash and has at most four characters after it, e.g. .../v/clip.webm?t=1 gives
            // .webm, while .../v.2/clip or a longer suffix keeps .mp4.
            String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
            int slash = path.lastIndexOf('/');
            int dot = path.lastIndexOf('.');
            if (dot > slash && path.length() - dot <= 5) {
                ext = path.substring(dot);
            }
        }
        // The name depends on the stored URL, so it can only be computed while the entry exists;
        // delete takes it before removing the entry.
        return new File(folder(), itemId + ext);
    }

    public synchronized void setListener(String itemId, DownloadListener listener) {
        if (listener == null) {
            mListeners.remove(itemId);
        } else {
            mListeners.put(itemId, listener);
        }
    }

    public synchronized void setNetworkListener(NetworkListener listener) {
        mNetworkListener = listener;
    }

    /**
     * Adds the video (if new) and queues its download. restart drops what was downloaded before.
     */
    public synchronized DownloadInfo start(GameVideoMasterModel model, boolean wifiOnly, boolean restart) {
        String itemId = model.getItem_id();
        DownloadInfo info = mInfos.get(itemId);
        if (info == null) {
            info = new DownloadInfo();
            info.itemId = itemId;
            mInfos.put(itemId, info);
        }
        // The newest model and Wi-Fi choice replace the stored ones even when nothing new is
        // started.
        info.model = model;
        info.wifiOnly = wifiOnly;
        // already running, waiting or done: nothing to start
        if (info.state == DOWNLOAD_STATE.DL_LOADING
                || (!restart && (queued(info) || info.state == DOWNLOAD_STATE.DL_COMPLETE))) {
            save();
            return info;
        }
        // Restarting deletes the file, so the worker's resume offset, taken from the file length,
        // becomes 0.
        if (restart) {
            localFile(itemId).delete();
            info.downloadedSize = 0;
            info.fileSize = 0;
            info.progress = 0;
        }
        info.state = DOWNLOAD_STATE.DL_IDLE;
        // Clears a pause left over from before; otherwise the worker would drop the job as soon as
        // it arrived.
        info.pauseRequested = false;
        if (!queued(info)) {
            mQueued.add(itemId);
        }
        save();
        // A job for this entry is still waiting on the worker and will read the entry's current
        // state when it runs, so a second job is not submitted.
        if (info.pending) {
            return info;
        }
        info.pending = true;
        final DownloadInfo job = info;
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                OfflineDownloadManager.this.run(job);
            }
        });
        return info;
    }

    private boolean queued(DownloadInfo info) {
        return mQueued.contains(info.itemId);
    }

    public synchronized void pause(String itemId) {
        DownloadInfo info = mInfos.get(itemId);
        if (info == null) {
            return;
        }
        // A running download only gets the flag, and the worker moves it to DL_PASUE after its
        // current chunk. An idle one never started, so it is taken off the queue and paused here.
        if (info.state == DOWNLOAD_STATE.DL_LOADING || info.state == DOWNLOAD_STATE.DL_IDLE) {
            info.pauseRequested = true;
            if (info.state == DOWNLOAD_STATE.DL_IDLE) {
                mQueued.remove(itemId);
                info.state = DOWNLOAD_STATE.DL_PASUE;
                save();
                notifyPause(info);
            }
        }
    }

    public synchronized void delete(String itemId) {
        File file = localFile(itemId);
        DownloadInfo info = mInfos.remove(itemId);
        if (info != null) {
            // Stops a running download at its next chunk and makes a waiting job return without
            // starting.
            info.pauseRequested = true;
            mQueued.remove(itemId);
        }
        mListeners.remove(itemId);
        file.delete();
        save();
    }

    /** Forgets every video and deletes the offline folder. */
    public synchronized void reset() {
        for (DownloadInfo info : mInfos.values()) {
            // Flags every entry so the running one stops at its next chunk and any waiting job
            // returns at once.
            info.pauseRequested = true;
        }
        mInfos.clear();
        mQueued.clear();
        mListeners.clear();
        FileUtils.deleteAllFileInFolder(folder().getPath());
    }

    // ---- worker ----

    private void run(DownloadInfo info) {
        // The checks and the switch to DL_LOADING happen under the lock so that pause, delete and
        // start see a consistent state; the network transfer below runs without the lock.
        synchronized (this) {
            mQueued.remove(info.itemId);
            info.pending = false;
            // A job paused or deleted while it waited ends here without changing its state.
            if (info.pauseRequested || !mInfos.containsKey(info.itemId)) {
                return;
            }
            // A Wi-Fi-only video off Wi-Fi is paused rather than failed, and the network listener
            // is told.
            if (info.wifiOnly && !onWifi()) {
                info.state = DOWNLOAD_STATE.DL_PASUE;
                save();
                notifyPause(info);
                notifyWifiLost();
                return;
            }
            info.state = DOWNLOAD_STATE.DL_LOADING;
            save();
        }
        notifyStart(info);
        File file = localFile(info.itemId);
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            // The bytes already on disk are the resume offset; requestFrom may reset it to 0 when
            // the server sends the whole file.
            long done = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(info.model.getVideo_url()).openConnection();
            done = FileDownloader.requestFrom(conn, done);
            long length = conn.getContentLength();
            // For a 206 reply, Content-Length counts the remaining bytes, e.g. 3 MB saved plus 5
            // MB left gives fileSize 8 MB. An unknown length leaves 0, and then no progress is
            // reported.
            info.fileSize = length > 0 ? done + length : 0;
            info.downloadedSize = done;
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            InputStream in = conn.getInputStream();
            try {
                out.setLength(done);
                out.seek(done);
                byte[] buf = new byte[16 * 1024];
                int n;
                int lastPercent = -1;
                while ((n = in.read(buf)) != -1) {
                    // Checked after each read, so a pause or delete takes effect within one 16 KB
                    // chunk. The bytes just read are not written, which keeps the file length
                    // equal to downloadedSize.
                    if (info.pauseRequested) {
                        break;
                    }
                    // Leaving Wi-Fi mid-download counts as a pause, so the next start resumes from
                    // the saved bytes.
                    if (info.wifiOnly && !onWifi()) {
                        info.pauseRequested = true;
                        notifyWifiLost();
                        break;
                    }
                    out.write(buf, 0, n);
                    info.downloadedSize += n;
                    if (info.fileSize > 0) {
                        info.progress = (float) info.downloadedSize / info.fileSize;
                        int percent = (int) (info.progress * 100);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifyProgress(info);
                        }
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            synchronized (this) {
                // The loop ended on the pause flag rather than at end of stream, so the partial
                // file is kept for resuming.
                if (info.pauseRequested) {
                    info.state = DOWNLOAD_STATE.DL_PASUE;
                    save();
                    notifyPause(info);
                    return;
                }
                // At end of stream the counted bytes become the size, which also fills in a length
                // the server never gave.
                info.fileSize = info.downloadedSize;
                info.progress = 1f;
                info.state = DOWNLOAD_STATE.DL_COMPLETE;
                save();
            }
            notifyComplete(info);
        } catch (Exception e) {
            e.printStackTrace();
            synchronized (this) {
                info.state = DOWNLOAD_STATE.DL_ERROR;
                save();
            }
            notifyError(info);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---- storage ----

    private void load() {
        // Reads offline.json as save wrote it. An empty file means no videos yet, and a file that
        // fails to parse is ignored, leaving the list empty.
        String json = FileUtils.getStringFromSd(new File(folder(), LIST_FILE).getPath());
        if (json.length() == 0) {
            return;
        }
        List<Record> records;
        try {
            records = JSON.parseArray(json, Record.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        for (Record r : records) {
            if (r.model == null || r.model.getItem_id() == null) {
                continue;
            }
            DownloadInfo info = new DownloadInfo();
            info.itemId = r.model.getItem_id();
            info.model = r.model;
            info.fileSize = r.fileSize;
            info.downloadedSize = r.downloadedSize;
            info.wifiOnly = r.wifiOnly;
            // Progress is rebuilt from the stored sizes, e.g. 2 MB of 8 MB gives 0.25.
            info.progress = r.fileSize > 0 ? (float) r.downloadedSize / r.fileSize : 0;
            // anything not finished was cut off by the last exit
            info.state = DOWNLOAD_STATE.DL_COMPLETE.name().equals(r.state)
                    ? DOWNLOAD_STATE.DL_COMPLETE : DOWNLOAD_STATE.DL_PASUE;
            mInfos.put(info.itemId, info);
        }
    }

    private void save() {
        // Serializes the whole list every time, in mInfos order; every caller holds the instance
        // lock, so the file matches the list at that moment.
        List<Record> records = new ArrayList<Record>();
        for (DownloadInfo info : mInfos.values()) {
            Record r = new Record();
            r.model = info.model;
            r.state = info.state.name();
            r.fileSize = info.fileSize;
            r.downloadedSize = info.downloadedSize;
            r.wifiOnly = info.wifiOnly;
            records.add(r);
        }
        FileUtils.saveStringToFile(JSON.toJSONString(records), folder().getPath(), LIST_FILE);
    }

    // ---- callbacks ----

    private void post(final DownloadInfo info, final int what) {
        // The listener is looked up when the callback runs on the main thread, not when it is
        // posted, so a listener set or removed in between is respected. info is the live entry, so
        // its fields may already have moved on.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l;
                synchronized (OfflineDownloadManager.this) {
                    l = mListeners.get(info.itemId);
                }
                if (l == null) {
                    return;
                }
                switch (what) {
                    // Codes 0 to 3 match the notify methods below; any other code, such as 4 from
                    // notifyError, means an error.
                    case 0:
                        l.onDownloadStart(info);
                        break;
                    case 1:
                        l.onDownloadProgress(info.progress, info);
                        break;
                    case 2:
                        l.onDownloadPause(info);
                        break;
                    case 3:
                        l.onDownloadComplete(info);
                        break;
                    default:
                        l.onDownloadError(info);
                        break;
                }
            }
        });
    }

    private void notifyStart(DownloadInfo info) {
        post(info, 0);
    }

    private void notifyProgress(DownloadInfo info) {
        post(info, 1);
    }

    private void notifyPause(DownloadInfo info) {
        post(info, 2);
    }

    private void notifyComplete(DownloadInfo info) {
        post(info, 3);
    }

    private void notifyError(DownloadInfo info) {
        post(info, 4);
    }

    private void notifyWifiLost() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                NetworkListener l;
                synchronized (OfflineDownloadManager.this) {
                    l = mNetworkListener;
                }
                if (l != null) {
                    l.onWifiDisconnected();
                }
            }
        });
    }
}
