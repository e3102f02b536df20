/*
 * Drives the deck screens under Robolectric: building a deck from a picked class, saving it with
 * extra information, exporting its code and importing it back, the builder's card limits and
 * filters, deleting in edit mode, the info page's counts, screenshot, share and edit, decks handed
 * in by a web page, and moving decks saved in older places. Each saved deck is one JSON file in
 * jsonDir, and a "jsonFile" index there holds parallel comma-terminated lists (cards_name,
 * Occpation_ID, Occpation_name, file_name, model_type) whose n-th entries describe one deck. Tests
 * check both the screens and these files. The @Before step makes both storage paths reach the same
 * folder. The saveDeck and deckJson helpers write decks in the same format to seed a test.
 */
package com.evvenix.hs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.base.AppEngine;
import com.evvenix.base.StrategyHelper;
import com.evvenix.bean.UserBean;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.ui.game.CardDetailActivity;
import com.evvenix.hs.ui.game.CardsGroupInfoActivity;
import com.evvenix.hs.ui.game.CardsGroupMakeActivity;
import com.evvenix.hs.ui.game.ImportantActivity;
import com.evvenix.hs.ui.game.MoreInfomationActivity;
import com.evvenix.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My decks: list, builder, info, deck codes, decks from web pages. */
public class DecksTest extends AppTest {

    /**
     * The deck list page, given to openThroughTransfer by class name rather than as a Class.
     */
    private static final String LIST = "com.evvenix.hs.ui.game.CgroupSimulationActivity";
    private Application app;
    private File jsonDir;

    @Before
    public void deviceStorage() throws Exception {
        // On a device the external storage's Android/data/<package>/files is the app's external files dir, which
        // the deck pages reach both ways; the host makes it so.
        app = RuntimeEnvironment.getApplication();
        // mkdirs makes sure the folder exists, so the symbolic link below has a real target.
        File files = app.getExternalFilesDir(null);
        files.mkdirs();
        // The path under external storage that the deck pages may use instead of
        // getExternalFilesDir; linking it to the files dir makes both paths reach one folder.
        File link = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evvenix.hs/files");
        // createSymbolicLink does not create missing parents, so the Android/data folders are made
        // first.
        link.getParentFile().mkdirs();
        // createSymbolicLink throws FileAlreadyExistsException when the path exists, so a link
        // already in place is kept.
        if (!link.exists()) {
            Files.createSymbolicLink(link.toPath(), files.toPath());
        }
        jsonDir = new File(files, "json");
        // Granted so that the pages that check for storage permission read and write deck files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void deckBuiltSavedListedOpenedExportedAndImportedBack() throws Exception {
        // Opens the list, taps its add image and the title bar's right text, and then picks a
        // class. The saved index below records class id 4, 法师 and mode normal for this deck.
        Activity list = openThroughTransfer(LIST);
        list.findViewById(R.id.gsa_image).performClick();
        list.findViewById(R.id.righttv).performClick();
        // Position 2 of the class grid is the class that the index later records as id 4, 法师.
        CardsGroupMakeActivity make = (CardsGroupMakeActivity) pickClass(list, 2);
        fillTo30(make);

        // more info: a speed tag and an explanation, and one core card picked in ImportantActivity
        make.findViewById(R.id.more_info).performClick();
        // Robolectric starts no activity on its own, so the test builds each page opened for a
        // result itself and hands its result back with receiveResult.
        ShadowActivity.IntentForResult toMore = shadowOf(make).getNextStartedActivityForResult();
        Activity more = startForResult(toMore, MoreInfomationActivity.class);
        // This tag is saved as info_speed 快速, as checked below.
        more.findViewById(R.id.high_v).performClick();
        ((EditText) more.findViewById(R.id.cards_explain)).setText("前期铺场");
        more.findViewById(R.id.more_info_add).performClick();
        ShadowActivity.IntentForResult toImportant = shadowOf(more).getNextStartedActivityForResult();
        Activity important = startForResult(toImportant, ImportantActivity.class);
        GridView core = important.findViewById(R.id.important_cards);
        // Picks the first core card through its image child, giving important_cards_data exactly
        // one entry.
        core.getAdapter().getView(0, null, core).findViewById(R.id.iv).performClick();
        important.findViewById(R.id.finish).performClick();
        // The core card must reach the info page before moreinfo_finish is tapped, so that the
        // info page's own result carries it back to the builder.
        shadowOf(more).receiveResult(toImportant.intent, shadowOf(important).getResultCode(), shadowOf(important).getResultIntent());
        more.findViewById(R.id.moreinfo_finish).performClick();
        shadowOf(make).receiveResult(toMore.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());

        // Finishing asks for a name in a dialog; confirming it saves the deck, closes the builder
        // and opens the info page.
        make.findViewById(R.id.btn_finish).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.prompt_dlg_name)).setText("法师快攻");
        name.findViewById(R.id.prompt_dlg_sure).performClick();
        // follow is called only after the builder is finishing, which happens once the save has
        // run.
        ScreenDriver.runUntil(() -> make.isFinishing());
        Activity info = ScreenDriver.follow(make, 1000);
        assertTrue(info instanceof CardsGroupInfoActivity);

        // saved: the deck file and the index the list reads
        JSONObject index = JSON.parseObject(read(new File(jsonDir, "jsonFile")));
        // Only this deck exists, so each list holds one entry followed by its trailing comma.
        assertEquals("法师快攻,", index.getString("cards_name"));
        assertEquals("4,", index.getString("Occpation_ID"));
        assertEquals("法师,", index.getString("Occpation_name"));
        assertEquals("normal,", index.getString("model_type"));
        // Removing the comma from the single-entry list leaves the deck file's name.
        String fileName = index.getString("file_name").replace(",", "");
        JSONObject deck = JSON.parseObject(read(new File(jsonDir, fileName))).getJSONObject("data");
        // Each data1 entry is one card id with a count of copies, so the deck size is the sum of
        // counts. For example, 14 cards with 2 copies and 2 with 1 copy give 30.
        int total = 0;
        for (Object card : deck.getJSONArray("data1")) {
            total += ((JSONObject) card).getIntValue("count");
        }
        assertEquals(30, total);
        assertEquals(1, deck.getJSONArray("important_cards_data").size());
        assertEquals("快速", deck.getString("info_speed"));
        assertEquals("前期铺场", deck.getString("cards_explain"));
        // The deck file stores the mode as the text 标准, while the index stores it as normal.
        assertEquals("标准", deck.getString("modeltype"));

        // exported, once the page has read the deck: the code is made by the server and copied to the clipboard
        assertTrue(ScreenDriver.runUntil(() -> ((TextView) info.findViewById(R.id.free_cards_num)).getText().length() > 0));
        // The first tap asks for the code and shows it in code_result_tv; the second tap, below,
        // copies the shown code.
        info.findViewById(R.id.copy_code_tv).performClick();
        TextView shown = info.findViewById(R.id.code_result_tv);
        assertTrue(ScreenDriver.runUntil(() -> shown.getText().length() > 0));
        String code = shown.getText().toString();
        info.findViewById(R.id.copy_code_tv).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // listed, and a tap opens its info page
        Activity list2 = openThroughTransfer(LIST);
        GridView decks = list2.findViewById(R.id.gs_gridView);
        // Two items: the saved deck at position 1, and position 0, which is tapped further down
        // before a code is typed.
        assertEquals(2, decks.getAdapter().getCount());
        decks.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent from the queue, so the peek further down sees
        // only the start that follows the import.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CardsGroupInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(fileName, opened.getStringExtra("file_name"));

        // imported back: the code gives the same 30 cards of the same class and mode in the builder
        ScreenDriver.run(600);
        decks.performItemClick(null, 0, 0);
        ((EditText) list2.findViewById(R.id.code_card_input)).setText(code);
        list2.findViewById(R.id.code_card_make).performClick();
        // peekNextStartedActivity leaves the intent in the queue, and follow then opens that page.
        assertTrue(ScreenDriver.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity rebuilt = ScreenDriver.follow(list2, 1000);
        assertTrue(rebuilt instanceof CardsGroupMakeActivity);
        // The class id and the mode are recovered from the code alone, since the builder is
        // started from it with no deck file.
        assertEquals("4", rebuilt.getIntent().getStringExtra("ID"));
        assertEquals("normal", rebuilt.getIntent().getStringExtra("modelType"));
        TextView number = rebuilt.findViewById(R.id.cgm_number);
        assertTrue(ScreenDriver.runUntil(() -> "30/30".equals(number.getText().toString())));
    }

    /**
     * The speed tag chosen below marks the page as changed, which is why the back key asks before
     * leaving.
     */
    @Test
    public void moreInfoLeftByTheBackKeyAfterAChoiceAsksFirst() throws Exception {
        Activity list = openThroughTransfer(LIST);
        list.findViewById(R.id.gsa_image).performClick();
        CardsGroupMakeActivity make = (CardsGroupMakeActivity) pickClass(list, 2);
        make.findViewById(R.id.more_info).performClick();
        Activity more = startForResult(shadowOf(make).getNextStartedActivityForResult(), MoreInfomationActivity.class);
        more.findViewById(R.id.high_v).performClick();

        // Both halves of a key press are sent, as a real back key would send them.
        more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("没有保存当前信息，您确定要退出吗", ((TextView) leave.findViewById(R.id.tv_dlg_text)).getText().toString());
        // While the question is shown, the page stays open; only the dialog's right button closes
        // it.
        assertFalse(more.isFinishing());
        leave.findViewById(R.id.tv_dlg_right).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void builderKeepsOneLegendTwoCopiesAndThirtyCards() throws Exception {
        Activity list = openThroughTransfer(LIST);
        list.findViewById(R.id.gsa_image).performClick();
        CardsGroupMakeActivity make = (CardsGroupMakeActivity) pickClass(list, 2);
        GridView cards = make.findViewById(R.id.gs_gridView_card);
        TextView number = make.findViewById(R.id.cgm_number);
        int legend = -1;
        int common = -1;
        // Reads the full card data from the app's assets. Entries with rarity_id "5" are the cards
        // that the builder limits to one copy, as the toast below shows.
        JSONArray pack = JSON.parseObject(asset("guide/tblcards/total/total.json")).getJSONArray("data");
        // Records the first grid position of a one-copy card and of any other card; each stays -1
        // if the grid has none of that kind.
        for (int p = 0; p < cards.getAdapter().getCount(); p++) {
            String id = ((CardsIDBean.CardsBean) cards.getAdapter().getItem(p)).getId();
            for (Object o : pack) {
                JSONObject c = (JSONObject) o;
                if (c.getString("id").equals(id)) {
                    if ("5".equals(c.getString("rarity_id")) && legend < 0) {
                        legend = p;
                    } else if (!"5".equals(c.getString("rarity_id")) && common < 0) {
                        common = p;
                    }
                }
            }
        }
        // The second tap on the same one-copy card is refused with a toast.
        tap(cards, legend);
        tap(cards, legend);
        assertEquals("传说卡只能选择一张", ShadowToast.getTextOfLatestToast());
        // The third tap on the same card is refused, so the count is 1 + 2 = 3.
        tap(cards, common);
        tap(cards, common);
        tap(cards, common);
        assertEquals("普通卡只能选择两张", ShadowToast.getTextOfLatestToast());
        assertEquals("3/30", number.getText().toString());
        // fillTo30 keeps cycling through the grid; taps the rules refuse leave the count
        // unchanged, so it continues until 30 cards are chosen.
        fillTo30(make);
        // Once 30 cards are chosen, any further pick is refused, whatever the card.
        tap(cards, common);
        assertEquals("已经选择30张卡牌了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("30/30", number.getText().toString());

        // the cost filter, then the name search
        make.findViewById(R.id.layout_Cost).performClick();
        ((GridView) make.findViewById(R.id.gs_cost_gridView)).performItemClick(null, 2, 2);
        assertEquals("1费", ((TextView) make.findViewById(R.id.cgm_TextCost)).getText().toString());
        assertTrue(cards.getAdapter().getCount() > 0);
        for (int p = 0; p < cards.getAdapter().getCount(); p++) {
            assertEquals("1", ((CardsIDBean.CardsBean) cards.getAdapter().getItem(p)).getCost_id());
        }
        ((EditText) make.findViewById(R.id.card_search_edit)).setText("精灵");
        assertTrue(cards.getAdapter().getCount() > 0);
        for (int p = 0; p < cards.getAdapter().getCount(); p++) {
            assertTrue(((CardsIDBean.CardsBean) cards.getAdapter().getItem(p)).getName().contains("精灵"));
        }

        // leaving with chosen cards asks first
        make.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("退出会清空当前已选卡牌\n确认退出?", ((TextView) leave.findViewById(R.id.tv_dlg_text)).getText().toString());
        assertFalse(make.isFinishing());
        leave.findViewById(R.id.tv_dlg_right).performClick();
        assertTrue(make.isFinishing());
    }

    @Test
    public void longPressOnACardOpensItsDetailWithoutPickingIt() throws Exception {
        Activity list = openThroughTransfer(LIST);
        list.findViewById(R.id.gsa_image).performClick();
        CardsGroupMakeActivity make = (CardsGroupMakeActivity) pickClass(list, 2);
        // longPressFirstCard returns the started intent; the count staying at 0/30 shows that the
        // long press picked nothing.
        Intent next = longPressFirstCard((GridView) make.findViewById(R.id.gs_gridView_card));
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0/30", ((TextView) make.findViewById(R.id.cgm_number)).getText().toString());
    }

    @Test
    public void backKeyWithChosenCardsKeepsTheBuilderOpenBehindItsQuestion() throws Exception {
        Activity list = openThroughTransfer(LIST);
        list.findViewById(R.id.gsa_image).performClick();
        CardsGroupMakeActivity make = (CardsGroupMakeActivity) pickClass(list, 2);
        // One card is chosen, so the back key asks before leaving instead of closing the builder.
        tap((GridView) make.findViewById(R.id.gs_gridView_card), 0);
        make.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        make.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("退出会清空当前已选卡牌\n确认退出?", ((TextView) leave.findViewById(R.id.tv_dlg_text)).getText().toString());
        assertFalse(make.isFinishing());
        // The chosen card is still counted behind the question, so nothing is cleared until the
        // user confirms.
        assertEquals("1/30", ((TextView) make.findViewById(R.id.cgm_number)).getText().toString());
    }

    @Test
    public void deckDeletedInEditMode() throws Exception {
        // Seeds two decks, a wild mage deck and a normal paladin deck, each holding two copies of
        // one card.
        saveDeck("1001.json", "奥术法", "4", "法师", "103", "wild");
        saveDeck("1002.json", "圣光骑", "5", "圣骑士", "104", "normal");
        Activity list = openThroughTransfer(LIST);
        GridView decks = list.findViewById(R.id.gs_gridView);
        // The class filter leaves position 0 and the paladin deck, which appears at position 1.
        chooseClass(list, "圣骑士");
        assertEquals("圣骑士卡组", ((TextView) list.findViewById(R.id.gs_title)).getText().toString());
        assertEquals(2, decks.getAdapter().getCount());
        assertEquals("圣光骑", ((TextView) decks.getAdapter().getView(1, null, decks).findViewById(R.id.cn_name)).getText().toString());
        chooseClass(list, "全部");
        // With every class shown, the grid holds position 0 and both decks.
        assertEquals(3, decks.getAdapter().getCount());

        // Edit mode shows the editor grid. Its row 0 is the first deck of the index, 1001.json, as
        // the checks below show. Its iv3 marks that row, and delete then asks for confirmation.
        list.findViewById(R.id.gs_edit).performClick();
        GridView editor = list.findViewById(R.id.deckeditor_gd);
        assertEquals(View.VISIBLE, list.findViewById(R.id.deckeditorlayout).getVisibility());
        editor.getAdapter().getView(0, null, editor).findViewById(R.id.iv3).performClick();
        list.findViewById(R.id.deckeditor_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dlg_sure).performClick();

        // Every list in the index loses the deleted deck's entry together with the entry's comma,
        // and the deck's file is removed from the folder.
        JSONObject index = JSON.parseObject(read(new File(jsonDir, "jsonFile")));
        assertEquals("圣光骑,", index.getString("cards_name"));
        assertEquals("1002.json,", index.getString("file_name"));
        assertEquals("normal,", index.getString("model_type"));
        assertFalse(new File(jsonDir, "1001.json").exists());
        assertEquals(1, editor.getAdapter().getCount());
    }

    @Test
    public void badCodeRefusedAndRetryWaitsThirtySeconds() throws Exception {
        Activity list = openThroughTransfer(LIST);
        list.findViewById(R.id.gsa_image).performClick();
        ((EditText) list.findViewById(R.id.code_card_input)).setText("HSbm90IGEgZGVjaw");
        list.findViewById(R.id.code_card_make).performClick();
        // The make button is enabled again once the request has ended, which is when the failure
        // toast has been shown.
        assertTrue(ScreenDriver.runUntil(() -> list.findViewById(R.id.code_card_make).isEnabled()));
        assertEquals("代码解析失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A second attempt right after the first is refused by the 30-second interval rule, with
        // its own toast.
        list.findViewById(R.id.code_card_make).performClick();
        assertEquals("亲，生成卡组需要30秒的间隔哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoPageSavesScreenshotAndSharesWhileLoggedIn() throws Exception {
        // The seeded deck holds two copies of card 103. The info page counts them as 2 minions, 0
        // spells and 2 rare cards.
        saveDeck("1001.json", "奥术法", "4", "法师", "103", "wild");
        Activity list = openThroughTransfer(LIST);
        // A saved user with an id and a token counts as logged in, which sharing needs.
        UserBean.UserMasterBean user = new UserBean.UserMasterBean();
        user.setUser_id("7");
        user.setToken("t7");
        AppEngine.getInstance().getUserInfoHelper().saveUser(user);
        ((GridView) list.findViewById(R.id.gs_gridView)).performItemClick(null, 1, 1);
        Activity info = ScreenDriver.follow(list, 1000);
        TextView minions = info.findViewById(R.id.cgia_Servant);
        assertTrue(ScreenDriver.runUntil(() -> "2".equals(minions.getText().toString())));
        assertEquals("0", ((TextView) info.findViewById(R.id.cgia_Spell)).getText().toString());
        assertEquals("2", ((TextView) info.findViewById(R.id.rare_cards_num)).getText().toString());

        info.findViewById(R.id.img_screenshot).performClick();
        File pictures = new File(app.getExternalFilesDir(null), Environment.DIRECTORY_PICTURES);
        // Files.walk searches the Pictures folder and all its subfolders for the saved png.
        assertTrue(ScreenDriver.runUntil(() -> Files.walk(pictures.toPath()).anyMatch(f -> f.toString().endsWith(".png"))));

        info.findViewById(R.id.cgia_share_btn).performClick();
        assertTrue(ScreenDriver.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The test server records what the page posted. cards_ids lists one id per copy, so a
        // count of 2 gives "103,103".
        JSONArray posted = (JSONArray) server.state.get("posted_decks");
        JSONObject deck = posted.getJSONObject(0);
        assertEquals("奥术法", deck.getString("title"));
        assertEquals("103,103", deck.getString("cards_ids"));
        // The URL handed to the share page ends with the id the server gave the posted deck.
        assertEquals("http://127.0.0.1:18080/api/cardgroup/share?id=" + deck.getString("id"), share.getStringExtra("URL"));
        assertTrue(ScreenDriver.start(share, 0) instanceof ShareActivity);

        // Editing opens the builder on the same file name; it loads the deck's two copies, so the
        // count reads 2/30.
        info.findViewById(R.id.cgia_Edit_btn).performClick();
        Activity edit = ScreenDriver.follow(info, 1000);
        assertEquals("1001.json", edit.getIntent().getStringExtra("file_name"));
        TextView number = edit.findViewById(R.id.cgm_number);
        assertTrue(ScreenDriver.runUntil(() -> "2/30".equals(number.getText().toString())));
    }

    @Test
    public void webPageDeckSentTwiceSavedUnderTwoNamesWhereTheListReadsThem() throws Exception {
        Activity list = openThroughTransfer(LIST);
        // The same JSON that a web page sends. dataId lists one id per copy, so "103,103,104"
        // becomes card 103 with count 2 and card 104 with count 1.
        JSONObject page = new JSONObject();
        page.put("dataGame", "lscs");
        page.put("dataType", "card_down");
        page.put("dataId", "103,103,104");
        page.put("dataRoleId", "4");
        page.put("dataRoleName", "法师");
        page.put("dataTitle", "网页法");
        page.put("core_ids", "104");
        page.put("format", "2");
        // sent twice: the second is offered the next free name of the index
        for (String name : new String[]{"[下载01]网页法", "[下载02]网页法"}) {
            AppEngine.getInstance().getJsObserveHelper().jsCall(list, page.toJSONString());
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals(name, ((EditText) prompt.findViewById(R.id.prompt_dlg_name)).getText().toString());
            prompt.findViewById(R.id.prompt_dlg_sure).performClick();
            // Each round waits until the index holds its name, so the next prompt is built after
            // the first deck is saved.
            assertTrue(ScreenDriver.runUntil(() -> new File(jsonDir, "jsonFile").exists()
                    && read(new File(jsonDir, "jsonFile")).contains(name)));
        }

        JSONObject index = JSON.parseObject(read(new File(jsonDir, "jsonFile")));
        assertEquals("[下载01]网页法,[下载02]网页法,", index.getString("cards_name"));
        assertEquals("normal,normal,", index.getString("model_type"));
        // The first deck's file, whose first data1 entry shows the repeated id merged into a count
        // of 2.
        JSONObject deck = JSON.parseObject(read(new File(jsonDir, index.getString("file_name").split(",")[0])));
        assertEquals(2, deck.getJSONObject("data").getJSONArray("data1").getJSONObject(0).getIntValue("count"));
        // Opening the deck list as an external page shows position 0 and the two saved decks.
        AppEngine.getInstance().getmStrategyHelper().gotoExternalPage(list, StrategyHelper.EXTERNAL_CARDGROUP, null);
        Activity list2 = ScreenDriver.follow(list, 1000);
        assertEquals(3, ((GridView) list2.findViewById(R.id.gs_gridView)).getAdapter().getCount());
    }

    @Test
    public void webPageDeckConfirmedTwiceUnderOneNameIsSavedOnceAndTheSecondReportsFailure() throws Exception {
        Activity list = openThroughTransfer(LIST);
        JSONObject page = new JSONObject();
        page.put("dataGame", "lscs");
        page.put("dataType", "card_down");
        page.put("dataId", "103,103,104");
        page.put("dataRoleId", "4");
        page.put("dataRoleName", "法师");
        page.put("dataTitle", "网页法");
        // sent twice before either prompt is confirmed: both offer the same free name
        AppEngine.getInstance().getJsObserveHelper().jsCall(list, page.toJSONString());
        Dialog first = ShadowDialog.getLatestDialog();
        AppEngine.getInstance().getJsObserveHelper().jsCall(list, page.toJSONString());
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("[下载01]网页法", ((EditText) second.findViewById(R.id.prompt_dlg_name)).getText().toString());
        first.findViewById(R.id.prompt_dlg_sure).performClick();
        assertTrue(ScreenDriver.runUntil(() -> new File(jsonDir, "jsonFile").exists()
                && read(new File(jsonDir, "jsonFile")).contains("[下载01]网页法")));
        // Lets a second of queued work run after the first save before the second confirm.
        ScreenDriver.run(1000);

        second.findViewById(R.id.prompt_dlg_sure).performClick();
        assertTrue(ScreenDriver.runUntil(() -> "卡组保存失败".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject index = JSON.parseObject(read(new File(jsonDir, "jsonFile")));
        assertEquals("[下载01]网页法,", index.getString("cards_name"));
        // The folder holds only the index file and the one deck file, so the second confirm wrote
        // nothing.
        assertEquals(2, jsonDir.list().length);
        assertTrue(new File(jsonDir, index.getString("file_name").replace(",", "")).exists());
    }

    @Test
    public void oldDecksMovedAndCopiedToTheList() throws Exception {
        jsonDir.mkdirs();
        // Seeds a deck file and an older index kept in the "jsonFile" shared preferences rather
        // than in a file.
        Files.write(new File(jsonDir, "900.json").toPath(), deckJson("旧卡组", "103").getBytes(StandardCharsets.UTF_8));
        app.getSharedPreferences("jsonFile", 0).edit().putString("cards_name", "旧卡组,").putString("Occpation_ID", "4,")
                .putString("Occpation_name", "法师,").putString("file_name", "900.json,").putString("model_type", "wild,").commit();
        // The move step is a private method of the application, so it is called by reflection on
        // the running instance.
        Method move = HsApplication.class.getDeclaredMethod("cardsGroupDataMovePlug");
        move.setAccessible(true);
        move.invoke(app);

        assertTrue(app.getSharedPreferences("jsonFile", 0).getAll().isEmpty());
        // The moved files are found in the same path with the package folder renamed to its .plug
        // form; replace changes every occurrence of the package name in the path.
        File plug = new File(jsonDir.getPath().replace("com.evvenix.hs", "com.evvenix.hs.plug"));
        assertTrue(new File(plug, "900.json").exists());
        // and the list's one-time copy of the old cache folder
        File oldCache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evvenix.hs/cache/json");
        oldCache.mkdirs();
        Files.write(new File(oldCache, "800.json").toPath(), deckJson("缓存卡组", "104").getBytes(StandardCharsets.UTF_8));
        // Opening the list brings the .plug folder's decks back, removes that folder, copies the
        // older cache folder once, and records this with is_copyJson = "1".
        openThroughTransfer(LIST);
        assertTrue(ScreenDriver.runUntil(() -> !plug.exists()));
        assertTrue(ScreenDriver.runUntil(() -> "1".equals(app.getSharedPreferences("copyJson", 0).getString("is_copyJson", ""))));
        assertTrue(new File(jsonDir, "800.json").exists());
        Activity list = openThroughTransfer(LIST);
        GridView decks = list.findViewById(R.id.gs_gridView);
        // Position 0 and one deck; the tap at 1 opens 900.json.
        assertEquals(2, decks.getAdapter().getCount());
        decks.performItemClick(null, 1, 1);
        assertEquals("900.json", shadowOf(app).getNextStartedActivity().getStringExtra("file_name"));
    }

    /**
     * Opens the title's class popup and taps the first item whose map "name" equals the given
     * name; it fails the test with that name when none matches.
     */
    private static void chooseClass(Activity list, String name) {
        list.findViewById(R.id.gs_title).performClick();
        GridView classes = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.profession_selectpoup);
        for (int p = 0; p < classes.getAdapter().getCount(); p++) {
            if (name.equals(((java.util.Map<?, ?>) classes.getAdapter().getItem(p)).get("name"))) {
                classes.performItemClick(null, p, p);
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Taps the class at a position of the add page's class grid, follows to the builder, and
     * returns it only once its card grid has an adapter with at least one card.
     */
    private Activity pickClass(Activity list, int position) throws Exception {
        GridView classes = list.findViewById(R.id.gs_grid_Occupation);
        classes.performItemClick(null, position, position);
        Activity make = ScreenDriver.follow(list, 1000);
        GridView cards = make.findViewById(R.id.gs_gridView_card);
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0));
        return make;
    }

    /**
     * Position p wraps to 0 after the last card, so a second pass adds second copies. With 20
     * one-copy-limited cards and 5 others, one pass adds 25 cards and the second pass adds 5 more.
     * The loop never ends if the shown cards cannot make 30.
     */
    private void fillTo30(Activity make) {
        GridView cards = make.findViewById(R.id.gs_gridView_card);
        TextView number = make.findViewById(R.id.cgm_number);
        for (int p = 0; !"30/30".equals(number.getText().toString()); p = (p + 1) % cards.getAdapter().getCount()) {
            tap(cards, p);
        }
    }

    /**
     * Hands the item listener a view built by the adapter for that position, instead of the null
     * that other taps in this file pass.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * The started-for-result request is also queued as a plain started activity, so it is taken
     * from the queue first. Otherwise later getNextStartedActivity or peek checks would see it.
     * The target class is then checked, and the page is built from the same intent.
     */
    private Activity startForResult(ShadowActivity.IntentForResult request, Class<? extends Activity> page) {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, request.intent).setup().get();
    }

    /** A deck in the app's save format: its file and its entry in the jsonFile index. */
    private void saveDeck(String file, String name, String classId, String className, String card, String mode)
            throws Exception {
        // Creates the folder, writes the deck file, and appends one entry plus a comma to each
        // list. The index starts empty when its file is absent, so the first call gives single
        // entries such as "奥术法,".
        jsonDir.mkdirs();
        Files.write(new File(jsonDir, file).toPath(), deckJson(name, card).getBytes(StandardCharsets.UTF_8));
        File indexFile = new File(jsonDir, "jsonFile");
        JSONObject index = indexFile.exists() ? JSON.parseObject(read(indexFile)) : new JSONObject();
        index.put("cards_name", index.getString("cards_name") == null ? name + "," : index.getString("cards_name") + name + ",");
        index.put("Occpation_ID", (index.getString("Occpation_ID") == null ? "" : index.getString("Occpation_ID")) + classId + ",");
        index.put("Occpation_name", (index.getString("Occpation_name") == null ? "" : index.getString("Occpation_name")) + className + ",");
        index.put("file_name", (index.getString("file_name") == null ? "" : index.getString("file_name")) + file + ",");
        index.put("model_type", (index.getString("model_type") == null ? "" : index.getString("model_type")) + mode + ",");
        Files.write(indexFile.toPath(), index.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The deck holds one card id with two copies, no core cards, an empty explanation and the mode
     * text 狂野.
     */
    private static String deckJson(String name, String card) {
        JSONObject data = new JSONObject();
        data.put("data1", JSON.parseArray("[{\"id\":\"" + card + "\",\"count\":2}]"));
        data.put("important_cards_data", new JSONArray());
        data.put("cards_name", name);
        data.put("cards_explain", "");
        data.put("modeltype", "狂野");
        return new JSONObject().fluentPut("data", data).toJSONString();
    }

    /**
     * Reads the whole file as UTF-8, the encoding in which the helpers write it.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The assets path is relative to the working directory, so it resolves only when the tests run
     * from the folder that contains 002_com.
     */
    private String asset(String path) throws Exception {
        return new String(Files.readAllBytes(new File("002_com/src/main/assets", path).toPath()), StandardCharsets.UTF_8);
    }
}
