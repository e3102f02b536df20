package core.data.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvenix.base.AppEngine;

/**
 * SharedPreferences access: named files (getString/putString/remove) and the default file
 * "app_settings" (put/get/getBoolean/getInt).
 */
public class SpUtil {

    private static final String DEFAULT_FILE = "app_settings";

    private static SharedPreferences prefs(String file) {
        return AppEngine.getInstance().getApp().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key) {
        return prefs(file).getString(key, "");
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void remove(String file, String key) {
        prefs(file).edit().remove(key).apply();
    }

    public static void put(String key, long value) {
        prefs(DEFAULT_FILE).edit().putLong(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs(DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static long get(String key, long defaultValue) {
        return prefs(DEFAULT_FILE).getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs(DEFAULT_FILE).getBoolean(key, defaultValue);
    }

    /** An int setting (e.g. a limit the server configures); 0 when unset. */
    public static int getInt(String key) {
        return prefs(DEFAULT_FILE).getInt(key, 0);
    }
}
