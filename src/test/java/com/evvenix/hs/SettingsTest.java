package com.evvenix.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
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

public class SettingsTest extends DrawerTest {

    @Test
    public void aboutAndUpdateShowTheVersionAndTheTermsOpen() {
        SlidingActivity main = openMain();
        menu(main, R.id.setting);

        main.findViewById(R.id.update).performClick();
        assertEquals("当前版本 " + BuildConfig.VERSION_NAME + " 已是最新版本", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.about).performClick();
        Activity about = next();
        assertTrue(about instanceof AboutUsActivity);
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.aboutus_version)).getText().toString());

        main.findViewById(R.id.duty).performClick();
        Activity duty = next();
        assertTrue(duty instanceof DutyActivity);
        assertTrue(ScreenDriver.describe(duty).contains("免责声明"));
    }

    @Test
    public void clearCacheDeletesTheFilesOfTheCacheFolders() throws Exception {
        SlidingActivity main = openMain();
        File data = write(new File(GlobalDefine.CACHE_DIR, "news.json"));
        File picture = write(new File(GlobalDefine.IMAGE_DIR, "covers/1.png"));
        menu(main, R.id.setting);

        main.findViewById(R.id.clear_cache).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ScreenDriver.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));

        assertFalse(data.exists());
        assertFalse(picture.exists());
        assertTrue(new File(GlobalDefine.CACHE_DIR).isDirectory());
    }

    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        return file;
    }
}
