/*
 * One constant, computed once at class load from the platform's external storage root, so later
 * storage changes are not reflected.
 */
package com.pelrodex.base.constant;

import android.os.Environment;

import java.io.File;

/**
 * Directories the pelrodex pages write temporary files to (ends with a separator).
 */
public class FilePaths {

    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "evvenix" + File.separator + "cache" + File.separator;
}
