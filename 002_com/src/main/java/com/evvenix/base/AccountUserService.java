/*
 * Bridges the router's IUserService to this app's account in the card database. getUserInfo reads
 * the stored user id on each call, and checkEvaluation lets a comment through only for a signed-in
 * user. Both open a CardDbHelper per call and close it in a finally block, even on an early
 * return.
 */
package com.evvenix.base;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.evvenix.hs.activity.LoginActivity;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.ui.BaseApplication;
import com.pelrodex.router.component.IUserService;
import com.pelrodex.router.entity.UserBean;
import com.pelrodex.router.ext.OnSendCommontListner;

/**
 * The user service the lscs and news pages look up through the router (registered at start by
 * BaseApplication), over this program's own account: the one AccountUtil keeps in the card database.
 */
public class AccountUserService implements IUserService {

	@Override
	public UserBean getUserInfo() {
		CardDbHelper helper = new CardDbHelper(BaseApplication.mContext);
		try {
			String userId = helper.getString("userid");
			// An empty or missing id means nobody is signed in, so the router sees null.
			if (TextUtils.isEmpty(userId)) {
				return null;
			}
			// Only the user id is filled; the other UserBean fields keep their defaults.
			UserBean user = new UserBean();
			user.setUser_id(userId);
			return user;
		} finally {
			helper.close();
		}
	}

	/**
	 * A signed-in user may post: the listener sends the comment. Otherwise the login page opens and
	 * nothing is sent.
	 */
	@Override
	public void checkEvaluation(Activity activity, FragmentManager fragmentManager, OnSendCommontListner listener) {
		if (AccountUtil.isLoggedIn(activity)) {
			listener.sendCommont();
		} else {
			// The listener is not kept, so after signing in the user must send the comment again.
			ActivityLauncher.launch(activity, LoginActivity.class);
		}
	}
}
