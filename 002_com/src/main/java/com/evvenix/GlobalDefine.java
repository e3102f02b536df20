/*
 * Holds static paths and image options shared by the whole app. The paths are plain strings that
 * initPaths builds from one root and APP_PATH_NAME. They change only when initPaths runs again,
 * and then they all change together. The image options are built once when the class loads and are
 * shared; only the night cover option is built anew on each call.
 */
package com.evvenix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.evvenix.base.ThemeUtil;
import com.evvenix.ui.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * App-wide names, version and storage folders, and the shared image display options.
 * The folders live under the app's external files dir (its internal files dir when there is no
 * external storage), in a folder named APP_PATH_NAME; InitHelper.initAppPathName sets that name
 * from appConfig.json and lays the folders out again.
 */
public class GlobalDefine {

	public static String APP_NAME = "";

	public static String APP_PATH_NAME = "evvenix";

	public static int APP_VERSION_CODE = 0;

	/**
	 * All of these paths are null until initPaths has run, either from the static block or from a
	 * later call.
	 */
	public static String APP_PATH;
	public static String CACHE_DIR;
	public static String IMAGE_DIR;
	public static String VERSION_IMAGE_DIR;
	public static String PATCH_DIR;
	public static String TALENT_DIR;
	public static String AUDIO_DIR;
	public static String DOWNLOAD_DIR;
	public static String FACES_DOWNLOAD_PATH;
	public static String PLUG_INDEX_DIR;
	public static String PLUG_BAK_INDEX_DIR;
	// Data kept in the internal storage (rom), also when external storage exists.
	public static String DATA_DIR_ROM;

	static {
		// The static block runs on first use of the class. If the application context is not set
		// by then, the paths stay null until someone calls initPaths.
		if (BaseApplication.mContext != null) {
			initPaths(BaseApplication.mContext);
		}
	}

	/**
	 * Lays out every folder path under the current APP_PATH_NAME. Only the paths are set; the
	 * folders are made by ApplicationInitHelper.checkCacheDir.
	 */
	public static void initPaths(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable, hence the
		// fallback to internal storage.
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		// Example: root R and the name "evvenix" give APP_PATH R/evvenix and CACHE_DIR
		// R/evvenix/cache/. Every folder except APP_PATH ends with "/", so a file name can be
		// appended directly.
		APP_PATH = root.getAbsolutePath() + "/" + APP_PATH_NAME;
		CACHE_DIR = APP_PATH + "/cache/";
		IMAGE_DIR = APP_PATH + "/image/";
		VERSION_IMAGE_DIR = APP_PATH + "/versionimage/";
		PATCH_DIR = APP_PATH + "/patch/";
		TALENT_DIR = APP_PATH + "/talent/";
		AUDIO_DIR = APP_PATH + "/audio/";
		DOWNLOAD_DIR = APP_PATH + "/download/";
		FACES_DOWNLOAD_PATH = APP_PATH + "/faces/";
		PLUG_INDEX_DIR = APP_PATH + "/plug/index/";
		PLUG_BAK_INDEX_DIR = APP_PATH + "/plug/bakindex/";
		// Always under getFilesDir, so this folder stays internal even when APP_PATH is on
		// external storage.
		DATA_DIR_ROM = context.getFilesDir().getAbsolutePath() + "/" + APP_PATH_NAME + "/data/";
	}

	/**
	 * White placeholder while loading and on failure; cached in memory and on disk.
	 */
	public static DisplayImageOptions gloablImageWhiteOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(new ColorDrawable(Color.WHITE))
			.showImageForEmptyUri(new ColorDrawable(Color.WHITE))
			.showImageOnFail(new ColorDrawable(Color.WHITE))
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Hero and boss pictures: transparent until loaded.
	 */
	public static DisplayImageOptions roleImageOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(new ColorDrawable(Color.TRANSPARENT))
			.showImageForEmptyUri(new ColorDrawable(Color.TRANSPARENT))
			.showImageOnFail(new ColorDrawable(Color.TRANSPARENT))
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * List covers: a light grey block until loaded.
	 */
	public static DisplayImageOptions recommendImageOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(new ColorDrawable(0xFFE5E5E5))
			.showImageForEmptyUri(new ColorDrawable(0xFFE5E5E5))
			.showImageOnFail(new ColorDrawable(0xFFE5E5E5))
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * No placeholder at all, and the view is reset before loading.
	 */
	public static DisplayImageOptions emptyOption = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Cover options matching the current theme: a dark block in night mode, else the light one.
	 */
	public static DisplayImageOptions getRecommendImageOption(Context context) {
		if (!ThemeUtil.isNight()) {
			return recommendImageOption;
		}
		// In night mode a new options object is built on every call, with a dark grey block but
		// the same cache flags and RGB_565 config as the day option.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(new ColorDrawable(0xFF2B2B2B))
				.showImageForEmptyUri(new ColorDrawable(0xFF2B2B2B))
				.showImageOnFail(new ColorDrawable(0xFF2B2B2B))
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
