package com.evvenix.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.base.AccountUtil;
import com.evvenix.hs.activity.ChangePasswordActivity;
import com.evvenix.hs.activity.FindPasswordActivity;
import com.evvenix.hs.activity.RegisterActivity;
import com.evvenix.hs.activity.SelectPicPopupWindow;
import com.evvenix.hs.activity.SnsBindActivity;
import com.evvenix.widget.croptool.CropActivity;
import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.fragment.LoginFragment;
import com.evvenix.hs.fragment.PersonalFragment;
import com.evvenix.hs.store.CardDbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountTest extends DrawerTest {

    /**
     * True only when the fragment under the tag exists, is of the given class and is visible;
     * isInstance is false for null, so a missing fragment gives false with no exception.
     */
    private static boolean shown(SlidingActivity main, String tag, Class<?> page) {
        android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return page.isInstance(f) && f.isVisible();
    }

    /**
     * Fills the login fragment's two inputs and taps its button; the outcome comes later, so
     * callers poll for it.
     */
    private static void login(SlidingActivity main, String account, String password) {
        ((EditText) main.findViewById(R.id.accountInput)).setText(account);
        ((EditText) main.findViewById(R.id.passwordInput)).setText(password);
        main.findViewById(R.id.loginBtn).performClick();
    }

    /**
     * Registers through the register page, signs out, is refused with a wrong password, then signs
     * in with the email in place of the user name.
     */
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
        // The tap before this one unticked the agreement, so this register attempt must be refused
        // with the toast below.
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals("请阅读并勾选《掌游宝用户协议》", ShadowToast.getTextOfLatestToast());
        // The register page stays open after a refusal.
        assertFalse(register.isFinishing());
        // Ticks the agreement again; the second attempt goes to the server and the page finishes
        // when it succeeds.
        register.findViewById(R.id.show_agreement_check).performClick();
        register.findViewById(R.id.registerBtn).performClick();
        assertTrue(ScreenDriver.runUntil(() -> register.isFinishing()));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // back on the main screen the new account is signed in
        returnTo(main);
        // A successful registration signs the account in, so the main screen shows the personal
        // page in place of the login page.
        assertTrue(shown(main, SlidingActivity.TAG_PERSONAL, PersonalFragment.class));
        assertEquals("tavern", ((TextView) main.findViewById(R.id.headUsername)).getText().toString());

        main.findViewById(R.id.log_out_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the sign-out confirmed in the dialog 500 ms to run before the signed-out state is
        // checked.
        ScreenDriver.run(500);
        assertFalse(AccountUtil.isLoggedIn(main));
        assertTrue(shown(main, SlidingActivity.TAG_LOGIN, LoginFragment.class));

        // The right name with a wrong password is refused and leaves the user signed out.
        login(main, "tavern", "secret2");
        assertTrue(ScreenDriver.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AccountUtil.isLoggedIn(main));

        // The email registered above works as the account name with the original password.
        login(main, "tavern@example.com", "secret1");
        assertTrue(ScreenDriver.runUntil(() -> shown(main, SlidingActivity.TAG_PERSONAL, PersonalFragment.class)));
        assertTrue(AccountUtil.isLoggedIn(main));
    }
    /** Types the texts into the fields of a form page (FormActivity), in order, taps its button; returns its answer view. */
    private static TextView submitForm(Activity page, String... texts) {
        // Assumes the form is the first child of the content view, with one view before the
        // fields. For three texts the fields are children 1 to 3, the button child 4 and the
        // answer view child 5. Calling it again on the same page returns the same answer view, so
        // a second check must wait for the new text.
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < texts.length; i++) {
            ((EditText) form.getChildAt(i + 1)).setText(texts[i]);
        }
        form.getChildAt(texts.length + 1).performClick();
        return (TextView) form.getChildAt(texts.length + 2);
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        // Registered and signed in beforehand, so the personal page with its change-password
        // button shows at once.
        register("barmaid", "secret1", true);
        final SlidingActivity main = openMain();
        menu(main, R.id.personal_center);
        // If the sliding menu is still open it is hidden, with 500 ms for that, before the
        // personal page's button is tapped.
        if (main.getSlidingMenu().isMenuShowing()) {
            main.hideMenu();
            ScreenDriver.run(500);
        }
        main.findViewById(R.id.change_password_btn).performClick();
        Activity change = next();
        assertTrue(change instanceof ChangePasswordActivity);
        // A wrong old password is answered on the form and the password stays as it was.
        TextView answer = submitForm(change, "secret9", "secret2", "secret2");
        assertTrue(ScreenDriver.runUntil(() -> "原密码错误".equals(answer.getText().toString())));
        // Same page and answer view; the right old password changes it.
        submitForm(change, "secret1", "secret2", "secret2");
        assertTrue(ScreenDriver.runUntil(() -> "密码已修改，请用新密码登录".equals(answer.getText().toString())));

        main.findViewById(R.id.log_out_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenDriver.run(500);
        // After the change the old password is refused and the new one signs in.
        login(main, "barmaid", "secret1");
        assertTrue(ScreenDriver.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        login(main, "barmaid", "secret2");
        assertTrue(ScreenDriver.runUntil(() -> shown(main, SlidingActivity.TAG_PERSONAL, PersonalFragment.class)));
    }

    @Test
    public void forgottenPasswordIsMailedToAKnownAddressOnly() throws Exception {
        // Registered without signing in, so the main screen shows the login page with its
        // find-password link.
        register("cellar", "secret1", false);
        final SlidingActivity main = openMain();
        menu(main, R.id.personal_center);
        main.findViewById(R.id.login_find_password).performClick();
        Activity find = next();
        assertTrue(find instanceof FindPasswordActivity);
        // An address no account uses is answered on the form.
        TextView answer = submitForm(find, "nobody@example.com");
        assertTrue(ScreenDriver.runUntil(() -> "该邮箱未注册".equals(answer.getText().toString())));
        submitForm(find, "cellar@example.com");
        assertTrue(ScreenDriver.runUntil(() -> answer.getText().toString().contains("cellar@example.com")));
        // the mail's password signs in
        Matcher mailed = Pattern.compile("重置为 (\\S+) ").matcher(answer.getText());
        assertTrue(mailed.find());
        login(main, "cellar", mailed.group(1));
        assertTrue(ScreenDriver.runUntil(() -> shown(main, SlidingActivity.TAG_PERSONAL, PersonalFragment.class)));
    }

    @Test
    public void avatarPickedAndCroppedIsUploadedAndSnsBindTellsNoService() throws Exception {
        final SlidingActivity main = openMain();
        menu(main, R.id.personal_center);
        main.findViewById(R.id.regBtn).performClick();
        final Activity register = next();
        ((EditText) register.findViewById(R.id.emailInput)).setText("innkeeper@example.com");
        ((EditText) register.findViewById(R.id.usernameInput)).setText("innkeeper");
        ((EditText) register.findViewById(R.id.passwordInput)).setText("secret1");
        register.findViewById(R.id.registerBtn).performClick();
        assertTrue(ScreenDriver.runUntil(() -> register.isFinishing()));
        returnTo(main);
        // Hides the sliding menu if it is still open, waiting 500 ms, before tapping the personal
        // page's head view.
        if (main.getSlidingMenu().isMenuShowing()) {
            main.hideMenu();
            ScreenDriver.run(500);
        }

        // a picture in the gallery
        File picture = new File(main.getCacheDir(), "gallery.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 60 by 40 PNG in the cache directory plays the picture the gallery hands back.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        main.findViewById(R.id.personal_head_shade).performClick();
        // Peeked rather than taken, so next() still gets the picker page; the intent is kept to
        // route the picker's result back to the main screen.
        Intent toPick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity pick = next();
        assertTrue(pick instanceof SelectPicPopupWindow);
        pick.findViewById(R.id.btn_pick_photo).performClick();
        // Taken off the list: the picker asked the system gallery for a picture.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Plays the gallery answering with the file's URI.
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent toCrop = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity crop = next();
        assertTrue(crop instanceof CropActivity);
        // The crop page's buttons sit in the second child of its root view; the second button
        // carries the confirming text checked below.
        ViewGroup cropButtons = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1);
        assertEquals("确定", ((TextView) cropButtons.getChildAt(1)).getText().toString());
        cropButtons.getChildAt(1).performClick();
        // Results are passed back by hand, each with the intent that started its page: the crop's
        // to the picker, which then finishes, and the picker's to the main screen.
        shadowOf(pick).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(pick.isFinishing());
        shadowOf(main).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // the server keeps the picture as the user's avatar
        assertTrue(ScreenDriver.runUntil(() -> String.valueOf(CardDbHelper.getValue("avatar")).contains("/avatar.png?userid=")));

        main.findViewById(R.id.sns_bind_btn).performClick();
        Activity bind = next();
        assertTrue(bind instanceof SnsBindActivity);
        bind.findViewById(R.id.bind_qzone_switch).performClick();
        // String.valueOf keeps the poll going while no toast exists yet; the toast must end with
        // the failure text.
        assertTrue(ScreenDriver.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("绑定失败")));
    }
}
