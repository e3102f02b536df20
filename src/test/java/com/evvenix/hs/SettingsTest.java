/*
 * Checks the settings page reached from the drawer menu against the test server. The update check
 * reads and follows the release kept under "app.version", feedback is stored under "feedback", the
 * about and terms pages open, and clearing the cache empties the cache folders. Each test opens
 * the main screen with openMain, opens settings with menu, and reads started activities with next
 * or nextStarted. The server's state map is both how a test sets the server's answers and how it
 * checks what was sent.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.GlobalDefine;
import com.evvenix.feedback.ui.activity.FeedBackActivity;
import com.evvenix.hs.activity.AboutUsActivity;
import com.evvenix.hs.activity.DutyActivity;
import com.evvenix.hs.activity.SlidingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends DrawerTest {

    @Test
    public void updateCheckOffersANewerReleaseOfTheServerOnly() throws Exception {
        SlidingActivity main = openMain();
        menu(main, R.id.setting);

        // the server's latest release is the installed one
        main.findViewById(R.id.update).performClick();
        // The answer comes from a background request, so the toast is polled. Its text is built
        // from VERSION_NAME, so the check holds for any installed version.
        assertTrue(ScreenDriver.runUntil(() -> ("当前版本 " + BuildConfig.VERSION_NAME + " 已是最新版本")
                .equals(ShadowToast.getTextOfLatestToast())));
        // When the server's release is not newer, no offer dialog is shown.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // the operator publishes a newer one: it is offered, and its download opens in the browser
        String url = "http://127.0.0.1:18080/files/hs-9.0.0.apk";
        // A version_code one above the installed VERSION_CODE is what makes this release newer;
        // the dialog shows the name and url.
        server.state.put("app.version", new JSONObject().fluentPut("version_code", BuildConfig.VERSION_CODE + 1)
                .fluentPut("version_name", "9.0.0").fluentPut("url", url));
        main.findViewById(R.id.update).performClick();
        assertTrue(ScreenDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 9.0.0", shadowOf(offer).getTitle().toString());
        assertEquals("下载地址：" + url, shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so 200 ms of looper time runs before the browser
        // intent is read.
        ScreenDriver.run(200);
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(url, download.getDataString());

        // with the server gone an earlier answer does not stand in for it
        server.stop();
        main.findViewById(R.id.update).performClick();
        assertTrue(ScreenDriver.runUntil(() -> "检查更新失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void feedbackIsSentToTheFeedbackServiceButNotWhenEmpty() throws Exception {
        SlidingActivity main = openMain();
        menu(main, R.id.setting);
        main.findViewById(R.id.feedback).performClick();
        Activity feedback = next();
        assertTrue(feedback instanceof FeedBackActivity);

        // Sending with no text is checked right after the click, with no looper run: the toast
        // appears at once and nothing reaches the server.
        feedback.findViewById(R.id.feedback_send).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.state.get("feedback"));

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("卡组导入时希望能保留备注");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("player@example.com");
        feedback.findViewById(R.id.feedback_send).performClick();
        assertTrue(ScreenDriver.runUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast())));
        JSONArray kept = (JSONArray) server.state.get("feedback");
        assertEquals(1, kept.size());
        assertEquals("卡组导入时希望能保留备注", kept.getJSONObject(0).getString("content"));
        assertEquals("player@example.com", kept.getJSONObject(0).getString("contact"));
        // Sending feedback also finishes the page.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndTheTermsOpen() {
        SlidingActivity main = openMain();
        menu(main, R.id.setting);

        main.findViewById(R.id.about).performClick();
        Activity about = next();
        assertTrue(about instanceof AboutUsActivity);
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.aboutus_version)).getText().toString());

        // The terms entry is clicked on main while the about page is open; main's views still take
        // the click.
        main.findViewById(R.id.duty).performClick();
        Activity duty = next();
        assertTrue(duty instanceof DutyActivity);
        assertTrue(ScreenDriver.describe(duty).contains("免责声明"));
    }

    @Test
    public void clearCacheDeletesTheFilesOfTheCacheFolders() throws Exception {
        SlidingActivity main = openMain();
        // The files are written before settings opens, one of them in a subfolder of the image
        // folder, so the clear must reach nested files too.
        File data = write(new File(GlobalDefine.CACHE_DIR, "news.json"));
        File picture = write(new File(GlobalDefine.IMAGE_DIR, "covers/1.png"));
        menu(main, R.id.setting);

        main.findViewById(R.id.clear_cache).performClick();
        // The click asks first; the latest dialog is that confirmation, and the files are deleted
        // after its positive button.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ScreenDriver.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));

        assertFalse(data.exists());
        assertFalse(picture.exists());
        // The cache folder itself must still exist after the files in it are gone.
        assertTrue(new File(GlobalDefine.CACHE_DIR).isDirectory());
    }

    /**
     * Creates the parent folders and writes 2048 zero bytes, so each file exists and is not empty
     * before the clear.
     */
    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        return file;
    }
}
