/*
 * Static helpers for the window, the display and bitmaps; the only state is the constant thumbnail
 * size. The bitmap helpers chain: getBitmapByView renders a laid-out view, scaleBimap can shrink
 * the result, and saveBitmapFile writes it and returns the path. saveBitmapFile needs
 * BaseApplication.mContext to be set.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.evvenix.ui.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AndroidApiUtils {

    /** Longest side of the copy made by scaleBimap. */
    private static final int SHARE_THUMB_SIZE = 400;

    /**
     * Full screen: hides the status and navigation bars until the user swipes them back.
     */
    public static void hideSystemUI(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The LAYOUT_* flags lay out the content as if the bars were already hidden, so the layout
        // does not jump when they show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19; older versions get plain hidden
        // bars, which come back on the first touch.
        if (Build.VERSION.SDK_INT >= 19) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Width of the window in pixels.
     */
    public static int getWindowsWidth(Activity activity) {
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        // Before the first layout the decor view's width is 0, so the display width is used
        // instead.
        if (decor != null && decor.getWidth() > 0) {
            return decor.getWidth();
        }
        return getScreenWidth(activity);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Draws view into a new bitmap of its size; RGB_565 when lowQuality, else ARGB_8888.
     * Returns null when the view has not been laid out.
     */
    public static Bitmap getBitmapByView(View view, boolean lowQuality) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel and keeps transparency, while RGB_565 takes 2; e.g. a
        // 1080x1920 view needs about 8.3 MB against 4.1 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                lowQuality ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes bitmap as JPEG to the app's cache folder (share/share_image.jpg) and returns the
     * file path, or null if it could not be written.
     */
    public static String saveBitmapFile(Bitmap bitmap) {
        if (bitmap == null || BaseApplication.mContext == null) {
            return null;
        }
        // The external cache folder is null when shared storage is not available, hence the
        // fallback to the internal cache.
        File dir = BaseApplication.mContext.getExternalCacheDir();
        if (dir == null) {
            dir = BaseApplication.mContext.getCacheDir();
        }
        File folder = new File(dir, "share");
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // The name is fixed, so every call overwrites the previous image; a caller must use the
        // file before the next save.
        File file = new File(folder, "share_image.jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100; JPEG drops the alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Returns a copy whose longer side is at most 400 px (the bitmap itself if already smaller).
     */
    public static Bitmap scaleBimap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int max = Math.max(w, h);
        if (max <= SHARE_THUMB_SIZE) {
            // The input itself is returned, not a copy, so recycling the result also recycles the
            // caller's bitmap.
            return bitmap;
        }
        // Example: 1200x800 gives scale 400/1200, so 400x266 once the cast cuts 266.7 down.
        float scale = (float) SHARE_THUMB_SIZE / max;
        // Math.max(1, ...) keeps very thin images valid: 4000x5 would otherwise scale to 400x0,
        // which createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)),
                Math.max(1, (int) (h * scale)), true);
    }
}
