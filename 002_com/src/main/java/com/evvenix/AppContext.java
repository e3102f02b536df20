/*
 * Keeps one lazily created instance holding three strings: the user id, the user token and the
 * device id. AppEngine writes these values and other code reads them through getInstance(). Until
 * the first write, the user id is "0" and the token and device id are empty strings.
 */
package com.evvenix;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * Process-wide values of the running app: the signed-in user's id and token and the device id,
 * filled by AppEngine. The application and the emoji data it is also handed are read by nothing,
 * so it does not keep them.
 */
public class AppContext {

	private static AppContext sInstance;

	private String mUserId = "0";
	private String mUserToken = "";
	private String mDeviceId = "";

	public static synchronized AppContext getInstance() {
		// Creation happens inside the synchronized getter, so two callers racing on first use
		// still get the same instance.
		if (sInstance == null) {
			sInstance = new AppContext();
		}
		return sInstance;
	}

	private AppContext() {
	}

	public void setApp(Application app) {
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

	public void setmEmoji(String emoji) {
	}

	public void setmEmotionsPics(Map<String, Bitmap> emotionsPics) {
	}
}
