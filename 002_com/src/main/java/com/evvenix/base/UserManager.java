/*
 * Persists the user and its open-sdk data as fastjson text in the preferences given by
 * getSharedPreferences. Every getter parses those preferences again, so no copy is kept in memory.
 * Every write ends with commit(), which writes synchronously. saveUser also records the sign-in
 * time, and getGapCount, isSuper and isNormalUserDel all go back to that stored user.
 */
package com.evvenix.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.bean.UserBean;
import com.evvenix.bean.UserUgcBean;

import java.util.UUID;

/**
 * The app's user store: the signed-in user and its open-sdk ids are kept as JSON in the
 * "USER_TAG" preferences of UserInfoHelper, so they survive restarts. Content counters and
 * verification codes are kept by nothing here.
 */
public class UserManager extends UserInfoHelper {

	private static final String KEY_USER = "user_info";
	private static final String KEY_SDK_INFO = "user_sdk_info";
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_LOGIN_TIME = "login_time";

	public UserManager(Context context) {
		super(context);
	}

	@Override
	public UserBean.UserMasterBean getUser() {
		// A missing entry, empty text or JSON that fails to parse all give null, so callers treat
		// any of them as no user.
		String json = getSharedPreferences().getString(KEY_USER, null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, UserBean.UserMasterBean.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Saving a user also stamps the sign-in time; null removes the user.
	 */
	@Override
	public void saveUser(UserBean.UserMasterBean user) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		if (user == null) {
			editor.remove(KEY_USER).remove(KEY_LOGIN_TIME);
		} else {
			editor.putString(KEY_USER, JSON.toJSONString(user));
			editor.putLong(KEY_LOGIN_TIME, System.currentTimeMillis());
		}
		// commit() writes before returning, so a getUser right after sees the change.
		editor.commit();
	}

	@Override
	public UserUgcBean.UserUgcDataBean getUserUgc() {
		return null;
	}

	@Override
	public void saveUserUgc(UserUgcBean.UserUgcDataBean userUgc) {
	}

	@Override
	public void saveUserSdkInfo(OpenSdkBean sdkInfo) {
		if (sdkInfo == null || sdkInfo.getData() == null) {
			// Only the data part is stored. A null bean, or one without data, clears the entry
			// instead of saving an empty one.
			getSharedPreferences().edit().remove(KEY_SDK_INFO).commit();
		} else {
			getSharedPreferences().edit().putString(KEY_SDK_INFO, JSON.toJSONString(sdkInfo.getData())).commit();
		}
	}

	/**
	 * Forgets the user and everything stored for it; the device id stays.
	 */
	@Override
	public void logout() {
		getSharedPreferences().edit().remove(KEY_USER).remove(KEY_SDK_INFO).remove(KEY_LOGIN_TIME).commit();
	}

	@Override
	public boolean isSuper() {
		UserBean.UserMasterBean user = getUser();
		// Exact text "1" only; null or any other value means no.
		return user != null && "1".equals(user.getIs_super());
	}

	@Override
	public boolean isNormalUserDel() {
		UserBean.UserMasterBean user = getUser();
		return user != null && "1".equals(user.getNormal_user_del());
	}

	/**
	 * Made once (a random UUID) and kept from then on.
	 */
	@Override
	public String getDeviceId() {
		String deviceId = getSharedPreferences().getString(KEY_DEVICE_ID, null);
		if (TextUtils.isEmpty(deviceId)) {
			// Saved at once, so later calls get the same id until the preferences are cleared.
			deviceId = UUID.randomUUID().toString();
			setDeviceId(deviceId);
		}
		return deviceId;
	}

	@Override
	public void setDeviceId(String deviceId) {
		getSharedPreferences().edit().putString(KEY_DEVICE_ID, deviceId).commit();
	}

	/**
	 * Milliseconds since the user signed in; 0 without a user.
	 */
	@Override
	public long getGapCount() {
		// Example: sign-in stored at 1,000,000 ms and now 1,060,000 ms gives 60,000. A zero time
		// or no parsable user gives 0.
		long loginTime = getSharedPreferences().getLong(KEY_LOGIN_TIME, 0);
		if (loginTime == 0 || getUser() == null) {
			return 0;
		}
		return System.currentTimeMillis() - loginTime;
	}

	/**
	 * Logged in means a user with an id and a token.
	 */
	@Override
	public boolean isLogin() {
		// Rests on getUserId of the base class, which this class does not override.
		return !TextUtils.isEmpty(getUserId());
	}

	@Override
	public boolean hasVerCode(String code) {
		return false;
	}
}
