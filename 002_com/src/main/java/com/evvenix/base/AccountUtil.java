/*
 * Reads the account from the card database and mirrors it into AppEngine's UserInfoHelper.
 * isLoggedIn only checks the stored user id. refresh either copies id, token, nickname and avatar
 * across or logs the helper out. The database helper is always closed before the user store is
 * touched.
 */
package com.evvenix.base;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.bean.UserBean;
import com.evvenix.hs.store.CardDbHelper;

/**
 * The account signed in on the personal pages, which keep it in the card database's config
 * (userid, nickname, token, avatar). refresh hands it to the app's user store (UserManager via
 * AppEngine), so the game pages that ask AppEngine's user helper see the same login.
 */
public class AccountUtil {

	public static boolean isLoggedIn(Context context) {
		CardDbHelper helper = new CardDbHelper(context);
		try {
			return !TextUtils.isEmpty(helper.getString("userid"));
		} finally {
			helper.close();
		}
	}

	/**
	 * Copies the stored account into the user store, or signs the user store out when no account
	 * is stored.
	 */
	public static void refresh(Context context) {
		CardDbHelper helper = new CardDbHelper(context);
		String userId;
		String token;
		String nickname;
		String avatar;
		// All four values are read before the helper closes in finally, so the database is closed
		// even if a read throws.
		try {
			userId = helper.getString("userid");
			token = helper.getString("token");
			nickname = helper.getString("nickname");
			avatar = helper.getString("avatar");
		} finally {
			helper.close();
		}
		UserInfoHelper users = AppEngine.getInstance().getUserInfoHelper();
		// With no user helper on AppEngine, there is nothing to update.
		if (users == null) {
			return;
		}
		if (TextUtils.isEmpty(userId)) {
			users.logout();
		} else {
			UserBean.UserMasterBean user = users.getUser();
			// The stored user object is reused only for the same id, which keeps its other fields.
			// Another id starts a fresh object, so nothing of the former account carries over.
			if (user == null || !userId.equals(user.getUser_id())) {
				user = new UserBean.UserMasterBean();
			}
			user.setUser_id(userId);
			user.setToken(token);
			user.setNickname(nickname);
			user.setAvatar(avatar);
			users.saveUser(user);
		}
		// The updated helper is set back on AppEngine after saving.
		AppEngine.getInstance().setUserHelper(users);
	}

	/**
	 * Called after the account's data (e.g. the avatar) changed on a page.
	 */
	public static void notifyAccountChanged(Context context) {
		refresh(context);
	}
}
