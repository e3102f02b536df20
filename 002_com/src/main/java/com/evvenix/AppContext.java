package com.evvenix;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * Process-wide values of the running app: the application, the signed-in user's id and token,
 * the device id and the emoji data. Filled by AppEngine and ApplicationInitHelper.
 */
public class AppContext {

	private static AppContext sInstance;

	private Application mApp;
	private String mUserId = "0";
	private String mUserToken = "";
	private String mDeviceId = "";
	private String mEmoji;
	private Map<String, Bitmap> mEmotionsPics;

	public static synchronized AppContext getInstance() {
		if (sInstance == null) {
			sInstance = new AppContext();
		}
		return sInstance;
	}

	private AppContext() {
	}

	public Application getApp() {
		return mApp;
	}

	public void setApp(Application app) {
		mApp = app;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String userId) {
		mUserId = userId;
	}

	public String getmUserToken() {
		return mUserToken;
	}

	public void setmUserToken(String userToken) {
		mUserToken = userToken;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public String getmEmoji() {
		return mEmoji;
	}

	public void setmEmoji(String emoji) {
		mEmoji = emoji;
	}

	public Map<String, Bitmap> getmEmotionsPics() {
		return mEmotionsPics;
	}

	public void setmEmotionsPics(Map<String, Bitmap> emotionsPics) {
		mEmotionsPics = emotionsPics;
	}
}
