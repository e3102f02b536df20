/*
 * Fetches one URL into a local file on a new thread for each download, optionally resuming from
 * the bytes already on disk. requestFrom settles where the body goes, the read loop writes it and
 * reports size and progress, and success or failure is posted to the listener on the main thread.
 * OfflineDownloadManager reuses requestFrom for its own read loop.
 */
package com.evvenix.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on its own thread. The listener is called on the main thread.
 */
public class FileDownloader {

    public interface DownloadListener {
        /** Bytes written so far. */
        void onDownloadedSize(int doneSize);

        /** 0..1; only reported when the server gives the length. */
        void onProgress(float progress);

        void onFailure(Exception e);

        void onFinished();
    }

    private final DownloadListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * context: the screen that starts the download; the download itself needs none.
     */
    public FileDownloader(Context context, DownloadListener listener) {
        mListener = listener;
    }

    /**
     * Downloads url to savePath.
     *
     * @param id     what is downloaded (for the log)
     * @param resume continue a partial file at savePath (HTTP Range) instead of starting over
     */
    public void download(final String id, final String url, final String savePath, final boolean resume) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, new File(savePath), resume);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFinished();
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, including a bad status from requestFrom, ends the download and
                    // reaches onFailure; the partial file is left as written.
                    e.printStackTrace();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFailure(e);
                        }
                    });
                }
            }
        }, "FileDownloader-" + id).start();
    }

    /**
     * Asks conn (not yet connected) for the bytes from done on (all when done is 0). Returns where
     * the body starts in the file: done when the server answers 206, 0 when it sends it all (200);
     * any other status throws.
     */
    static long requestFrom(HttpURLConnection conn, long done) throws IOException {
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(30 * 1000);
        // With nothing saved, no Range header is sent, so the server answers 200 with the whole
        // file.
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = conn.getResponseCode();
        // A server that ignores Range answers 200 with the whole body; returning 0 makes the
        // caller overwrite the file from its start instead of appending a second copy.
        if (code == HttpURLConnection.HTTP_OK) {
            return 0;
        } else if (code != HttpURLConnection.HTTP_PARTIAL) {
            throw new IOException("http status " + code);
        }
        return done;
    }

    private void fetch(String url, File file, boolean resume) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Resuming uses the file's current length as the byte offset, e.g. 4096 bytes on disk ask
        // for bytes=4096-.
        long done = resume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            done = requestFrom(conn, done);
            long length = conn.getContentLength();
            // The Content-Length of a 206 reply counts only the remaining bytes, so the total adds
            // what is already saved: 4096 saved plus 6000 sent gives 10096. An unknown length (-1)
            // leaves the total at 0.
            final long total = length > 0 ? done + length : 0;
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            InputStream in = conn.getInputStream();
            try {
                // Truncating to done drops any bytes past the resume point (everything, on a 200
                // reply) before writing continues there.
                out.setLength(done);
                out.seek(done);
                byte[] buf = new byte[16 * 1024];
                int n;
                int lastPercent = -1;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Copied to a final local so the posted runnable reports the size after this
                    // chunk, not a later one.
                    final long size = done;
                    int percent = total > 0 ? (int) (size * 100 / total) : -1;
                    // Progress is posted only when the whole percent changes, so at most about 101
                    // times. When the total is unknown there is no percent to compare, so every
                    // chunk is posted.
                    if (percent != lastPercent || total <= 0) {
                        lastPercent = percent;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onDownloadedSize((int) size);
                                if (total > 0) {
                                    mListener.onProgress((float) size / total);
                                }
                            }
                        });
                    }
                }
            } finally {
                in.close();
                out.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
