/*
 * Each typeface is loaded on first request and kept in a static field for the rest of the process.
 * The fallback is kept too when the asset fails to load, so a missing font file is tried only
 * once.
 */
package com.pelrodex.base.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces of the card pages, read once from assets/fonts; without the font file the
 * system typeface is used.
 */
public class FontUtils {

    private static Typeface typeface;
    private static Typeface numberTypeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = load(context, "fonts/lscs_title.ttf", Typeface.DEFAULT_BOLD);
        }
        return typeface;
    }

    public static Typeface getNumberTypeface(Context context) {
        if (numberTypeface == null) {
            numberTypeface = load(context, "fonts/lscs_number.ttf", Typeface.DEFAULT);
        }
        return numberTypeface;
    }

    private static Typeface load(Context context, String path, Typeface fallback) {
        try {
            // createFromAsset throws a RuntimeException when the asset cannot be read, and that
            // selects the fallback.
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
