/*
 * A static table maps module plus path to an activity class name. Every opener looks up that key
 * and hands the name to ActivityNavigator, which starts it by name in this app's package. Only
 * LoginActivity is referenced as a class; the others are plain strings, resolved only when
 * started.
 */
package com.pelrodex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvenix.hs.activity.LoginActivity;
import com.pelrodex.base.constant.RouterConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the pages of the user module (sign-in, user centre, ...) by module and path; a path
 * without a page here is ignored.
 */
public class LoginNavigator {

    /**
     * Keys are the plain concatenation of module and path, e.g. "user" + "/login" gives
     * "user/login", so a path needs its leading slash.
     */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put(RouterConstants.MODULE + "/login", LoginActivity.class.getName());
        ROUTES.put(RouterConstants.MODULE + "/userCenter", "com.pelrodex.user.mine.activity.UserCenterActivity");
        ROUTES.put(RouterConstants.MODULE + "/bindPhone", "com.pelrodex.user.mine.activity.BindPhoneActivity");
        ROUTES.put(RouterConstants.MODULE + "/picPreview", "com.pelrodex.news.detail.view.ImageDetailActivity");
        ROUTES.put(RouterConstants.LSCS_MODULE + "/lscsLibraryNews", "com.pelrodex.news.detail.view.NewsDetailActivity");
    }

    public static void navigate(Context context, String module, String path) {
        navigate(context, module, path, null);
    }

    public static void navigate(Context context, String module, String path, Bundle bundle) {
        String className = ROUTES.get(module + path);
        // An unknown key does nothing, with no error and no feedback.
        if (className != null) {
            ActivityNavigator.startActivity(context, className, bundle);
        }
    }

    public static void startLogin(Context context) {
        navigate(context, RouterConstants.MODULE, "/login");
    }

    /** Opens sign-in; an activity gets the result under requestCode. */
    public static void startLoginForResult(Context context, int requestCode) {
        // Only an activity can receive a result, so any other context falls back to a plain start
        // with no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), requestCode);
        } else {
            startLogin(context);
        }
    }

    public static void openUserCenter(Context context, Bundle bundle) {
        navigate(context, RouterConstants.MODULE, "/userCenter", bundle);
    }

    public static void openPicPreview(Context context, Bundle bundle) {
        navigate(context, RouterConstants.MODULE, "/picPreview", bundle);
    }
}
