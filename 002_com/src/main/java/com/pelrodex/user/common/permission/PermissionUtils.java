/*
 * Static helpers that check and request runtime permissions; hasPermission and requestPermission
 * use the two storage permissions. The user's answer comes back to the activity's permission
 * result callback under REQUEST_CODE_STORAGE.
 */
package com.pelrodex.user.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks; hasPermission/requestPermission are about the storage permissions
 * that picking and uploading pictures need.
 */
public class PermissionUtils {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Passed to requestPermissions so the activity can tell this request's answer apart.
     */
    public static final int REQUEST_CODE_STORAGE = 0x100;

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context counts as not granted.
        if (context == null) {
            return false;
        }
        // Every permission must be granted; the first denied one returns false, and an empty list
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context) {
        return hasPermissions(context, STORAGE);
    }

    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_CODE_STORAGE);
    }
}
