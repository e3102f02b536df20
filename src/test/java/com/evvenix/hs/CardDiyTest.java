/*
 * Drives the card maker page, opened through TransferActivity as the host opens it. The page's
 * texts and numbers are entered through its dialogs, and the card is saved as a PNG in the public
 * Pictures folder, shared through the system share, and saved as a JPEG under the app's image
 * folder. enter() fills the latest dialog, and sharePanel() opens the share dialog from the page's
 * menu. Other tests check that a camera answer with only a thumbnail leaves the picture chooser
 * open, and that out-of-range numbers and texts leave the card as it was.
 */
package com.evvenix.hs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.activity.SelectPicPopupWindow;
import com.evvenix.hs.ui.game.CardDiyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardDiyTest extends AppTest {

    private static void enter(int editId, int sureId, String text) {
        // Takes the dialog opened last, types the text into its field and taps its confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(editId)).setText(text);
        dialog.findViewById(sureId).performClick();
    }

    @Test
    public void makesACardFromTextAndNumbersSavesItAsPngSharesItAndSavesAJpeg() throws Exception {
        // Granted so the page may write to the public Pictures folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity page = openThroughTransfer("com.evvenix.hs.ui.game.CardDiyActivity");
        assertTrue(page instanceof CardDiyActivity);

        page.findViewById(R.id.cardnamelayout).performClick();
        enter(R.id.text_dlg_name, R.id.textdlg_sure, "炉石小将");
        page.findViewById(R.id.card_desc).performClick();
        enter(R.id.text_dlg_name, R.id.textdlg_sure, "战吼：抽一张牌。");
        page.findViewById(R.id.card_cost).performClick();
        // "12" shows as two digit images: the tens view gets one, the units view two.
        enter(R.id.num_dlg_name, R.id.numdlg_sure, "12");
        assertEquals("炉石小将", ((TextView) page.findViewById(R.id.cardname)).getText().toString());
        assertEquals("战吼：抽一张牌。", ((TextView) page.findViewById(R.id.card_desc)).getText().toString());
        assertEquals(R.drawable.one, shadowOf(page.findViewById(R.id.cardcost_ten).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.two, shadowOf(page.findViewById(R.id.cardcost_units).getBackground()).getCreatedFromResId());

        final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        page.findViewById(R.id.select_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pic).performClick();
        // Saving runs in the background, so the test polls until the Pictures folder holds exactly
        // one non-empty file.
        assertTrue(ScreenDriver.runUntil(() -> {
            File[] files = pictures.listFiles();
            return files != null && files.length == 1 && files[0].length() > 0;
        }));
        File png = pictures.listFiles()[0];
        // The name must start with "evvenix" and end in ".png"; the file name is the failure
        // message.
        assertTrue(png.getName(), png.getName().startsWith("evvenix") && png.getName().endsWith(".png"));
        byte[] head = new byte[4];
        // Checks the first bytes of the PNG signature, 0x89 followed by 'P'.
        new FileInputStream(png).read(head);
        assertEquals((byte) 0x89, head[0]);
        assertEquals('P', head[1]);

        // share through the system share (更多): the card's picture goes along
        tapTarget(sharePanel(page), "更多").performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("我在掌游宝中创建了一张卡牌，伙计们一起来看看呗 http://www.sample.example", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra points at the card's picture file, which must not be empty.
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shared.length() > 0);

        // 保存图片 saves a JPEG named by the time of saving (the share leaves the card's picture beside it)
        tapTarget(sharePanel(page), "保存图片").performClick();
        // Only names made of digits plus ".jpg" are counted, so the picture left by the share does
        // not count and exactly one JPEG must match.
        File[] saved = new File(GlobalDefine.APP_PATH, "image").listFiles((dir, name) -> name.matches("\\d+\\.jpg"));
        assertEquals(1, saved.length);
        new FileInputStream(saved[0]).read(head);
        // A JPEG starts with the bytes 0xFF 0xD8.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    @Test
    public void aCameraThumbnailTheMediaStoreDoesNotTakeLeavesThePictureChooserOpen() {
        Activity page = openThroughTransfer("com.evvenix.hs.ui.game.CardDiyActivity");
        page.findViewById(R.id.photo_image).performClick();
        // The photo tap starts the picture chooser, which is started from its intent and followed
        // for 200 ms.
        Activity pick = ScreenDriver.start(nextStarted(), 200);
        assertTrue(pick instanceof SelectPicPopupWindow);
        pick.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera answers with a thumbnail only
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
        assertNull(nextStarted());
        assertFalse(pick.isFinishing());
    }

    /** The share panel of the page's menu. */
    private static View sharePanel(Activity page) {
        // Opens the page's menu and taps share each time it is called, then returns the decor view
        // of the dialog opened last.
        page.findViewById(R.id.select_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void outOfRangeNumbersAndTextsLeaveTheCardAsItWas() {
        Activity page = openThroughTransfer("com.evvenix.hs.ui.game.CardDiyActivity");
        page.findViewById(R.id.card_attack).performClick();
        // A single digit hides the tens view and shows only the units digit.
        enter(R.id.num_dlg_name, R.id.numdlg_sure, "7");
        assertEquals(android.view.View.GONE, page.findViewById(R.id.cardattck_ten).getVisibility());
        assertEquals(R.drawable.seven, shadowOf(page.findViewById(R.id.cardattck_units).getBackground()).getCreatedFromResId());
        page.findViewById(R.id.card_attack).performClick();
        // 100 is refused, so the units digit stays seven.
        enter(R.id.num_dlg_name, R.id.numdlg_sure, "100");
        assertEquals(R.drawable.seven, shadowOf(page.findViewById(R.id.cardattck_units).getBackground()).getCreatedFromResId());

        page.findViewById(R.id.cardnamelayout).performClick();
        // A nine-character name and a name of spaces only are both refused, and the card keeps its
        // placeholder name.
        enter(R.id.text_dlg_name, R.id.textdlg_sure, "一二三四五六七八九");
        assertEquals("卡牌名称", ((TextView) page.findViewById(R.id.cardname)).getText().toString());
        page.findViewById(R.id.cardnamelayout).performClick();
        enter(R.id.text_dlg_name, R.id.textdlg_sure, "   ");
        assertEquals("卡牌名称", ((TextView) page.findViewById(R.id.cardname)).getText().toString());
    }
}
