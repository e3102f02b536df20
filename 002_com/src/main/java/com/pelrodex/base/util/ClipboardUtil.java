/*
 * Renders views off-screen by calling View.draw on a canvas backed by a new bitmap. White is
 * painted first, so transparent parts come out white in a shared image. captureView handles one
 * view with optional scaling, and createBitmap stacks several views into one tall image. The
 * returned bitmaps belong to the caller.
 */
package com.pelrodex.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.provider.Settings;
import android.view.View;

import java.util.List;

/**
 * Copying deck codes, and drawing views into the bitmaps that are shared.
 */
public class ClipboardUtil {

    /** Puts the text on the clipboard; false when there is nothing to copy or no clipboard. */
    public static boolean copy(Context context, String text) {
        if (context == null || text == null || text.length() == 0) {
            return false;
        }
        // A null service is reported as false rather than thrown.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return false;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /** Draws the view into a bitmap scaled by the given factor. */
    public static Bitmap captureView(View view, float scale) {
        // A view that is not yet laid out has zero size; the minimum of 1 keeps createBitmap from
        // throwing and yields a blank 1x1 image.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(full);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        if (scale == 1f) {
            return full;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // A 600x400 view at scale 0.5 becomes 300x200; the filter flag smooths the downscale.
        Bitmap scaled = Bitmap.createBitmap(full, 0, 0, width, height, matrix, true);
        // createBitmap can return its source unchanged, so the original is recycled only when a
        // new bitmap was made.
        if (scaled != full) {
            full.recycle();
        }
        return scaled;
    }

    /** Stacks the views top to bottom and draws the watermark in the lower right corner. */
    public static Bitmap createBitmap(List<View> views, Bitmap watermark) {
        // Width starts at 1, so zero-width views still give a valid bitmap; an empty list gives
        // 1x1.
        int width = 1;
        int height = 0;
        for (View view : views) {
            width = Math.max(width, view.getWidth());
            height += view.getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (View view : views) {
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
            top += view.getHeight();
        }
        if (watermark != null) {
            // Views of 720x300 and 600x500 give a 720x800 image, and a 100x40 watermark lands at
            // (620, 760); the vertical position is clamped at 0.
            canvas.drawBitmap(watermark, width - watermark.getWidth(), Math.max(0, height - watermark.getHeight()), null);
        }
        return bitmap;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
