/*
 * start registers an observer on external images and records the start time. Each change
 * notification that arrives while not paused queries the newest image. That image goes to the
 * listener if it was added after start, differs from the last reported path and has "screenshot"
 * in its lower-cased path. pause only drops notifications and does not unregister; release
 * unregisters and forgets the listener, and start may be called again afterwards.
 */
package com.pelrodex.base.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store while started and resumed, and reports each new image whose path
 * names a screenshot.
 */
public class ScreenshotController {

    public interface OnScreenshotListener {
        void onScreenshot(String path);
    }

    private final Context context;
    private OnScreenshotListener listener;
    private boolean started;
    private boolean paused;
    private long startTime;
    private String lastPath;
    /**
     * Notifications arrive on the main thread, so check and the listener run there.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (!paused) {
                check();
            }
        }
    };

    public ScreenshotController(Context context) {
        // Only the application context is kept, so the controller never holds an activity.
        this.context = context.getApplicationContext();
    }

    public void setOnScreenshotListener(OnScreenshotListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        startTime = System.currentTimeMillis();
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void release() {
        if (started) {
            context.getContentResolver().unregisterContentObserver(observer);
            started = false;
        }
        listener = null;
    }

    private void check() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is in seconds; it is scaled to compare with startTime, which is in
            // milliseconds.
            long added = cursor.getLong(1) * 1000;
            // Repeated notifications for the same image are reported once, because of lastPath.
            if (path != null && added >= startTime && !path.equals(lastPath) && path.toLowerCase().contains("screenshot") && listener != null) {
                lastPath = path;
                listener.onScreenshot(path);
            }
        } catch (RuntimeException ignored) {
            // no permission to read the media store: no screenshot reports
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
