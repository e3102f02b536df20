/*
 * Gathers static helpers for push setup: reading vendor push credentials from the manifest
 * meta-data, picking a system tag from the device manufacturer, checking for the main process,
 * binding or unbinding a user alias with the push SDK, and reporting the device token to the
 * server. bindToken and unbindToken post to the same API with status 1 or 0. bindToken takes the
 * token as an argument, while unbindToken relies on the shared TOKEN field having been set
 * earlier.
 */
package com.evvenix.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.evvenix.base.AppEngine;
import com.evvenix.message.EventBusCodes;
import com.evvenix.message.EventBusPhiler;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.List;

public class PushHelper {

    protected static String SYS_EMUI = "sys_emui";
    protected static String SYS_MIUI = "sys_miui";
    protected static String SYS_FLYME = "sys_flyme";
    protected static String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    protected static String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    protected static String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    protected static String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    protected static String KEY_EMUI_VERSION = "ro.build.version.emui";
    protected static String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    public static final String METHOND_REPORT_TONKE = "hwpushreport.reporttoken";

    /**
     * Device token sent by unbindToken; it starts empty and has to be assigned before unbinding
     * for the server to receive a real token.
     */
    public static String TOKEN = "";
    private static final String XIAOMI_APP_ID = "XIAOMI_APP_ID";
    private static final String XIAOMI_APP_KEY = "XIAOMI_APP_KEY";


    /**
     * The meta-data value is read as prefix_value and the part after the first underscore is
     * returned, e.g. "id_123" gives "123". A value without an underscore makes split(...)[1]
     * throw; that is caught and the whole string is returned. A missing key returns null from
     * getString, and an absent metaData bundle leaves "".
     */
    public static String getXiaomiAppId() {
        String appId = "";
        try {
            ApplicationInfo appInfo = AppEngine.getInstance().getApp().getApplicationContext().getPackageManager()
                    .getApplicationInfo(AppEngine.getInstance().getApp().getApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            appId = appInfo.metaData.getString(XIAOMI_APP_ID);
            if (!TextUtils.isEmpty(appId)) {
                appId = appId.split("_")[1];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return appId;
    }

    /**
     * Same prefix_value parsing and failure results as the app id getter above, read from the app
     * key meta-data entry.
     */
    public static String getXiaomiAppKey() {
        String appKey = "";
        try {
            ApplicationInfo appInfo = AppEngine.getInstance().getApp().getPackageManager()
                    .getApplicationInfo(AppEngine.getInstance().getApp().getPackageName(), PackageManager.GET_META_DATA);
            appKey = appInfo.metaData.getString(XIAOMI_APP_KEY);
            if (!TextUtils.isEmpty(appKey)) {
                appKey = appKey.split("_")[1];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return appKey;
    }

    /**
     * True only when the current pid is listed under a process name equal to the package name,
     * which is the default main process; any secondary process of the app gets false.
     */
    protected static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty string for any manufacturer other than the names compared here; the
     * comparison ignores case.
     */
    public static String getSystem() {
        String SYS = "";
        String manufacturer = Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_MIUI;
        } else if ("noUseHUAWEI".equalsIgnoreCase(manufacturer)) {
            SYS = SYS_EMUI;
        }
        return SYS;
    }


    /**
     * Posts the alias on the event bus and then binds it with the push SDK; unBindAlias mirrors
     * this with a null event payload and the SDK's unbind flag set to true.
     */
    public static void bindAlias(Context context, String alias) {
        EventBusPhiler.getInstance().pushEvent(EventBusCodes.MOBPUSHSETALIN, alias);
        PushManager.getInstance().bindAlias(context, alias);
    }

    public static void unBindAlias(Context context, String alias) {
        EventBusPhiler.getInstance().pushEvent(EventBusCodes.MOBPUSHUNSETALIN, null);
        PushManager.getInstance().unBindAlias(context, alias, true);
    }

    /**
     * Reports the token with status 1. The empty listeners mean the request is sent without any
     * response or error being handled.
     */
    public static void bindToken(String token) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("api", METHOND_REPORT_TONKE);
        maps.put("params[status]", "1");
        maps.put("params[device_token]", token);
        GameApiClient.post(maps, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, false);
    }


    /**
     * Sends status 0 with the stored TOKEN and the given user id, so unlike bindToken the server
     * also receives userId.
     */
    public static void unbindToken(String userId) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("api", METHOND_REPORT_TONKE);
        maps.put("params[status]", "0");
        maps.put("params[device_token]", TOKEN);
        maps.put("params[userId]", userId);
        GameApiClient.post(maps, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, false);
    }

}
