/*
 * Delegates straight to the host app's FileUtil.readFile and returns its result as is.
 */
package com.pelrodex.base.util;

/**
 * Reads a whole local file as UTF-8 text; null when it cannot be read.
 */
public class FileUtil {

    public static String readString(String path) {
        return com.evvenix.base.FileUtil.readFile(path);
    }
}
