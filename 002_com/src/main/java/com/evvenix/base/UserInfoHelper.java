/*
 * Base for the current-user store. Subclasses supply the user and UGC beans, login state and
 * device data through the abstract methods. The concrete part builds safe string getters on top of
 * getUser(), routes external pages by integer key in the same way as the other helpers, and keeps
 * extra key/value pairs in the "USER_TAG" SharedPreferences file.
 */
package com.evvenix.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvenix.bean.UserBean;
import com.evvenix.bean.UserUgcBean;
import com.evvenix.support.component.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.ui.BaseApplication;

import java.util.HashMap;

public abstract class UserInfoHelper {

	protected Context mContext;

	public abstract UserBean.UserMasterBean getUser();

	public abstract void saveUser(UserBean.UserMasterBean user);

	public abstract UserUgcBean.UserUgcDataBean getUserUgc();

	public abstract void saveUserUgc(UserUgcBean.UserUgcDataBean userUgc);

	public abstract void saveUserSdkInfo(OpenSdkBean sdkInfo);

	public abstract void logout();

	public abstract boolean isSuper();

	public abstract boolean isNormalUserDel();

	public abstract String getDeviceId();

	public abstract long getGapCount();

	public abstract void setDeviceId(String deviceId);

	public abstract boolean isLogin();

	public abstract boolean hasVerCode(String code);
	public static final int EXTERNAL_PAGE_ABOUT = 0;

	public static final int EXTERNAL_PAGE_SERVER_CHOOSE = 1;
	/**
	 * 环境选择测试页面
	 */
	public static final int EXTERNAL_PAGE_CHANGE_ENV = 2;
	/**
	 * 分享邀请码的页面
	 */
	public static final int EXTERNAL_PAGE_USER_INVITE = 3;
	public static final int EXTERNAL_PAGE_LOCAL_CONFIG = 4;

	/**
	 * 客户端照相机页面
	 */
	public static final int EXTERNAL_PAGE_CHOOSE_PHOTO = 5;
	/**
	 * 展示图片页面
	 */
	public static final int EXTERNAL_PAGE_SHOW_PIC = 6;
	/**
	 * 反馈页面
	 */
	public static final int EXTERNAL_PAGE_FEEDBACK = 7;

	/**
	 * 用户信息页面
	 */
	public static final int EXTERNAL_PAGE_USERINFO = 8;
	/**
	 * 咪咕游戏页面
	 */
	public static final int EXTERNAL_PAGE_MIGU_GAME = 9;
	/**
	 * 咪咕支付页面
	 */
	public static final int EXTERNAL_PAGE_MIGU_PAY = 10;

	/**
	 * Filled only through init; one table per instance, unlike the static singletons elsewhere.
	 */
	private HashMap<Integer, Class> mExternalClasses;

	public UserInfoHelper(Context context) {

		mContext = context;
		mExternalClasses = new HashMap<Integer, Class>();

	}

	public void init(HashMap<Integer, Class> externalClasses) {
		mExternalClasses.putAll(externalClasses);
	}

	public void gotoExternalPage(Activity context, int key, Bundle data) {
		Class<?> cls = mExternalClasses.get(key);
		if (cls != null)
			ActivityUtils.next(context, cls, data);
	}

	public void gotoExternalPageForResult(Activity context, int key, Bundle data, int requestCode) {
		Class<?> cls = mExternalClasses.get(key);
		if (cls != null)
			ActivityUtils.next(context, cls, data, requestCode);
	}

	public String getUserId() {
		// Gives a non-empty id only when a user exists, has a non-null id and has a non-empty
		// token. For example, id "42" with token "" yields "".
		String ret = getUser() == null ? "" : getUser().getUser_id() == null ? "" : TextUtils.isEmpty(getUser().getToken()) ? "" : getUser().getUser_id();

		return ret;
	}

	public String getUserIdDefaultZero() {
		// "0" is returned only when the user or the id is null; an empty id comes back as "".
		return getUser() != null && getUser().getUser_id() != null ? getUser().getUser_id() : "0";
	}

	public String getToken() {
		// Mirrors getUserId: the token is returned only when the user id is non-empty.
		return getUser() != null && getUser().getToken() != null ? TextUtils.isEmpty(getUser().getUser_id()) ? "" : getUser().getToken() : "";
	}

	public String getUserNickName() {
		return getUserOtherInfo(0);
	}

	public String getUserPhone() {
		return getUserOtherInfo(1) ;
	}

	public String getUserQQ() {
		return getUserOtherInfo(2);
	}

	public String getUserAvatar() {
		return getUserOtherInfo(3);
	}

	public String getUserSex() {
		return getUserOtherInfo(4);
	}

	/**
	 * Type codes 0 to 4 select nickname, phone, QQ, avatar or sex. Any other code, a missing user
	 * or a null field all give "".
	 */
	private String getUserOtherInfo(int type) {
		String ret = "";
		String data = null;
		UserBean.UserMasterBean userinfo = getUser();
		if (userinfo == null) {

		} else {
			switch (type) {
				case 0:
					data = userinfo.getNickname();
					break;
				case 1:
					data = userinfo.getPhone();
					break;
				case 2:
					data = userinfo.getQq();
					break;
				case 3:
					data = userinfo.getAvatar();
					break;
				case 4:
					try {
						// Converted to text, so a sex value of 1 becomes "1"; a failure here also
						// yields "".
						data = String.valueOf(userinfo.getSex());
					} catch (Exception e) {
						data = "";
					}
					break;
				default:
					break;
			}
		}
		if (data == null) {
			ret = "";
		} else {
			ret = data;
		}
		return ret;
	}

	public String getExtraInfo(String key) {
		// Unlike the two-argument form, this returns null when the key is absent and returns a
		// stored "" unchanged.
		return getSharedPreferences().getString(key, null);
	}

	public String getExtraInfo(String key, String defaultValue) {

		String result = getSharedPreferences().getString(key, null);
		if (result == null) {
			return defaultValue;
		}

		if ("".equals(result)) {
			return defaultValue;
		}

		return result;
	}

	public boolean setExtraInfo(String key, String value) {
		return getSharedPreferences().edit().putString(key, value).commit();
	}

	public boolean deleteExtraInfo(String key) {
		return getSharedPreferences().edit().remove(key).commit();
	}

	public static String MESSAGE_INSTALL_TIME = "MESSAGE_INSTALL_TIME";

	protected SharedPreferences getSharedPreferences() {
		// Reads through BaseApplication.mApp rather than mContext, so it works whatever context
		// the subclass passed in.
		return BaseApplication.mApp.getSharedPreferences("USER_TAG", Context.MODE_MULTI_PROCESS);
	}

	public int getVipNameColor(Context context, int level) {
		// The level is not used; every caller gets the theme's t_30 text color.
		return ThemeUtil.getTextColor(context, R.attr.t_30);
	}

	public boolean isVipUser(String vipLevel) {
		LogTool.i("UserInfoHelper", "user flag" + vipLevel);
//        flag 1表示VIP
		return "1".equals(vipLevel);
	}
}
