package com.pelrodex.router.component;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.pelrodex.router.entity.UserBean;
import com.pelrodex.router.ext.OnSendCommontListner;

/**
 * User services of the user module, offered to the other modules through RouterRegister.
 */
public interface IUserService {

    /** The signed-in user, or null. */
    UserBean getUserInfo();

    /** Checks that the user may post (signed in, account verified) and then calls the listener. */
    void checkEvaluation(Activity activity, FragmentManager fragmentManager, OnSendCommontListner listener);
}
