package com.evvenix.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.base.AccountUtil;
import com.evvenix.hs.activity.RegisterActivity;
import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.fragment.LoginFragment;
import com.evvenix.hs.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends DrawerTest {

    private static boolean shown(SlidingActivity main, String tag, Class<?> page) {
        android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return page.isInstance(f) && f.isVisible();
    }

    private static void login(SlidingActivity main, String account, String password) {
        ((EditText) main.findViewById(R.id.accountInput)).setText(account);
        ((EditText) main.findViewById(R.id.passwordInput)).setText(password);
        main.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void registeredUserLogsInAndAWrongPasswordIsRefused() throws Exception {
        final SlidingActivity main = openMain();
        menu(main, R.id.personal_center);
        assertTrue(shown(main, SlidingActivity.TAG_LOGIN, LoginFragment.class));

        main.findViewById(R.id.regBtn).performClick();
        final Activity register = next();
        assertTrue(register instanceof RegisterActivity);
        ((EditText) register.findViewById(R.id.emailInput)).setText("tavern@example.com");
        ((EditText) register.findViewById(R.id.usernameInput)).setText("tavern");
        ((EditText) register.findViewById(R.id.passwordInput)).setText("secret1");
        // the agreement must stay ticked
        register.findViewById(R.id.show_agreement_check).performClick();
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals("请阅读并勾选《掌游宝用户协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        register.findViewById(R.id.show_agreement_check).performClick();
        register.findViewById(R.id.registerBtn).performClick();
        assertTrue(ScreenDriver.runUntil(() -> register.isFinishing()));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // back on the main screen the new account is signed in
        returnTo(main);
        assertTrue(shown(main, SlidingActivity.TAG_PERSONAL, PersonalFragment.class));
        assertEquals("tavern", ((TextView) main.findViewById(R.id.headUsername)).getText().toString());

        main.findViewById(R.id.log_out_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenDriver.run(500);
        assertFalse(AccountUtil.isLoggedIn(main));
        assertTrue(shown(main, SlidingActivity.TAG_LOGIN, LoginFragment.class));

        login(main, "tavern", "secret2");
        assertTrue(ScreenDriver.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AccountUtil.isLoggedIn(main));

        login(main, "tavern@example.com", "secret1");
        assertTrue(ScreenDriver.runUntil(() -> shown(main, SlidingActivity.TAG_PERSONAL, PersonalFragment.class)));
        assertTrue(AccountUtil.isLoggedIn(main));
    }
}
