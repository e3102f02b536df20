/*
 * Delegates to FileUtils.getTextFromLocal, so a null context or name, or a missing asset, gives an
 * empty result; a missing asset is logged.
 */
package com.evvenix.support.component.util;

import android.content.Context;

/**
 * Reads the app's configuration files shipped in assets.
 */
public class MockUtil {

    /**
     * Returns the text of the asset fileName, or "" if it cannot be read.
     */
    public static String readConfig(Context context, String fileName) {
        return FileUtils.getTextFromLocal(context, fileName);
    }
}
