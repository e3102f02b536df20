/*
 * checkLogin asks AppSession. When the answer is no, showLoginDialog shows a confirm dialog on a
 * FragmentActivity, or opens sign-in directly on any other activity. Both types get the same
 * answer, since type is not consulted.
 */
package com.pelrodex.base.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelrodex.base.AppSession;
import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;

/**
 * Checks before posting that the user is signed in, and asks them to sign in otherwise.
 */
public class LoginChecker {

    /** Posting a comment. */
    public static final int TYPE_COMMENT = 1;
    /** Posting a reply. */
    public static final int TYPE_REPLY = 2;

    private static final LoginChecker INSTANCE = new LoginChecker();

    public static LoginChecker getInstance() {
        return INSTANCE;
    }

    /** Whether the user may post content of the given type (TYPE_COMMENT or TYPE_REPLY). */
    public boolean checkLogin(int type) {
        return AppSession.getInstance().isLogin();
    }

    public void showLoginDialog(final Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            LoginNavigator.startLogin(activity);
            return;
        }
        // The message asks the user to sign in before commenting, the buttons read cancel and go
        // to sign in, and only the right button gets a listener here.
        final AnzoUiDialog1Fragment dialog = new AnzoUiDialog1Fragment();
        dialog.setContentMessage("登录后才能发表评论，是否去登录？");
        dialog.setLeftButtonMessage("取消");
        dialog.setRightButtonMessage("去登录");
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed means this does not throw if the activity has
                // already saved its state.
                dialog.dismissAllowingStateLoss();
                LoginNavigator.startLogin(activity);
            }
        });
        dialog.showStyleDialog((FragmentActivity) activity);
    }
}
