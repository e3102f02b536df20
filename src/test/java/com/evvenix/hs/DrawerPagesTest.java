/*
 * Tests the main sliding screen's drawer pages, each opened from its menu entry, plus the pages
 * they lead to: card search with its result popup, a class's guides, talents and introduction,
 * built-in and user decks, and the deck builder's limits. Pages started from a page are followed
 * by reading the next started intent and building that activity. Screens that must come back into
 * view are kept as controllers and stopped and restarted, so they reload their lists. Small
 * helpers find views by text, tap builder rows by card name, and read names out of map-backed
 * adapters.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.hs.activity.AddCardActivity;
import com.evvenix.hs.activity.CardDetailActivity;
import com.evvenix.hs.activity.CardSearchResultActivity;
import com.evvenix.hs.activity.GroupCardActivity;
import com.evvenix.hs.activity.GroupCardDetailActivity;
import com.evvenix.hs.activity.InfoDetailActivity;
import com.evvenix.hs.activity.KeyCardDetailActivity;
import com.evvenix.hs.activity.RoleChooseActivity;
import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.activity.UserGroupCardDetailActivity;
import com.evvenix.hs.fragment.GuideFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's drawer pages, each opened from its menu entry: card search, guides of a class, decks.
 */
public class DrawerPagesTest extends DrawerTest {

    /**
     * Every menu entry closes the drawer and leaves only its own fragment visible; the pages are
     * paired with the entries by array index.
     */
    @Test
    public void eachMenuEntryShowsItsPageAlone() {
        SlidingActivity main = openMain();
        int[] entries = {R.id.helper, R.id.group_card, R.id.game_video, R.id.around, R.id.personal_center,
                R.id.setting, R.id.news};
        String[] pages = {SlidingActivity.TAG_GAME_HELPER, SlidingActivity.TAG_GROUP_CARD, SlidingActivity.TAG_VIDEO,
                SlidingActivity.TAG_GAME_AROUND, SlidingActivity.TAG_LOGIN, SlidingActivity.TAG_SETTING,
                SlidingActivity.TAG_INFO};
        for (int i = 0; i < entries.length; i++) {
            openEntry(main, entries[i]);
            assertFalse(main.getSlidingMenu().isMenuShowing());
            for (Fragment page : main.fragmentMap.values()) {
                // Visible exactly when the fragment's tag is the entry's own.
                assertEquals(pages[i] + " shown", page.getTag().equals(pages[i]), page.isVisible());
            }
            assertNotNull(pages[i], main.getSupportFragmentManager().findFragmentByTag(pages[i]));
        }
    }

    /**
     * Class, type and keyword filters leave a single card, and tapping it shows a popup with that
     * card's details.
     */
    @Test
    public void cardSearchWithFiltersListsMatchingCardsAndTapShowsPopup() throws Exception {
        SlidingActivity main = openMain();
        View page = openEntry(main, R.id.helper);
        click(page, R.id.pro_grid, "法师");
        click(page, R.id.card_type_grid, "法术");
        ((EditText) page.findViewById(R.id.card_keyword)).setText("火");
        page.findViewById(R.id.submit).performClick();
        Activity result = ScreenDriver.follow(main, 500);

        assertTrue(result instanceof CardSearchResultActivity);
        AdapterView<?> grid = (AdapterView<?>) result.findViewById(R.id.wall_grid);
        assertEquals(Arrays.asList("火球术"), names(grid));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("职业:  法师", text(popup.getContentView(), R.id.pro));
        assertEquals("类型:  法术", text(popup.getContentView(), R.id.card_type));
        // The effect text is shown as stored, $ sign included.
        assertEquals("特效:  造成$6点伤害。", text(popup.getContentView(), R.id.card_text_in_hand));
    }

    @Test
    public void guideOfChosenClassShowsItsTabsAndKeyCardOpensDetail() throws Exception {
        SlidingActivity main = openMain();
        openEntry(main, R.id.guide);
        // no class chosen yet: the menu entry asks for one first
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chooser = ScreenDriver.start(request, 0);
        assertTrue(chooser instanceof RoleChooseActivity);
        AdapterView<?> roles = (AdapterView<?>) chooser.findViewById(R.id.role_grid);
        // Position 2 of the role grid is 法师, as the page's role_name shows after the result comes
        // back.
        roles.performItemClick(null, 2, 0);
        // The chooser's result is handed to the main screen by hand, matched by the request
        // intent.
        shadowOf(main).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ScreenDriver.run(500);

        View page = main.findViewById(R.id.center_frame);
        assertEquals("法师", text(page, R.id.role_name));
        // the guides tab lists the server's guides of the class
        final AdapterView<?> guides = (AdapterView<?>) page.findViewById(R.id.guide_info_listview);
        // The guides come from the server, so each check first lets 100 ms of work run.
        assertTrue(ScreenDriver.runUntil(() -> {
            ScreenDriver.run(100);
            return withText(guides, "控制法师的解场思路") != null;
        }));
        guides.performItemClick(withText(guides, "控制法师的解场思路"), 1, 0);
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), info.getComponent().getClassName());
        // The guide's id travels as a string extra.
        assertEquals("5009", info.getStringExtra("INTENT_INFODETAIL_ITEMID"));

        page.findViewById(R.id.tab_talent).performClick();
        ScreenDriver.run(200);
        // The text view found is inside the group's row; its parent holds the content view that is
        // tapped.
        View group = withText(page.findViewById(R.id.list), "冰火组合");
        ((View) group.getParent()).findViewById(R.id.content).performClick();
        Activity detail = ScreenDriver.follow(main, 300);
        assertTrue(detail instanceof KeyCardDetailActivity);
        assertEquals("冰火组合", text(detail.getWindow().getDecorView(), R.id.name));
        // The combination's total cost is 11.
        assertEquals("共计消耗:  11点", text(detail.getWindow().getDecorView(), R.id.cards_cost));

        page.findViewById(R.id.tab_intro).performClick();
        ScreenDriver.run(200);
        View intro = main.getSupportFragmentManager().findFragmentByTag(GuideFragment.INTRO_TAG).getView();
        assertEquals("名称:  吉安娜·普罗德摩尔", text(intro, R.id.name));
        AdapterView<?> cards = (AdapterView<?>) intro.findViewById(R.id.card_grid);
        assertEquals(Arrays.asList("法力浮龙", "冰霜之刃", "奥术智慧", "水元素", "火球术", "冰霜巫妖吉安娜"), names(cards));
        // Position 4 in the intro list is 火球术, whose detail page shows the same class and effect
        // as the search popup.
        cards.performItemClick(cards.getChildAt(4), 4, 0);
        Activity card = ScreenDriver.follow(main, 300);
        assertTrue(card instanceof CardDetailActivity);
        assertEquals("职业:  法师", text(card.getWindow().getDecorView(), R.id.pro));
        assertEquals("特效:  造成$6点伤害。", text(card.getWindow().getDecorView(), R.id.card_text_in_hand));
    }

    /**
     * The built-in 控制法 deck opens with 16 distinct cards. A deck of 4 cards built in the add page
     * is saved, listed with its count, opened, then deleted by a long press, and the deletion
     * still holds after the list screen comes back.
     */
    @Test
    public void deckBuiltInAddCardIsSavedListedAndDeleted() throws Exception {
        SlidingActivity main = openMain();
        View page = openEntry(main, R.id.group_card);
        ((AdapterView<?>) page.findViewById(R.id.role_grid)).performItemClick(null, 2, 0);
        // The decks screen is kept as a controller, so it can be stopped while a child page runs
        // and restarted afterwards, which refreshes its grids.
        ActivityController<?> decksScreen = follow(GroupCardActivity.class);
        Activity decks = decksScreen.get();
        AdapterView<?> builtIn = (AdapterView<?>) decks.findViewById(R.id.role_grid);
        builtIn.performItemClick(withText(builtIn, "控制法"), 0, 0);
        decksScreen.pause().stop();
        Activity deckPage = follow(GroupCardDetailActivity.class).get();
        assertEquals("控制法", text(deckPage.getWindow().getDecorView(), R.id.banner_title));
        // 30 cards, 16 different ones
        assertEquals(16, ((AdapterView<?>) deckPage.findViewById(R.id.group_card_grid)).getAdapter().getCount());
        decksScreen.restart().start().resume();
        ScreenDriver.run(200);
        AdapterView<?> own = (AdapterView<?>) decks.findViewById(R.id.user_card_grid);
        // Before any deck is saved the user grid has only its first cell, the add cell.
        assertEquals(1, own.getAdapter().getCount());

        // the first cell adds a deck
        own.getChildAt(0).findViewById(R.id.iv).performClick();
        decksScreen.pause().stop();
        Activity add = follow(AddCardActivity.class).get();
        // 2 × 火球术 + 冰霜巫妖吉安娜 + 淡水鳄 = 4 of 30.
        tap(add, 0, "火球术");
        tap(add, 0, "火球术");
        tap(add, 0, "冰霜巫妖吉安娜");
        tap(add, 1, "淡水鳄");
        assertEquals("新套牌(4/30)", text(add.getWindow().getDecorView(), R.id.banner_title));
        add.findViewById(R.id.submit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = find(dialog.getWindow().getDecorView(), EditText.class);
        name.setText("我的法师");
        // The positive button of the naming dialog saves the deck and closes the add page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.run(100);
        assertTrue(add.isFinishing());

        decksScreen.restart().start().resume();
        ScreenDriver.run(200);
        own = (AdapterView<?>) decks.findViewById(R.id.user_card_grid);
        // The add cell plus the new deck; the deck is the cell at position 1.
        assertEquals(2, own.getAdapter().getCount());
        View deck = own.getChildAt(1);
        assertEquals("我的法师", text(deck, R.id.cn_name));
        assertEquals("4/30", text(deck, R.id.card_count));
        deck.findViewById(R.id.iv).performClick();
        decksScreen.pause().stop();
        Activity mine = follow(UserGroupCardDetailActivity.class).get();
        assertEquals("我的法师(4/30)", text(mine.getWindow().getDecorView(), R.id.banner_title));
        // 4 copies of 3 distinct cards make 3 cells.
        assertEquals(3, ((AdapterView<?>) mine.findViewById(R.id.group_card_grid)).getAdapter().getCount());
        decksScreen.restart().start().resume();
        ScreenDriver.run(200);
        own = (AdapterView<?>) decks.findViewById(R.id.user_card_grid);
        deck = own.getChildAt(1);

        deck.findViewById(R.id.iv).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.run(200);
        assertEquals(1, ((AdapterView<?>) decks.findViewById(R.id.user_card_grid)).getAdapter().getCount());
        decksScreen.pause().stop();
        // The count is checked again after another stop and restart, so the deletion must have
        // been stored, not only dropped from the adapter.
        decksScreen.restart().start().resume();
        assertEquals(1, ((AdapterView<?>) decks.findViewById(R.id.user_card_grid)).getAdapter().getCount());
    }

    @Test
    public void searchFiltersCostSevenUpClassAndRarity() {
        // 7 means 7 or more, numerically (死亡之翼 costs 10)
        List<String> expensive = search("全部", "全部", "全部", "7", "");
        // Seven cards cost 7 or more, and 死亡之翼 is the last of them in the list.
        assertEquals(7, expensive.size());
        assertEquals("死亡之翼", expensive.get(6));
        // neutral is a class of its own; 传说 is rarity 5
        assertEquals(Arrays.asList("火车王里诺艾", "雷诺·杰克逊", "炎魔之王拉格纳罗斯", "死亡之翼"), search("中立", "全部", "传说", "", ""));
        // an exact cost with a rarity, any class
        assertEquals(Arrays.asList("淡水鳄", "野性成长", "火舌图腾", "炽炎战斧"), search("全部", "全部", "免费", "2", ""));
        // the keyword with a type: 武器 of any class whose name holds 刃
        assertEquals(Arrays.asList("冰霜之刃", "刺客之刃"), search("全部", "武器", "全部", "", "刃"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deckBuilderKeepsTwoCopiesOneLegendaryAndThirtyCards() {
        // role_id 4 starts the builder on the class used by the other tests, 法师.
        Bundle extras = new Bundle();
        extras.putString("role_id", "4");
        Activity add = Robolectric.buildActivity(AddCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class).putExtras(extras)).setup().get();
        // a third tap takes both copies out again
        tap(add, 0, "火球术");
        tap(add, 0, "火球术");
        tap(add, 0, "火球术");
        assertEquals("新套牌(0/30)", text(add.getWindow().getDecorView(), R.id.banner_title));
        // one copy of a legendary
        tap(add, 0, "冰霜巫妖吉安娜");
        tap(add, 0, "冰霜巫妖吉安娜");
        assertEquals("每种橙卡只能带一张哦！", ShadowToast.getTextOfLatestToast());
        assertEquals("新套牌(0/30)", text(add.getWindow().getDecorView(), R.id.banner_title));
        // fifteen neutral cards twice make 30; one more is refused
        ListView neutral = (ListView) ((ViewPager) add.findViewById(R.id.equip_vPager)).getChildAt(1);
        // i walks the neutral rows and n counts the copies added. Every non-legendary row is
        // tapped twice, so 15 such rows make 30, and the loop stops there.
        for (int i = 0, n = 0; n < 30; i++) {
            Map<String, String> card = (Map<String, String>) neutral.getAdapter().getItem(i);
            if (!"5".equals(card.get("rarity"))) {
                tap(add, 1, card.get("card_name"));
                tap(add, 1, card.get("card_name"));
                n += 2;
            }
        }
        assertEquals("新套牌(30/30)", text(add.getWindow().getDecorView(), R.id.banner_title));
        // A card from the class tab is refused once 30 are chosen.
        tap(add, 0, "火球术");
        assertEquals("套牌上限为30张", ShadowToast.getTextOfLatestToast());
        assertEquals("新套牌(30/30)", text(add.getWindow().getDecorView(), R.id.banner_title));
    }

    // ---------- as a user ----------

    /** Opens the drawer and taps the entry; answers the centre area, which shows the entry's page. */
    static View openEntry(SlidingActivity main, int entryId) {
        menu(main, entryId);
        return main.findViewById(R.id.center_frame);
    }

    /** Taps the view showing the text inside the view with the given id. */
    static void click(View root, int containerId, String text) {
        View view = withText(root.findViewById(containerId), text);
        // The message names the text that was not found.
        assertNotNull(text, view);
        view.performClick();
        // Lets work posted by the click run before the caller reads the screen.
        ScreenDriver.run(100);
    }

    /** The card names CardSearchResultActivity lists for the filters as GameHelperFragment sends them. */
    static List<String> search(String pro, String type, String rarity, String cost, String keyWord) {
        // The extras carry the same keys the search page's submit sends, so the result page can be
        // built without going through that page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardSearchResultActivity.class)
                .putExtra("pro", pro).putExtra("card_type", type).putExtra("rarity", rarity)
                .putExtra("cost", cost).putExtra("keyWord", keyWord);
        Activity result = Robolectric.buildActivity(CardSearchResultActivity.class, intent).setup().get();
        return names((AdapterView<?>) result.findViewById(R.id.wall_grid));
    }

    /** Starts the activity the shown one started, keeping its controller to pause and resume it. */
    static <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        // Lets the pending start be recorded before it is read.
        ScreenDriver.run(100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup takes the new activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
        ScreenDriver.run(100);
        return controller;
    }

    /** Taps the card's row in the deck builder's tab. */
    static void tap(Activity add, int tab, String cardName) {
        // Relies on the pager's children being in tab order, with all of them already created.
        ListView list = (ListView) ((ViewPager) add.findViewById(R.id.equip_vPager)).getChildAt(tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            Map<String, String> card = (Map<String, String>) list.getAdapter().getItem(i);
            if (cardName.equals(card.get("card_name"))) {
                // Passes the adapter's view of the row, so the row's handler gets a real view.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                return;
            }
        }
        // Fails with the card's name when no row matches.
        throw new AssertionError(cardName);
    }

    static String text(View root, int id) {
        // The view with that id must be a TextView, otherwise the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is a map of strings whose card_name is kept, in adapter order.
            names.add(((Map<String, String>) list.getAdapter().getItem(i)).get("card_name"));
        }
        return names;
    }
}
