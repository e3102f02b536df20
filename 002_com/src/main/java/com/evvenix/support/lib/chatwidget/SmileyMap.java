/*
 * Builds the emoji catalogue for the chat widget from two sources. The general set is read by
 * listing an asset folder, and face packages are read by parsing a package config. One shared
 * instance serves all callers and keeps no cached data, so every call reads assets or storage
 * again. Failures never throw to the caller: listing errors give an empty map, and a config that
 * is missing, empty or broken gives null.
 */
package com.evvenix.support.lib.chatwidget;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evvenix.GlobalDefine;
import com.evvenix.bean.FacesPackageBean;
import com.evvenix.support.component.util.FileUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the emoji pictures and their names come from.
 * <ul>
 * <li>General set: every picture in the assets folder "smiley/general"; its name is the file name
 * without extension in brackets, e.g. smiley/general/smile.png -> "[smile]".</li>
 * <li>Face packages: a config.json (a FacesPackageBean) in assets "smiley/&lt;pkgName&gt;/" for
 * packages shipped with the app (old config), else in the download folder
 * GlobalDefine.FACES_DOWNLOAD_PATH + pkgName.</li>
 * </ul>
 */
public class SmileyMap {
    private static final String GENERAL_DIR = "smiley/general";
    private static final String PACKAGE_DIR = "smiley/";
    private static final String CONFIG_FILE = "config.json";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SmileyMap sInstance;

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized SmileyMap getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyMap();
        }
        return sInstance;
    }

    /**
     * Asset path of each general picture -> its name, in file-name order.
     */
    public Map<String, String> getGeneral(Context context) {
        // A LinkedHashMap keeps the insertion order, so callers iterate the pictures in the sorted
        // order built below.
        Map<String, String> map = new LinkedHashMap<String, String>();
        try {
            String[] files = context.getAssets().list(GENERAL_DIR);
            if (files != null) {
                // Sorted here, so the order depends only on the file names and not on the order
                // list returns them in.
                java.util.Arrays.sort(files);
                for (String file : files) {
                    int dot = file.lastIndexOf('.');
                    // dot > 0 keeps a leading-dot name whole: "smile.png" has its dot at 5 and
                    // gives "smile", while ".nomedia" has its dot at 0 and stays ".nomedia".
                    String name = dot > 0 ? file.substring(0, dot) : file;
                    map.put(GENERAL_DIR + "/" + file, "[" + name + "]");
                }
            }
        } catch (IOException e) {
            // list is the only call here that throws, and it runs before any put, so an
            // IOException always returns an empty map.
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The config of face package pkgName, or null if it has none or it cannot be parsed.
     */
    public FacesPackageBean getGeneralByPkgName(Context context, String pkgName, boolean isOldConfig) {
        String json;
        if (isOldConfig) {
            // Packages shipped with the app are read from assets, under
            // smiley/<pkgName>/config.json.
            json = FileUtils.getTextFromLocal(context, PACKAGE_DIR + pkgName + "/" + CONFIG_FILE);
        } else {
            // Downloaded packages are read from the download folder, with the same relative layout
            // as the assets.
            json = FileUtils.getStringFromSd(GlobalDefine.FACES_DOWNLOAD_PATH + pkgName + "/" + CONFIG_FILE);
        }
        // A missing file and an empty file are treated alike.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // A malformed config is caught below and returns null, so callers need to handle null
            // and no exception.
            return JSON.parseObject(json, FacesPackageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
