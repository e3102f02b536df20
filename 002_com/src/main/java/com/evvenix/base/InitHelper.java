/*
 * Keeps the start-up settings in public static fields that other classes read directly. Each init
 * method stores its argument as it comes, null included, so a field holds whatever was passed
 * last. A reader that runs before the matching init gets the empty default. Two methods do more
 * than store a value. initServerUrl also derives DEFAULT_DOMAIN. initAppPathName writes into
 * GlobalDefine instead of this class and lays out GlobalDefine's folder paths again.
 */
package com.evvenix.base;

import android.net.Uri;
import android.text.TextUtils;

import com.evvenix.GlobalDefine;
import com.evvenix.ui.BaseApplication;

/**
 * Holds the settings read from assets/appConfig.json at start (see
 * ApplicationInitHelper.initCoreLib): the server addresses of the chosen environment, the app's
 * name and folder name, and a few switches. Until init runs every address is empty.
 */
public class InitHelper {

	// Address of the game api; GameApiClient posts to it exactly as set.
	public static String SERVER_URL = "";
	public static String UCM_URL = "";
	public static String USER_URL = "";
	public static String BET_URL = "";
	public static String RAID_URL = "";
	public static String OPEN_SDK_URL = "";
	public static String UPLOAD_URL = "";
	public static String LUA_VIDEO_URL = "";
	public static String VIDEO_WORKER_URL = "";
	public static String FEEDBACK_URL = "";
	public static String ADVERT_URL = "";
	public static String BARRAGE_URL = "";
	public static String GAME_CENTER_URL = "";
	public static String LUA_URL = "";
	public static String REPORT_URL = "";

	// Host (and port) of the game api, taken from SERVER_URL.
	public static String DEFAULT_DOMAIN = "";

	/**
	 * Set through initMockUrl (project id) and initMockMode.
	 */
	public static String MOCK_PROJECT_ID = "";
	public static boolean MOCK_MODE = false;
	public static String MERGE_GAME_ALIAS = "";
	// "start,end" text colours for FontGradientHelper; empty means plain text.
	public static String FONT_GRADIENT = "";

	public static void initServerUrl(String url) {
		SERVER_URL = url;
		String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getEncodedAuthority();
		if (!TextUtils.isEmpty(host)) {
			DEFAULT_DOMAIN = host;
		}
	}

	public static void initUcmUrl(String url) {
		UCM_URL = url;
	}

	public static void initUserUrl(String url) {
		USER_URL = url;
	}

	public static void initBetUrl(String url) {
		BET_URL = url;
	}

	public static void initRaidUrl(String url) {
		RAID_URL = url;
	}

	public static void initOpenSdkURL(String url) {
		OPEN_SDK_URL = url;
	}

	public static void initUpLoadUrl(String url) {
		UPLOAD_URL = url;
	}

	public static void initLuaVideoUrl(String url) {
		LUA_VIDEO_URL = url;
	}

	public static void initVideoWorkerUrl(String url) {
		VIDEO_WORKER_URL = url;
	}

	public static void initFeedBackUrl(String url) {
		FEEDBACK_URL = url;
	}

	public static void initAdvertURL(String url) {
		ADVERT_URL = url;
	}

	public static void initBarrageUrl(String url) {
		BARRAGE_URL = url;
	}

	public static void initGameCenterUrl(String url) {
		GAME_CENTER_URL = url;
	}

	public static void initLuaUrl(String url) {
		LUA_URL = url;
	}

	public static void initReportUrl(String url) {
		REPORT_URL = url;
	}

	public static void initMockUrl(String mockProjectId) {
		MOCK_PROJECT_ID = mockProjectId;
	}

	/**
	 * Only "1" turns mock mode on.
	 */
	public static void initMockMode(String mockMode) {
		// A null or any other text, "true" included, gives false, and a later call can turn mock
		// mode off again.
		MOCK_MODE = "1".equals(mockMode);
	}

	/**
	 * An empty name keeps the default folder name. The folder paths are laid out again either way.
	 */
	public static void initAppPathName(String appPathName) {
		// GlobalDefine.initPaths works from APP_PATH_NAME, so the name must be stored before it
		// runs. Without BaseApplication.mContext the paths are not rebuilt and keep their earlier
		// layout.
		if (!TextUtils.isEmpty(appPathName)) {
			GlobalDefine.APP_PATH_NAME = appPathName;
		}
		if (BaseApplication.mContext != null) {
			GlobalDefine.initPaths(BaseApplication.mContext);
		}
	}

	public static void initAppName(String appName) {
		// Stored as given, so an empty or null name replaces the current one, unlike
		// initAppPathName.
		GlobalDefine.APP_NAME = appName;
	}

	public static void initMergeGameAlias(String alias) {
		MERGE_GAME_ALIAS = alias;
	}

	public static void initFontGradient(String fontGradient) {
		FONT_GRADIENT = fontGradient;
	}
}
