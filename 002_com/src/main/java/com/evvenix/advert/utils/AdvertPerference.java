/*
 * Keeps the config text and its version in one private preferences file, reached through
 * BaseApplication.mContext, which must be set before any call. saveAdertConfig writes both keys in
 * one apply, so they are stored together. apply returns before the write reaches disk.
 */
package com.evvenix.advert.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvenix.ui.BaseApplication;

/**
 * The advert config last received (adv_info, a JSON text) and its version, kept in the
 * preferences file "advert_config".
 */
public class AdvertPerference {

    private static final String FILE = "advert_config";
    private static final String KEY_ADV_INFO = "adv_info";
    private static final String KEY_VERSION = "version";

    private static SharedPreferences preferences() {
        return BaseApplication.mContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveAdertConfig(String advInfo, String version) {
        preferences().edit().putString(KEY_ADV_INFO, advInfo).putString(KEY_VERSION, version).apply();
    }

    /**
     * Version of the saved config, "" when none is saved.
     */
    public static String getConfigVersion() {
        return preferences().getString(KEY_VERSION, "");
    }

    /**
     * The saved config, null when none is saved.
     */
    public static String getAdvertConfig() {
        // Unlike the version, the default here is null, so a caller can tell no saved config from
        // an empty one.
        return preferences().getString(KEY_ADV_INFO, null);
    }
}
