/*
 * Reads sign-in state from the host app on every call rather than caching it, so a sign-in or
 * sign-out made elsewhere shows up at once.
 */
package com.pelrodex.base;

import com.evvenix.base.AppEngine;
import com.evvenix.base.UserInfoHelper;

/**
 * The signed-in user as the pelrodex pages see it: the host app's UserInfoHelper.
 */
public class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        UserInfoHelper helper = AppEngine.getInstance().getUserInfoHelper();
        // A missing helper counts as signed out.
        return helper != null && helper.isLogin();
    }

    /** The user id, "" when nobody is signed in. */
    public String getUserId() {
        UserInfoHelper helper = AppEngine.getInstance().getUserInfoHelper();
        return helper == null ? "" : helper.getUserId();
    }
}
