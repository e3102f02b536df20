/*
 * Keeps the current user's identity and extra settings behind one abstract base. Subclasses supply
 * the stored user, its UGC data, the login state and the device id. The concrete getters here read
 * that user and turn missing fields into empty strings or "0". A separate set of string key/value
 * pairs lives in the private "USER_TAG" SharedPreferences file and is reached through the
 * extra-info methods. EXTERNAL_PAGE codes are mapped to activity classes by init, and the goto
 * methods open the mapped class, so init must run before navigation can do anything.
 */
package com.evvenix.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvenix.bean.UserBean;
import com.evvenix.bean.UserUgcBean;
import com.evvenix.support.component.util.ActivityUtils;

import java.util.HashMap;

public abstract class UserInfoHelper {

    public static String MESSAGE_INSTALL_TIME = "MESSAGE_INSTALL_TIME";

    /**
     * 关于
     */
    public static final int EXTERNAL_PAGE_ABOUT = 0;
    /**
     * 服务器选择
     */
    public static final int EXTERNAL_PAGE_SERVER_CHOOSE = 1;
    /**
     * 切换环境
     */
    public static final int EXTERNAL_PAGE_CHANGE_ENV = 2;
    /**
     * 邀请好友注册
     */
    public static final int EXTERNAL_PAGE_USER_INVITE = 3;
    /**
     * 系统设置
     */
    public static final int EXTERNAL_PAGE_LOCAL_CONFIG = 4;
    /**
     * 选择拍照
     */
    public static final int EXTERNAL_PAGE_CHOOSE_PHOTO = 5;
    /**
     * 显示大图
     */
    public static final int EXTERNAL_PAGE_SHOW_PIC = 6;
    /**
     * 意见反馈
     */
    public static final int EXTERNAL_PAGE_FEEDBACK = 7;

    protected Context mContext;
    /**
     * Maps a page code to an activity class; it is filled only through init and read by the two
     * goto methods.
     */
    private HashMap<Integer, Class> mExternalClasses;

    public UserInfoHelper(Context context) {
        mContext = context;
        mExternalClasses = new HashMap<Integer, Class>();
    }

    /**
     * Merges the given map into the existing one, so a later call replaces the classes for
     * repeated codes and keeps all others.
     */
    public void init(HashMap<Integer, Class> extCls) {
        mExternalClasses.putAll(extCls);
    }

    /**
     * A page code with no mapped class is ignored: nothing opens and no error is raised.
     */
    public void gotoExternalPage(Activity activity, int page, Bundle args) {
        Class c = mExternalClasses.get(page);
        if (c != null) {
            ActivityUtils.next(activity, c, args);
        }
    }

    public void gotoExternalPageForResult(Activity activity, int page, Bundle args, int reqCode) {
        Class c = mExternalClasses.get(page);
        if (c != null) {
            ActivityUtils.next(activity, c, args, reqCode);
        }
    }

    public abstract UserBean.UserMasterBean getUser();

    public abstract UserUgcBean.UserUgcDataBean getUserUgc();

    public abstract boolean hasVerCode(String verCode);

    /**
     * Returns the id only when a user exists, its id is non-null and its token is non-empty; for
     * example, a stored user with id "42" and an empty token gives "". getUser() is called again
     * at each step, so every check asks the subclass anew.
     */
    public String getUserId() {
        if (getUser() == null) {
            return "";
        } else if (getUser().getUser_id() == null) {
            return "";
        } else if (TextUtils.isEmpty(getUser().getToken())) {
            return "";
        }
        return getUser().getUser_id();
    }

    /**
     * Unlike getUserId, this ignores the token: a user with id "42" and no token still gives "42",
     * and only a missing user or a null id gives "0".
     */
    public String getUserIdDefaultZero() {
        if (getUser() == null) {
            return "0";
        } else if (getUser().getUser_id() == null) {
            return "0";
        }
        return getUser().getUser_id();
    }

    /**
     * Mirrors getUserId: the token is returned only when the user id is also non-empty, so the two
     * getters agree on whether a session exists.
     */
    public String getToken() {
        if (getUser() == null) {
            return "";
        } else if (getUser().getToken() == null) {
            return "";
        }
        if (TextUtils.isEmpty(getUser().getUser_id())) {
            return "";
        }
        return getUser().getToken();
    }

    public abstract long getGapCount();

    public abstract boolean isNormalUserDel();

    /**
     * Each of the five getters below passes a type code from 0 to 4 to getUserOtherInfo.
     */
    public String getUserNickName() {
        return getUserOtherInfo(0);
    }

    public String getUserPhone() {
        return getUserOtherInfo(1);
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
     * Returns "" when there is no user, when the selected field is null, or for a code outside 0
     * to 4, so callers never receive null.
     */
    private String getUserOtherInfo(int type) {
        String info;
        if (getUser() == null) {
            info = "";
        } else {
            info = null;
            switch (type) {
                case 0:
                    info = getUser().getNickname();
                    break;
                case 1:
                    info = getUser().getPhone();
                    break;
                case 2:
                    info = getUser().getQq();
                    break;
                case 3:
                    info = getUser().getAvatar();
                    break;
                // Sex is converted with String.valueOf; if reading it throws, the preset "" is
                // kept.
                case 4:
                    info = "";
                    try {
                        info = String.valueOf(getUser().getSex());
                    }catch(Exception e) {
                    }
                    break;
            }
            if (info == null) {
                info = "";
            }
        }
        return info;
    }

    public String getExtraInfo(String key) {
        String value = getSharedPreferences().getString(key, null);
        return value;
    }

    /**
     * A missing key and a stored empty string both fall back to defaultValue, whereas
     * getExtraInfo(key) returns null for a missing key.
     */
    public String getExtraInfo(String key, String defaultValue) {
        String value = getSharedPreferences().getString(key, null);
        if (value == null || "".equals(value)) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * commit writes synchronously and returns false when the write fails.
     */
    public boolean setExtraInfo(String key, String value) {
        return getSharedPreferences().edit().putString(key, value).commit();
    }

    public boolean deleteExtraInfo(String key) {
        return getSharedPreferences().edit().remove(key).commit();
    }

    /**
     * Every extra-info method reads and writes this one file, so mContext must be non-null before
     * any of them runs.
     */
    protected SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("USER_TAG",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public abstract void saveUser(UserBean.UserMasterBean user);

    public abstract void saveUserUgc(UserUgcBean.UserUgcDataBean userUgc);

    public abstract void saveUserSdkInfo(OpenSdkBean sdkBean);
    public abstract void logout();

    public abstract boolean isSuper();

    public abstract boolean isLogin();

    public abstract String getDeviceId();

    public abstract void setDeviceId(String deviceId);

}
