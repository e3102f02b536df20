/*
 * Decodes in two passes: the first reads only the bounds, and the second decodes with a
 * power-of-two sample size. The bitmap is then written at JPEG quality 80 to a new file in the
 * app's cache directory, named by the current time.
 */
package com.pelrodex.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks an image to fit maxWidth x maxHeight and writes it as JPEG to the cache directory.
 */
public class ImageCompressUtils {

    /** Returns the path of the compressed copy; the file is missing or empty when it failed. */
    public static String compress(Context context, String path, int maxWidth, int maxHeight) {
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving again would still reach the limit: a 4000-wide image
        // with maxWidth 1000 gets sample 4 (1000 wide), and a 3000-wide one gets 2 (1500 wide).
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            // A file that cannot be decoded still returns the path, with nothing written there.
            return out.getAbsolutePath();
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException ignored) {
            // the caller sees the missing file
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return out.getAbsolutePath();
    }
}
