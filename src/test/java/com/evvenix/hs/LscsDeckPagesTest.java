/*
 * Exercises the lscs deck pages end to end under Robolectric. Each test opens a page by intent,
 * lets ScreenDriver run its queued work, taps views and follows the next started activity. It then
 * checks what the pages show, the toasts, the rows CardGroupDao stores and the data recorded in
 * server.state, which some tests also seed before a page loads. forgetDecksAndUser runs around
 * every test, so each one starts signed out with no stored decks, and tests that post to the
 * server call login first. The dialog and publishedTab helpers reach views that live in dialog
 * fragments or tab fragments rather than in the page's own layout.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.UserBean;
import com.pelrodex.lscs.cache.CardGroupDao;
import com.pelrodex.lscs.cards.activity.CardGroupLibraryActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrodex.lscs.simulation.activity.CardGamerDetailActivity;
import com.pelrodex.lscs.simulation.activity.CardGamerDetailShareActivity;
import com.pelrodex.lscs.simulation.activity.CardGamerDetailCommentActivity;
import com.pelrodex.lscs.simulation.activity.CardGroupDataDetailActivity;
import com.pelrodex.lscs.simulation.activity.CardGroupDataDetailCommentActivity;
import com.pelrodex.lscs.simulation.activity.CardGroupDataDetailShareActivity;
import com.pelrodex.lscs.simulation.activity.CardGroupActivity;
import com.pelrodex.lscs.simulation.activity.CardGroupHomeActivity;
import com.pelrodex.lscs.simulation.activity.PublishCardGroupActivity;
import com.pelrodex.lscs.simulation.activity.CardGroupInfoActivity;
import com.pelrodex.lscs.simulation.activity.CardGroupInfoShareActivity;
import com.pelrodex.lscs.simulation.activity.ChoiceCardGroupActivity;
import com.pelrodex.lscs.simulation.activity.ChoiceProfessionActivity;
import com.pelrodex.lscs.simulation.activity.ImportantCardActivity;
import com.pelrodex.lscs.simulation.activity.MakeCardMoreActivity;
import com.pelrodex.lscs.simulation.activity.MakeCardGroupActivity;
import com.pelrodex.lscs.simulation.view.CardGroupPublishProgramFragment;
import com.pelrodex.lscs.simulation.view.CardGroupStatusView;

import com.pelrodex.lscs.entity.CardGroupBean;
import com.pelrodex.router.component.ILSCSService;
import com.pelrodex.router.component.RouterRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LscsDeckPagesTest extends AppTest {

    /** The module's database and the signed-in user outlive a test in this JVM: each test starts without them. */
    @Before
    @After
    public void forgetDecksAndUser() {
        // Deleting every stored group and then dropping the user leaves each test with an empty
        // deck table and no session. Running the same step after a test as well keeps a failed
        // test's rows from reaching the next one.
        CardGroupDao.deleteAllCardGroups(RuntimeEnvironment.getApplication());
        AppEngine.getInstance().getUserInfoHelper().saveUser(null);
    }

    /**
     * Stores a user with id "7" and token "t7" as the signed-in user. The pages read it when they
     * act: in the export test it is set after the page opened and is still picked up by the later
     * menu tap.
     */
    private static void login() {
        UserBean.UserMasterBean user = new UserBean.UserMasterBean();
        user.setUser_id("7");
        user.setToken("t7");
        user.setNickname("tavern");
        AppEngine.getInstance().getUserInfoHelper().saveUser(user);
    }

    /**
     * One deck travels the whole path. It is made from the empty state, named, stored locally,
     * uploaded, and then restored from the server once the local table is cleared.
     */
    @Test
    public void aDeckIsMadeSavedSyncedAndListed() throws Exception {
        login();
        final Activity decks = openByIntent(CardGroupActivity.class);
        // Gives the decks page 1000 ms of run time before its empty view is tapped.
        ScreenDriver.run(1000);
        // nothing on the server yet: the empty view leads to making a deck
        ((CardGroupStatusView) decks.findViewById(R.id.status_view)).getEmptyView().performClick();
        final Activity choice = ScreenDriver.follow(decks, 1000);
        assertTrue(choice instanceof ChoiceCardGroupActivity);
        final RecyclerView roles = choice.findViewById(R.id.rvFamily);
        // The role list must hold all ten entries before layout, otherwise getChildAt finds no
        // rows to click.
        assertTrue(ScreenDriver.runUntil(() -> roles.getAdapter().getItemCount() == 10));
        layout(roles);
        // The third role row. The deck posted below carries role_id "4", so this row is the role
        // stored as "4".
        roles.getChildAt(2).performClick();
        final Activity make = ScreenDriver.follow(choice, 1000);
        assertTrue(make instanceof MakeCardGroupActivity);
        final RecyclerView cards = make.findViewById(R.id.card_recycler_view);
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter().getItemCount() > 3));
        layout(cards);
        // Row 0 is tapped twice and row 1 once, giving three cards. The counter shows "3/30" and
        // the server later receives cards_ids "101,101,102": ids in tap order, with the repeated
        // card listed twice.
        cards.getChildAt(0).performClick();
        cards.getChildAt(0).performClick();
        cards.getChildAt(1).performClick();
        ScreenDriver.run(300);
        assertEquals("3/30", ((TextView) make.findViewById(R.id.cards_number)).getText().toString());
        // Finishing opens the naming dialog, which is looked up by its fragment tag after 300 ms
        // have run.
        make.findViewById(R.id.btn_finish).performClick();
        ScreenDriver.run(300);
        View dialog = dialog(make, "AnzoUiDialog");
        // The name typed here becomes the title the server receives.
        find(dialog, EditText.class).setText("我的法师");
        withText(dialog, "确定").performClick();
        // Confirming starts CardGroupInfoActivity, which follow returns as the next activity
        // started from make.
        final Activity info = ScreenDriver.follow(make, 1000);
        assertTrue(info instanceof CardGroupInfoActivity);
        // saved in SQLite, then sent: the server's id comes back as the local plan id
        assertTrue(ScreenDriver.runUntil(() -> "1".equals(new CardGroupDao().queryCardGroups(info, null).get(0).getPlanId())));
        // The first deck the server recorded under lscs.usergroups.
        JSONObject sent = ((JSONArray) server.state.get("lscs.usergroups")).getJSONObject(0);
        assertEquals("我的法师", sent.getString("title"));
        assertEquals("4", sent.getString("role_id"));
        assertEquals("101,101,102", sent.getString("cards_ids"));
        // the deck's statistics, computed from its cards
        final ViewGroup form = info.findViewById(R.id.form_layout);
        // Three rows of statistics. With two copies of 101 and one of 102, the first row counts 3
        // and the second 0, so all three cards fall under the first row's kind.
        assertTrue(ScreenDriver.runUntil(() -> form.getChildCount() == 3));
        assertEquals("随从3", ((TextView) form.getChildAt(0)).getText().toString());
        assertEquals("魔法0", ((TextView) form.getChildAt(1)).getText().toString());

        // on a new device the decks page syncs the deck back from the server
        new CardGroupDao().clearCardGroups(info);
        // With the local table cleared, a fresh decks page has only the server's copy to build its
        // list from.
        final Activity again = ScreenDriver.start(new Intent(RuntimeEnvironment.getApplication(), CardGroupActivity.class), 0);
        final RecyclerView list = again.findViewById(R.id.card_group_rv);
        // With a single deck on the server, the adapter reaches two items, and one of them carries
        // the deck's name.
        assertTrue(ScreenDriver.runUntil(() -> list.getAdapter().getItemCount() == 2));
        layout(list);
        assertTrue(withText(list, "我的法师") != null);
        // Syncing also writes the deck back into SQLite under role "4", with its name intact.
        assertEquals("我的法师", new CardGroupDao().queryCardGroups(again, "4").get(0).getGroupName());
    }

    /**
     * A deck passed in as JSON is shown and its code exported. Sharing posts the deck, and the
     * exported code then rebuilds a full deck on the choice page.
     */
    @Test
    public void aDecksCodeIsExportedAndImportedIntoANewDeck() throws Exception {
        StringBuilder info = new StringBuilder();
        // Fourteen ids, 101 to 114, with two copies each make 28 cards. Two copies of 301 bring
        // the total to 30, which is why the imported copy later shows "30/30".
        for (int id = 101; id <= 114; id++) {
            info.append(info.length() == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\",\"count\":2}");
        }
        info.append(",{\"id\":\"301\",\"count\":2}");
        final Activity deck = openByIntent(CardGroupInfoActivity.class, "params_role_id", "4", "params_name", "法师卡组",
                "params_type", "1", "params_data", "{\"data\":{\"cards_name\":\"法师卡组\",\"data_info\":[" + info + "]}}");
        final TextView code = deck.findViewById(R.id.code_result_tv);
        final ViewGroup rows = deck.findViewById(R.id.card_left_layout);
        assertTrue(ScreenDriver.runUntil(() -> rows.getChildCount() > 0));
        // a card's name in the colour of its rarity (legendary)
        assertEquals(0xFFF57C00, ((TextView) withText(deck.getWindow().getDecorView(), "火车王里诺艾")).getCurrentTextColor());
        deck.findViewById(R.id.copy_code_tv).performClick();
        // The code view is read only once its text contains "HS".
        assertTrue(ScreenDriver.runUntil(() -> code.getText().toString().contains("HS")));
        String text = code.getText().toString();
        // Cuts the code out of the surrounding text, from the first "HS" up to the next
        // whitespace. For example, "码 HSabc 复制" gives "HSabc".
        String deckCode = text.substring(text.indexOf("HS")).split("\\s")[0];

        // shared: posted to the server, then the share page
        login();
        // The user is signed in only now. The menu tap both posts the deck to posted_decks and
        // shows the dialog with the share entry.
        deck.findViewById(R.id.ivMenu).performClick();
        // Waits until the latest dialog exists and contains the share entry; the posted title is
        // checked only after that.
        assertTrue(ScreenDriver.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享") != null));
        assertEquals("法师卡组", ((JSONArray) server.state.get("posted_decks")).getJSONObject(0).getString("title"));
        withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享").performClick();
        // The share page's text must come to include a card name and the deck's name.
        final Activity share = ScreenDriver.follow(deck, 1000);
        assertTrue(share instanceof CardGroupInfoShareActivity);
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(share).contains("火球术")));
        assertTrue(ScreenDriver.describe(share).contains("法师卡组"));

        // A fresh choice page imports the exported code, and the import must rebuild all 30 cards.
        final Activity choice = ScreenDriver.start(new Intent(RuntimeEnvironment.getApplication(), ChoiceCardGroupActivity.class), 0);
        ((EditText) choice.findViewById(R.id.etCardCode)).setText(deckCode);
        choice.findViewById(R.id.btnProductCard).performClick();
        // The code is resolved asynchronously, so the test waits until an activity is queued to
        // start before following it.
        assertTrue(ScreenDriver.runUntil(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        final Activity make = ScreenDriver.follow(choice, 1000);
        assertTrue(make instanceof MakeCardGroupActivity);
        final TextView count = make.findViewById(R.id.cards_number);
        assertTrue(ScreenDriver.runUntil(() -> "30/30".equals(count.getText().toString())));
        // a second code within 30 s is refused
        choice.findViewById(R.id.btnProductCard).performClick();
        assertEquals("亲，生成卡组需要30秒的间隔哦", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Saves a downloaded deck through the router service, then uses the same service to clear the
     * stored decks.
     */
    @Test
    public void theRouterServiceSavesADownloadedDeckAndClearsTheDecks() throws Exception {
        final Activity decks = openByIntent(CardGroupActivity.class);
        ScreenDriver.run(500);
        // The service is looked up in RouterRegister by the interface's simple name.
        ILSCSService service = (ILSCSService) RouterRegister.getInstance().getService(ILSCSService.class.getSimpleName());
        // dataId lists 101 twice and 301 once. The stored group info holds {"count":2,"id":"101"},
        // so repeated ids are merged into a count.
        service.saveCardGroup("{\"dataGame\":\"lscs\",\"dataType\":\"card_down\",\"dataId\":\"101,101,301\","
                + "\"dataRoleId\":\"4\",\"dataRoleName\":\"法师\",\"dataTitle\":\"快攻法\",\"format\":\"2\"}");
        ScreenDriver.run(300);
        // The name prompt appears on the decks page that is open, prefilled with "[下载]" in front
        // of dataTitle.
        View dialog = dialog(decks, "AnzoUiDialog");
        assertEquals("[下载]快攻法", find(dialog, EditText.class).getText().toString());
        withText(dialog, "确定").performClick();
        assertEquals("卡组已保存到我的卡组", ShadowToast.getTextOfLatestToast());
        CardGroupBean saved = new CardGroupDao().queryCardGroups(decks, "4").get(0);
        assertEquals("[下载]快攻法", saved.getGroupName());
        assertTrue(saved.getGroupInfo(), saved.getGroupInfo().contains("{\"count\":2,\"id\":\"101\"}"));

        // After clearCache, a query with a null role finds no rows at all.
        service.clearCache();
        assertTrue(new CardGroupDao().queryCardGroups(decks, null).isEmpty());
    }

    /**
     * Role "4" in both editors: params_type "2" offers 22 cards and "1" offers 26.
     */
    @Test
    public void aStandardDeckIsOfferedOnlyTheCardsOfSetsStillInAWildDeckAll() throws Exception {
        final Activity standard = openByIntent(MakeCardGroupActivity.class, "params_type", "2", "params_role_id", "4");
        final RecyclerView cards = standard.findViewById(R.id.card_recycler_view);
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter().getItemCount() > 0));
        assertEquals(22, cards.getAdapter().getItemCount());
        final Activity wild = ScreenDriver.start(new Intent(standard, MakeCardGroupActivity.class)
                .putExtra("params_type", "1").putExtra("params_role_id", "4"), 0);
        final RecyclerView all = wild.findViewById(R.id.card_recycler_view);
        assertTrue(ScreenDriver.runUntil(() -> all.getAdapter().getItemCount() > 0));
        assertEquals(26, all.getAdapter().getItemCount());
    }

    /**
     * Whichever mode view is tapped before a role decides the params_type of the editor that the
     * role starts.
     */
    @Test
    public void theModeTappedBeforeTheProfessionIsTheNewDecksMode() throws Exception {
        final Activity choice = openByIntent(ChoiceProfessionActivity.class);
        final android.widget.GridView roles = choice.findViewById(R.id.gs_grid_Occupation);
        assertTrue(ScreenDriver.runUntil(() -> roles.getAdapter().getCount() == 10));
        choice.findViewById(R.id.tv_wild).performClick();
        // The view argument is null; only position 2 is used by the click.
        roles.performItemClick(null, 2, 2);
        // After tv_wild, the started editor carries params_type "1".
        assertEquals("1", nextStarted().getStringExtra("params_type"));
        // a standard deck is offered only the standard cards
        choice.findViewById(R.id.tv_normal).performClick();
        // After tv_normal, the editor that opens lists 22 cards, the same count params_type "2"
        // gives.
        roles.performItemClick(null, 2, 2);
        final Activity make = ScreenDriver.follow(choice, 1000);
        final RecyclerView cards = make.findViewById(R.id.card_recycler_view);
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter().getItemCount() > 0));
        assertEquals(22, cards.getAdapter().getItemCount());
    }

    /**
     * Publishes a deck with one picked picture, checks what the server received, then deletes the
     * publish from the home's published tab.
     */
    @Test
    public void aDeckIsPublishedWithAPickedPictureOpenedAndItsPublishDeleted() throws Exception {
        login();
        final Activity publish = openByIntent(PublishCardGroupActivity.class, "params_role_id", "4",
                "params_cards_model_id", "1", "params_cards", "101,101,301,302");
        final View send = publish.findViewById(R.id.tvMenu);
        assertTrue(ScreenDriver.runUntil(() -> send.getVisibility() == View.VISIBLE));
        // Sending before the name and description are filled only shows the required-fields toast.
        send.performClick();
        assertEquals("*必填项均需要填写才可发布", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.etCardName)).setText("  冰法  ");
        ((EditText) publish.findViewById(R.id.etCardDesc)).setText("控场");
        // a picture in the device's gallery (MediaStore, which names its file), picked in the picker the add cell opens
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "deck.png");
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert returns the new row's Uri. Its DATA column then gives the file path the picture
        // must be written to.
        android.net.Uri image = publish.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        java.io.File picture;
        try (android.database.Cursor row = publish.getContentResolver().query(image,
                new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            picture = new java.io.File(row.getString(0));
        }
        // The path's folders may not exist yet. A 60×40 PNG is written there so the upload has a
        // real file whose length the server's record can be checked against.
        picture.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView shots = publish.findViewById(R.id.rvScreenshot);
        layout(shots);
        // The first cell of the screenshot list starts the picker.
        shots.getChildAt(0).findViewById(R.id.image).performClick();
        // Robolectric records started activities without running them, so the picker intent is
        // taken and started by hand.
        Intent toPick = nextStarted();
        Activity picker = ScreenDriver.start(toPick, 0);
        // Picks the first image in the picker's grid. The done button's label shows the count
        // "1/3" once one image is picked.
        find(picker.getWindow().getDecorView(), android.widget.GridView.class).performItemClick(null, 0, 0);
        withText(picker.getWindow().getDecorView(), "完成(1/3)").performClick();
        // Robolectric does not pass the picker's result back by itself, so it is delivered to the
        // publish page together with the intent that started the picker.
        org.robolectric.Shadows.shadowOf(publish).receiveResult(toPick, Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        // The one picked picture plus the cell that opens the picker make two items.
        assertEquals(2, shots.getAdapter().getItemCount());
        send.performClick();
        assertTrue(ScreenDriver.runUntil(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        final Activity detail = ScreenDriver.follow(publish, 1000);
        assertTrue(detail instanceof CardGamerDetailActivity);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = ((JSONArray) server.state.get("lscs.published")).getJSONObject(0);
        // The name was typed with spaces around it, and the title sent is trimmed.
        assertEquals("冰法", sent.getString("title"));
        assertEquals("101,101,301,302", sent.getString("new_cards"));
        // the picture was uploaded first, then named with the deck
        assertEquals(picture.length(), ((JSONArray) server.state.get("lscs.attachments")).getJSONObject(0).getLongValue("size"));
        assertEquals("[\"1\"]", sent.getJSONArray("attachments").toJSONString());
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(detail).contains("冰法")));

        // the deck home lists it; deleting the publish takes it off the server
        final Activity home = ScreenDriver.start(new Intent(RuntimeEnvironment.getApplication(), CardGroupHomeActivity.class), 0);
        // The published list lives in a tab fragment, so publishedTab opens that tab first.
        final RecyclerView programs = publishedTab(home);
        assertTrue(ScreenDriver.runUntil(() -> programs.getAdapter() != null && programs.getAdapter().getItemCount() == 1));
        layout(programs);
        assertEquals("冰法", ((TextView) programs.getChildAt(0).findViewById(R.id.tvProgramName)).getText().toString());
        // still under review: it may be deleted
        programs.getChildAt(0).findViewById(R.id.right).performClick();
        // The row's "right" view asks for confirmation in an AnzoUiDialog. Confirming shows the
        // deleted toast and leaves lscs.published empty.
        ScreenDriver.run(300);
        withText(dialog(home, "AnzoUiDialog"), "确定").performClick();
        assertTrue(ScreenDriver.runUntil(() -> "已删除方案".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(((JSONArray) server.state.get("lscs.published")).isEmpty());
    }

    /**
     * A signed-in home must not contain the sign-in text anywhere. The assertion's message is the
     * page description, so a failure prints what was shown.
     */
    @Test
    public void theDeckHomeAsksToSignInOnlyWhileSignedOut() throws Exception {
        final Activity out = openByIntent(CardGroupHomeActivity.class);
        ScreenDriver.run(300);
        assertTrue(ScreenDriver.describe(out).contains("立即登录"));
        login();
        final Activity in = ScreenDriver.start(new Intent(RuntimeEnvironment.getApplication(), CardGroupHomeActivity.class), 0);
        ScreenDriver.run(300);
        assertTrue(ScreenDriver.describe(in), !ScreenDriver.describe(in).contains("登录"));
    }

    /**
     * A row inserted with "2" as its fourth argument is listed with "标准模式", and tapping its
     * content starts CardGroupInfoActivity.
     */
    @Test
    public void theDeckHomeShowsASavedLocalDeck() throws Exception {
        final Activity library = openByIntent(CardGroupLibraryActivity.class);
        new CardGroupDao().insertCardGroup(library, "4", "法师", "2", "冰法", "{\"data\":{\"data_info\":[]}}", 1700000000000L);
        // The library's menu view leads to the deck home.
        library.findViewById(R.id.tvMenu).performClick();
        final Activity home = ScreenDriver.follow(library, 1000);
        assertTrue(home instanceof CardGroupHomeActivity);
        final RecyclerView decks = home.findViewById(R.id.rvMain);
        assertTrue(ScreenDriver.runUntil(() -> decks.getAdapter().getItemCount() == 1));
        layout(decks);
        View row = decks.getChildAt(0);
        assertEquals("冰法", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("标准模式", ((TextView) row.findViewById(R.id.tvModel)).getText().toString());
        row.findViewById(R.id.content).performClick();
        assertEquals(CardGroupInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * A tick made during an editing round that was then cancelled must not count in a later
     * delete.
     */
    @Test
    public void aLocalDeckTickedBeforeEditingWasCancelledIsNotDeleted() throws Exception {
        final Activity library = openByIntent(CardGroupLibraryActivity.class);
        new CardGroupDao().insertCardGroup(library, "4", "法师", "2", "冰法", "{\"data\":{\"data_info\":[]}}", 1700000000000L);
        new CardGroupDao().insertCardGroup(library, "4", "法师", "2", "火法", "{\"data\":{\"data_info\":[]}}", 1700000100000L);
        library.findViewById(R.id.tvMenu).performClick();
        final Activity home = ScreenDriver.follow(library, 1000);
        final RecyclerView decks = home.findViewById(R.id.rvMain);
        assertTrue(ScreenDriver.runUntil(() -> decks.getAdapter().getItemCount() == 2));
        // tick one deck, cancel editing, then tick the other and delete it
        home.findViewById(R.id.tvMenu).performClick();
        // The first tvMenu tap turns editing on, and the list is laid out again so tapTarget finds
        // the current rows.
        layout(decks);
        tapTarget(decks, "冰法").performClick();
        // The first of these two taps cancels editing and the second starts it again.
        home.findViewById(R.id.tvMenu).performClick();
        home.findViewById(R.id.tvMenu).performClick();
        layout(decks);
        tapTarget(decks, "火法").performClick();
        // The delete asks for confirmation before removing anything.
        home.findViewById(R.id.btnDelete).performClick();
        ScreenDriver.run(300);
        withText(dialog(home, "AnzoUiDialog"), "确认删除").performClick();
        // Only the deck ticked in the second round is deleted, which leaves 冰法.
        assertTrue(ScreenDriver.runUntil(() -> decks.getAdapter().getItemCount() == 1));
        layout(decks);
        assertEquals("冰法", ((TextView) decks.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    /**
     * Two published decks are seeded straight into the server state before the home opens.
     */
    @Test
    public void theDeckHomeShowsEveryPublishedDeckOnOneScreen() throws Exception {
        login();
        JSONArray sent = (JSONArray) server.state.computeIfAbsent("lscs.published", k -> new JSONArray());
        for (String title : new String[]{"冰法", "火法"}) {
            // The ids come out as "1" and "2", because the list size is read before each add.
            sent.add(new JSONObject().fluentPut("id", String.valueOf(sent.size() + 1)).fluentPut("title", title)
                    .fluentPut("new_cards", "101,101").fluentPut("role_id", "4").fluentPut("group_mode", "2")
                    .fluentPut("status", "0").fluentPut("create_time", "1500000000"));
        }
        final Activity home = openByIntent(CardGroupHomeActivity.class);
        final RecyclerView programs = publishedTab(home);
        assertTrue(ScreenDriver.runUntil(() -> programs.getAdapter() != null && programs.getAdapter().getItemCount() == 2));
        // getChildCount counts only the rows laid out, unlike getItemCount, so two children means
        // both rows fit on the screen.
        layout(programs);
        // each row is as tall as its content, so both decks are on screen
        assertEquals(2, programs.getChildCount());
    }

    /**
     * Speed, explanation and a core card set on the more page travel back to the editor and are
     * stored in the saved deck's data.
     */
    @Test
    public void aDecksCoreCardsTagsAndExplainAreSavedWithIt() throws Exception {
        final Activity choice = openByIntent(ChoiceProfessionActivity.class);
        final android.widget.GridView roles = choice.findViewById(R.id.gs_grid_Occupation);
        assertTrue(ScreenDriver.runUntil(() -> roles.getAdapter().getCount() == 10));
        roles.performItemClick(null, 2, 2);
        final Activity make = ScreenDriver.follow(choice, 1000);
        final RecyclerView cards = make.findViewById(R.id.card_recycler_view);
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter().getItemCount() > 3));
        layout(cards);
        // Rows 0 and 1 are cards 101 and 102, the same ids the first test's cards_ids show for
        // this role.
        cards.getChildAt(0).performClick();
        cards.getChildAt(1).performClick();
        ScreenDriver.run(300);
        // btn_more opens the page for extra deck details.
        make.findViewById(R.id.btn_more).performClick();
        final Activity more = ScreenDriver.follow(make, 300);
        assertTrue(more instanceof MakeCardMoreActivity);
        ((ViewGroup) more.findViewById(R.id.speed_label_layout)).getChildAt(0).performClick();
        ((EditText) more.findViewById(R.id.cards_explain)).setText(" 先手火球 ");
        // The first speed label yields info_speed "1". The explanation is typed with spaces around
        // it and stored trimmed.
        RecyclerView core = more.findViewById(R.id.card_important_recycler_view);
        layout(core);
        // The first cell of the core-card list starts the core-card picker.
        core.getChildAt(0).performClick();
        final Activity important = ScreenDriver.follow(more, 300);
        assertTrue(important instanceof ImportantCardActivity);
        RecyclerView pick = important.findViewById(R.id.card_recycler_view);
        layout(pick);
        // Row 1 of the picker is card 102, the id that the saved important_cards_data holds.
        pick.getChildAt(1).performClick();
        important.findViewById(R.id.complete).performClick();
        org.robolectric.Shadows.shadowOf(more).receiveResult(org.robolectric.Shadows.shadowOf(more).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(important).getResultIntent());
        // Each result is handed back by hand: first the core pick to more, then more's result to
        // make. Without both steps the saved deck would lack these fields.
        more.findViewById(R.id.more_complete).performClick();
        org.robolectric.Shadows.shadowOf(make).receiveResult(org.robolectric.Shadows.shadowOf(make).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(more).getResultIntent());

        make.findViewById(R.id.btn_finish).performClick();
        ScreenDriver.run(300);
        withText(dialog(make, "AnzoUiDialog"), "确定").performClick();
        // The group info of the first stored row is JSON whose data object holds the extra fields.
        JSONObject saved = JSONObject.parseObject(new CardGroupDao().queryCardGroups(make, null).get(0).getGroupInfo()).getJSONObject("data");
        assertEquals("先手火球", saved.getString("cards_explain"));
        assertEquals("102", saved.getJSONArray("important_cards_data").getJSONObject(0).getString("id"));
        assertEquals("1", saved.getString("info_speed"));
    }

    /**
     * Decks kept in the old format of one file each plus an index are moved into SQLite by the
     * router service.
     */
    @Test
    public void theRouterServiceMovesTheOldDecksIntoTheDatabase() throws Exception {
        final Activity decks = openByIntent(CardGroupActivity.class);
        // two decks as the old deck pages keep them: a file each, named by its time, and the jsonFile index
        String dir = com.evvenix.hs.ui.game.Tool.JsonUtils.getwrapperExternalFilesDir(decks);
        // The index under "jsonFile" lists roles, role ids, file names and deck names as parallel
        // comma-terminated lists. Position 0 therefore joins 法师, "4", 1500000000000.json and 冰法.
        new java.io.File(dir).mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "1500000000000.json").toPath(), ("{\"data\":{\"cards_name\":\"x\","
                + "\"modeltype\":\"狂野\",\"data1\":[{\"id\":\"101\",\"count\":2},{\"id\":\"\",\"count\":1}]}}").getBytes("UTF-8"));
        java.nio.file.Files.write(new java.io.File(dir, "1600000000000.json").toPath(), "{\"data\":{\"data1\":[]}}".getBytes("UTF-8"));
        com.evvenix.hs.ui.game.Tool.JsonUtils.saveSharePreToJson(decks, "jsonFile", "{\"Occpation_name\":\"法师,猎人,\","
                + "\"Occpation_ID\":\"4,3,\",\"file_name\":\"1500000000000.json,1600000000000.json,\",\"cards_name\":\"冰法,打脸猎,\"}");
        // migrateOldCardGroup takes the page as its context.
        ILSCSService service = (ILSCSService) RouterRegister.getInstance().getService(ILSCSService.class.getSimpleName());
        service.migrateOldCardGroup(decks);
        CardGroupBean mage = new CardGroupDao().queryCardGroups(decks, "4").get(0);
        assertEquals("冰法", mage.getGroupName());
        // The old file's modeltype "狂野" is stored as "1".
        assertEquals("1", JSONObject.parseObject(mage.getGroupInfo()).getJSONObject("data").getString("modeltype"));
        // Of the two data1 entries, only one reaches data_info.
        assertEquals(1, JSONObject.parseObject(mage.getGroupInfo()).getJSONObject("data").getJSONArray("data_info").size());
        assertEquals("打脸猎", new CardGroupDao().queryCardGroups(decks, "3").get(0).getGroupName());
        // The old folder is removed once its decks have been moved.
        assertTrue(!new java.io.File(dir).exists());
    }

    @Test
    public void aDataDeckIsShownImportedAndShared() throws Exception {
        // The comment variant of the data deck page, opened for deck 1001 with the bronze range.
        final Activity deck = openByIntent(CardGroupDataDetailCommentActivity.class, "param_rank_range", "bronze",
                "param_game_type", "RANKED_STANDARD", "param_deck_id", "1001");
        final TextView rate = deck.findViewById(R.id.tvWinRate);
        // the bronze games; the deck below, with a range that names no rank, counts every rank
        assertTrue(ScreenDriver.runUntil(() -> "54.0%".equals(rate.getText().toString())));
        // The name and the 6400 shown here come from the same load as the rate, so they can be
        // read once the rate is shown.
        assertEquals("快攻德", ((TextView) deck.findViewById(R.id.tvName)).getText().toString());
        assertEquals("6400", ((TextView) deck.findViewById(R.id.tvRound)).getText().toString());
        // Downloading saves at once without a naming dialog, under role "2", with two copies of
        // card 201 stored as one count.
        deck.findViewById(R.id.ivDownload).performClick();
        assertEquals("导入到我的卡组成功", ShadowToast.getTextOfLatestToast());
        CardGroupBean saved = new CardGroupDao().queryCardGroups(deck, "2").get(0);
        assertEquals("快攻德", saved.getGroupName());
        assertTrue(saved.getGroupInfo(), saved.getGroupInfo().contains("{\"count\":2,\"id\":\"201\"}"));
        // The menu's share entry opens the share page.
        deck.findViewById(R.id.ivMenu).performClick();
        withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享").performClick();
        final Activity share = ScreenDriver.follow(deck, 500);
        assertTrue(share instanceof CardGroupDataDetailShareActivity);
        assertTrue(ScreenDriver.describe(share).contains("快攻德"));
        // the deck has no poster: the picture is taken all the same
        final android.widget.ImageView preview = share.findViewById(R.id.ivMainPic);
        assertTrue(ScreenDriver.runUntil(() -> preview.getDrawable() != null));

        // The plain detail page, opened with range "1" and RANKED_WILD for deck 1002, shows 51.8%.
        final Activity plain = ScreenDriver.start(new Intent(deck, CardGroupDataDetailActivity.class)
                .putExtra("param_rank_range", "1").putExtra("param_game_type", "RANKED_WILD").putExtra("param_deck_id", "1002"), 0);
        final TextView plainRate = plain.findViewById(R.id.tvWinRate);
        assertTrue(ScreenDriver.runUntil(() -> "51.8%".equals(plainRate.getText().toString())));
    }

    @Test
    public void aDataDecksCopyButtonCopiesItsCode() throws Exception {
        final Activity deck = openByIntent(CardGroupDataDetailActivity.class, "param_rank_range", "1",
                "param_game_type", "RANKED_WILD", "param_deck_id", "1002");
        final TextView rate = deck.findViewById(R.id.tvWinRate);
        // The code is read only after the rate shows, by which time the page has loaded.
        assertTrue(ScreenDriver.runUntil(() -> "51.8%".equals(rate.getText().toString())));
        final TextView code = deck.findViewById(R.id.tvCodeResult);
        assertTrue(code.getText().toString().startsWith("HS"));
        deck.findViewById(R.id.tvCopyCode).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) deck.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard holds the shown code with its surrounding whitespace trimmed.
        assertEquals(code.getText().toString().trim(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * A gamer's deck is saved under a new name and shared. Then the user's own refused publish is
     * edited and deleted.
     */
    @Test
    public void aGamersDeckIsSavedSharedEditedAndItsPublishDeleted() throws Exception {
        login();
        // Both storage permissions are granted before the page opens.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        final Activity gamer = openByIntent(CardGamerDetailActivity.class, "id", "1002");
        final TextView title = gamer.findViewById(R.id.tvCardGroupTitle);
        assertTrue(ScreenDriver.runUntil(() -> "节奏猎".equals(title.getText().toString())));
        assertEquals("雷克萨的狼", ((TextView) gamer.findViewById(R.id.tvUserName)).getText().toString());
        // Unlike the data and comment pages, downloading here first asks for a name, and the typed
        // name replaces the deck's title.
        gamer.findViewById(R.id.ivDownload).performClick();
        ScreenDriver.run(300);
        find(dialog(gamer, "AnzoUiDialog"), EditText.class).setText("我的节奏猎");
        withText(dialog(gamer, "AnzoUiDialog"), "确定").performClick();
        assertEquals("保存到模拟卡组成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我的节奏猎", new CardGroupDao().queryCardGroups(gamer, "3").get(0).getGroupName());
        gamer.findViewById(R.id.ivMenu).performClick();
        ScreenDriver.run(300);
        // The menu shows a dialog fragment tagged CardGamerDetailShareFragment, and its
        // layoutShare view opens the share page.
        dialog(gamer, "CardGamerDetailShareFragment").findViewById(R.id.layoutShare).performClick();
        final Activity share = ScreenDriver.follow(gamer, 500);
        assertTrue(share instanceof CardGamerDetailShareActivity);
        assertTrue(ScreenDriver.describe(share).contains("节奏猎"));

        // the user's own deck, refused on review: edited, then its publish deleted
        JSONObject mine = new JSONObject().fluentPut("id", "9").fluentPut("title", "冰法").fluentPut("new_cards", "101,101")
                .fluentPut("role_id", "4").fluentPut("cards_model_id", "1").fluentPut("status", "2").fluentPut("create_time", "1500000000");
        ((JSONArray) server.state.computeIfAbsent("lscs.published", k -> new JSONArray())).add(mine);
        // Deck "9" is seeded into the published list with status "2", and the page reports it as
        // failing review.
        final Activity own = ScreenDriver.start(new Intent(gamer, CardGamerDetailActivity.class).putExtra("id", "9"), 0);
        final TextView review = own.findViewById(R.id.tvReviewAction);
        // The review action text turns into a Spanned once the deck has loaded, so the test waits
        // on that.
        assertTrue(ScreenDriver.runUntil(() -> review.getText() instanceof android.text.Spanned));
        assertEquals("当前状态：审核未通过", ((TextView) own.findViewById(R.id.tvReviewTitle)).getText().toString());
        own.findViewById(R.id.ivMenu).performClick();
        ScreenDriver.run(300);
        // layoutEdit opens the editor, which loads the publish's two cards as "2/30".
        dialog(own, "CardGamerDetailShareFragment").findViewById(R.id.layoutEdit).performClick();
        final Activity edit = ScreenDriver.follow(own, 1000);
        assertTrue(edit instanceof MakeCardGroupActivity);
        final TextView count = edit.findViewById(R.id.cards_number);
        assertTrue(ScreenDriver.runUntil(() -> "2/30".equals(count.getText().toString())));
        // the editor closed the page: opened again, the publish is deleted
        final Activity again = ScreenDriver.start(new Intent(gamer, CardGamerDetailActivity.class).putExtra("id", "9"), 0);
        final TextView hint = again.findViewById(R.id.tvReviewAction);
        // Once the hint is a Spanned, the ClickableSpan over its characters 8 to 12 is clicked
        // directly. It opens a confirm dialog, and confirming deletes the publish.
        assertTrue(ScreenDriver.runUntil(() -> hint.getText() instanceof android.text.Spanned));
        ((android.text.Spanned) hint.getText()).getSpans(8, 12, android.text.style.ClickableSpan.class)[0].onClick(hint);
        ScreenDriver.run(300);
        withText(dialog(again, "AnzoUiDialog"), "确认删除").performClick();
        assertTrue(ScreenDriver.runUntil(() -> "已删除方案".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(((JSONArray) server.state.get("lscs.published")).isEmpty());
    }

    /**
     * The first copy tap comes before the deck loads. The test passes only if the page survives it
     * and a tap after the title appears still shows the copied toast.
     */
    @Test
    public void aGamersDeckCodeTappedBeforeTheDeckLoadsIsIgnored() throws Exception {
        final Activity gamer = openByIntent(CardGamerDetailActivity.class, "id", "1002");
        gamer.findViewById(R.id.tvCopyCode).performClick();
        final TextView title = gamer.findViewById(R.id.tvCardGroupTitle);
        assertTrue(ScreenDriver.runUntil(() -> "节奏猎".equals(title.getText().toString())));
        gamer.findViewById(R.id.tvCopyCode).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The comment variant of the gamer page shows the deck, imports it, shares it and saves the
     * share picture.
     */
    @Test
    public void aGamersDeckWithCommentsIsShownImportedAndShared() throws Exception {
        final Activity deck = openByIntent(CardGamerDetailCommentActivity.class, "id", "1002", "topic_id", "1002");
        final TextView title = deck.findViewById(R.id.tvCardGroupTitle);
        assertTrue(ScreenDriver.runUntil(() -> "节奏猎".equals(title.getText().toString())));
        assertEquals("雷克萨的狼", ((TextView) deck.findViewById(R.id.tvUserName)).getText().toString());
        // The code text is present once the title has loaded.
        assertTrue(((TextView) deck.findViewById(R.id.tvCodeResult)).getText().toString().startsWith("HS"));
        // Here downloading saves without a naming dialog and keeps the deck's title, under role
        // "3".
        deck.findViewById(R.id.ivDownload).performClick();
        assertEquals("导入到我的卡组成功", ShadowToast.getTextOfLatestToast());
        assertEquals("节奏猎", new CardGroupDao().queryCardGroups(deck, "3").get(0).getGroupName());
        deck.findViewById(R.id.ivMenu).performClick();
        withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享").performClick();
        final Activity share = ScreenDriver.follow(deck, 500);
        assertTrue(share instanceof CardGamerDetailShareActivity);
        assertTrue(ScreenDriver.describe(share).contains("节奏猎"));
        assertTrue(ScreenDriver.describe(share).contains("雷克萨的狼"));
        // the picture is taken once the header has loaded, then saved
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage permissions are granted before the picture is saved.
        final android.widget.ImageView preview = share.findViewById(R.id.ivMainPic);
        assertTrue(ScreenDriver.runUntil(() -> preview.getDrawable() != null));
        share.findViewById(R.id.ivShareDownLoad).performClick();
        // Saving writes exactly one .jpg into the image folder under APP_PATH.
        assertEquals(1, new java.io.File(com.evvenix.GlobalDefine.APP_PATH, "image").listFiles((dir, name) -> name.endsWith(".jpg")).length);
    }

    /**
     * Both gamer page variants must load fully, and the page's code must import as a standard
     * deck.
     */
    @Test
    public void aGamersStandardDeckPageLoadsWhollyAndItsCodeImportsAsStandard() throws Exception {
        final Activity gamer = openByIntent(CardGamerDetailActivity.class, "id", "1002");
        final Activity withComments = ScreenDriver.start(new Intent(gamer, CardGamerDetailCommentActivity.class)
                .putExtra("id", "1002").putExtra("topic_id", "1002"), 0);
        // The plain page and the comment page are checked the same way.
        for (Activity page : new Activity[]{gamer, withComments}) {
            // the cost chart, bound after the tags, has its eight columns and no load failed
            final ViewGroup costs = page.findViewById(R.id.layoutAllCost);
            // The cost chart must reach eight columns, the tag must read "标准", and no failed-load
            // text may appear.
            assertTrue(ScreenDriver.runUntil(() -> costs.getChildCount() == 8));
            assertEquals("标准", ((TextView) page.findViewById(R.id.tvSubTag0)).getText().toString());
            assertTrue(!ScreenDriver.describe(page).contains("加载失败"));
        }
        // its code, in the deck's own format, makes a standard deck
        final Activity choice = ScreenDriver.start(new Intent(gamer, ChoiceCardGroupActivity.class), 0);
        ((EditText) choice.findViewById(R.id.etCardCode)).setText(((TextView) gamer.findViewById(R.id.tvCodeResult)).getText());
        // The code copied from the gamer page is given to the choice page to build a deck.
        choice.findViewById(R.id.btnProductCard).performClick();
        assertTrue(ScreenDriver.runUntil(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        final Activity make = ScreenDriver.follow(choice, 1000);
        assertTrue(make instanceof MakeCardGroupActivity);
        // The editor's mode image must be created from bz_mc_ic.
        assertEquals(R.drawable.bz_mc_ic, org.robolectric.Shadows.shadowOf(((android.widget.ImageView)
                make.findViewById(R.id.model_type_image)).getDrawable()).getCreatedFromResId());
    }

    /** The window of the page's dialog fragment of the tag (AnzoUiDialog: the module's prompts). */
    private static View dialog(Activity page, String tag) {
        // The page must be a FragmentActivity with a support DialogFragment shown under the tag.
        // Its dialog's decor view becomes the root that texts and views are searched from.
        android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(tag);
        return f.getDialog().getWindow().getDecorView();
    }

    /** The deck home's published tab, opened: its list of published decks. */
    private static RecyclerView publishedTab(Activity home) {
        ((com.flyco.tablayout.CommonTabLayout) home.findViewById(R.id.tabLayout)).getTitleView(1).performClick();
        // Tab 1 is tapped, then 300 ms run so its fragment has a view before the fragments are
        // scanned.
        ScreenDriver.run(300);
        View published = null;
        // Scans every fragment the manager holds. If several are CardGroupPublishProgramFragment,
        // the view of the last one wins.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof CardGroupPublishProgramFragment) {
                published = f.getView();
            }
        }
        // The published list uses the same id, rvMain, as the home's list of local decks, so it is
        // looked up inside the tab's view.
        return published.findViewById(R.id.rvMain);
    }
}
