/*
 * Robolectric tests that open the strategy page and its search page, click through the class
 * picker, tabs, search box and history, and check what the lists and grids then hold. Small static
 * helpers flatten adapters into topic titles or one joined string of row texts, so the assertions
 * compare strings rather than views. Loads that finish later are awaited with
 * ScreenDriver.runUntil on a condition, or with ScreenDriver.run and a fixed number, before any
 * check. The fragment lookups need the fragment with that tag to be attached already.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.hs.ui.game.RaidersActivity;
import com.evvenix.hs.ui.game.RaidersSearchStrategyActivity;
import com.evvenix.hs.ui.game.dialog.CardStrategyFirstTipDialog;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RaidersTest extends AppTest {

    /** The titles of the topics a list shows. */
    static List<String> topicTitles(ListView list) {
        // Only TopicBean items add a title, so rows that hold any other item are skipped and
        // positions in the result need not match adapter positions.
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // The adapter check sits in the loop condition, so a list with no adapter yet yields an
        // empty list. This lets runUntil poll the helper before the first load without a
        // NullPointerException.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof TopicBean) {
                titles.add(((TopicBean) item).getTitle());
            }
        }
        return titles;
    }

    /** The texts of the rows an adapter view builds. */
    static String rowTexts(AdapterView<?> view) {
        StringBuilder sb = new StringBuilder();
        // Every row is built fresh with getView(i, null, view) instead of read from the laid-out
        // children, so rows outside the visible area count too.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            // Texts are appended in row order and then in view-tree order inside each row. The
            // indexOf comparisons in the card test depend on this to check sort order.
            texts(view.getAdapter().getView(i, null, view), sb);
        }
        return sb.toString();
    }

    /**
     * Depth-first walk that appends each TextView's text followed by '|'. A ViewGroup contributes
     * only the texts of its descendants.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static View tab(Activity page, int tagId) {
        // The tag is the text of a string resource. If no fragment with that tag is attached, the
        // chained getView call throws a NullPointerException.
        return ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(page.getString(tagId)).getView();
    }

    /** Picks the class at the position of the page's class grid. */
    private static void pickClass(Activity page, int position) {
        // Clicking the title opens the class popup. The popup is then found as the application's
        // latest popup window, so this click must come first.
        page.findViewById(R.id.cards_title).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) popup.getContentView().findViewById(R.id.profession_selectpoup)).performItemClick(null, position, 0);
    }

    /** The list of the page's list fragment of the tag. */
    private static ListView list(Activity page, String tag) {
        // The cast assumes the tagged fragment is an AbstractListFragment, so this suits only the
        // topic and search result lists.
        return ((AbstractListFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(tag)).getListView();
    }

    @Test
    public void tabsShowTopicsCombosAndCardsOfChosenClass() throws Exception {
        final Activity page = openThroughTransfer("com.evvenix.hs.ui.game.RaidersActivity");
        assertTrue(page instanceof RaidersActivity);
        // first visit: the tip, once
        assertTrue(ShadowDialog.getLatestDialog() instanceof CardStrategyFirstTipDialog);
        // The flag reads as true when it is missing. A false value shows the page stored the first
        // visit while showing the tip.
        assertFalse(page.getSharedPreferences("firststrategy", Context.MODE_PRIVATE)
                .getBoolean("firststrategy_boolen", true));

        // pick 法师 in the class grid
        pickClass(page, 2);
        // Position 2 in the grid gives the mage title, so the grid order is fixed by the page's
        // data.
        assertEquals("法师攻略", ((TextView) page.findViewById(R.id.cards_title)).getText().toString());

        final ListView topics = list(page, page.getString(R.string.Raiders));
        assertTrue(ScreenDriver.runUntil(() -> topicTitles(topics).contains("控制法师的解场思路")));
        assertFalse(topicTitles(topics).contains("快攻德鲁伊上分指南"));
        // The offset of the header count makes the click land on the first topic rather than on a
        // header.
        topics.performItemClick(null, topics.getHeaderViewsCount(), 0);
        assertOpensArticle(nextStarted(), "5009", "控制法师的解场思路");

        page.findViewById(R.id.select2).performClick();
        // The tab's fragment view is looked up right after this pause, so the switch must have
        // taken effect by then.
        ScreenDriver.run(200);
        final ListView combos = (ListView) tab(page, R.string.group_skill).findViewById(R.id.list);
        // The wait needs both a non-null adapter and at least one row before the row texts are
        // read.
        assertTrue(ScreenDriver.runUntil(() -> combos.getAdapter() != null && combos.getAdapter().getCount() > 0));
        String comboTexts = rowTexts(combos);
        assertTrue(comboTexts, comboTexts.contains("冰火两重天"));
        assertFalse(comboTexts, comboTexts.contains("冲锋斩杀"));

        page.findViewById(R.id.select3).performClick();
        ScreenDriver.run(500);
        // No condition is polled here. The card grid must be filled within the fixed run of 500.
        GridView cards = (GridView) tab(page, R.string.detailed_introduction).findViewById(R.id.card_grid);
        String cardTexts = rowTexts(cards);
        assertTrue(cardTexts, cardTexts.contains("冰霜巫妖吉安娜") && cardTexts.contains("火球术"));
        assertFalse(cardTexts, cardTexts.contains("横扫"));
        // sorted by cost: 法力浮龙 (1) before 火球术 (4) before 冰霜巫妖吉安娜 (9)
        assertTrue(cardTexts, cardTexts.indexOf("法力浮龙") < cardTexts.indexOf("火球术")
                && cardTexts.indexOf("火球术") < cardTexts.indexOf("冰霜巫妖吉安娜"));
    }

    @Test
    public void comboRowOfAnotherClassShowsNoDescriptionWhereItsComboHasNone() throws Exception {
        Activity page = openThroughTransfer("com.evvenix.hs.ui.game.RaidersActivity");
        // The combo tab is opened before any class is picked, unlike the first test, so the class
        // change must reach a tab that is already showing.
        page.findViewById(R.id.select2).performClick();
        ScreenDriver.run(200);
        pickClass(page, 2);
        final ListView combos = (ListView) tab(page, R.string.group_skill).findViewById(R.id.list);
        // The wait polls laid-out children, not the adapter count, because the asserts read
        // getChildAt(0).
        assertTrue(ScreenDriver.runUntil(() -> combos.getChildCount() > 0));
        assertEquals("水元素冻结对方的主力随从\n火球术直接打脸或解场",
                ((TextView) combos.getChildAt(0).findViewById(R.id.desc_text)).getText().toString());

        pickClass(page, 1);
        ScreenDriver.run(200);
        assertEquals("森林狼光环", ((TextView) combos.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // An empty string, not leftover text from the mage row, shows the reused row clears its
        // description.
        assertEquals("", ((TextView) combos.getChildAt(0).findViewById(R.id.desc_text)).getText().toString());
    }

    @Test
    public void pageLeftWhileTheCombosAreStillReadingClosesQuietly() throws Exception {
        Activity page = openThroughTransfer("com.evvenix.hs.ui.game.RaidersActivity");
        page.findViewById(R.id.select2).performClick();
        shadowOf(page.getMainLooper()).idle();
        // Finishing and then destroying the page before the load returns is the point of this
        // test. It has no asserts and passes as long as nothing throws.
        page.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
        // the worker reads the cards and combos in real time; its answer then reaches the left page
        Thread.sleep(1000);
        // This runs the main looper so the late result is actually handed to the destroyed page.
        ScreenDriver.run(100);
    }

    @Test
    public void reopenedPageKeepsTheChosenClassAndShowsNoTip() throws Exception {
        Activity page = openThroughTransfer("com.evvenix.hs.ui.game.RaidersActivity");
        // Position 8 is the warrior class, as the title check on the reopened page shows.
        pickClass(page, 8);
        page.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
        // Resetting the dialog shadow makes the null check below see only dialogs from the second
        // visit.
        ShadowDialog.reset();

        final Activity again = openThroughTransfer("com.evvenix.hs.ui.game.RaidersActivity");
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals("战士攻略", ((TextView) again.findViewById(R.id.cards_title)).getText().toString());
        final ListView topics = list(again, again.getString(R.string.Raiders));
        assertTrue(ScreenDriver.runUntil(() -> topicTitles(topics).contains("冲锋战士斩杀线计算")));
        // Exactly one topic shows that only the warrior guide is loaded for the remembered class.
        assertEquals(1, topicTitles(topics).size());
    }

    @Test
    public void classListShowsAnOwnAdvertRowWithItsTag() throws Exception {
        Activity page = openThroughTransfer("com.evvenix.hs.ui.game.RaidersActivity");
        pickClass(page, 0);
        final ListView topics = list(page, page.getString(R.string.Raiders));
        // Three titles means the two guides and the advert. The advert is the third title, which
        // the fixed positions below rely on.
        assertTrue(ScreenDriver.runUntil(() -> topicTitles(topics).size() == 3));
        // two druid guides, then the own advert of the server's adverts
        assertEquals("新扩展包预购开启", topicTitles(topics).get(2));
        int first = topics.getHeaderViewsCount();
        // The index is shifted by the header count, so first + 2 is the advert row and first is
        // the first guide.
        View row = topics.getAdapter().getView(first + 2, null, topics);
        assertEquals(View.VISIBLE, row.findViewById(R.id.advert_tag).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.time).getVisibility());
        View guide = topics.getAdapter().getView(first, null, topics);
        assertEquals(View.GONE, guide.findViewById(R.id.advert_tag).getVisibility());
    }

    @Test
    public void searchByTagFindsTopicsAndKeepsHistory() throws Exception {
        Activity page = openThroughTransfer("com.evvenix.hs.ui.game.RaidersSearchStrategyActivity");
        assertTrue(page instanceof RaidersSearchStrategyActivity);
        ((EditText) page.findViewById(R.id.keyword)).setText("快攻");
        page.findViewById(R.id.search).performClick();
        ScreenDriver.run(200);
        final ListView results = list(page, "搜索结果");
        assertTrue(ScreenDriver.runUntil(() -> topicTitles(results).size() == 2));
        assertTrue(topicTitles(results).contains("快攻德鲁伊上分指南"));
        assertTrue(topicTitles(results).contains("动物园术士的出牌顺序"));
        // After this single search the word is stored under key4 in the search history
        // preferences.
        assertEquals("快攻", page.getSharedPreferences("cardhistorySearchKey", Context.MODE_PRIVATE).getString("key4", ""));
    }

    @Test
    public void historyKeepsThreeNewestDistinctWordsAndATapSearchesAgain() throws Exception {
        Activity page = openThroughTransfer("com.evvenix.hs.ui.game.RaidersSearchStrategyActivity");
        EditText box = (EditText) page.findViewById(R.id.keyword);
        // Tracing the history, newest first: 法师; 新手,法师; 铺场,新手,法师; then the repeated 新手 moves to
        // the front; then 快攻 pushes 法师 out. This leaves 快攻, 新手, 铺场.
        for (String word : new String[]{"法师", "新手", "铺场", "新手", "快攻"}) {
            box.setText(word);
            page.findViewById(R.id.search).performClick();
            ScreenDriver.run(200);
        }
        page.findViewById(R.id.search_delete).performClick();
        ScreenDriver.run(200);
        ListView history = (ListView) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("历史搜索").getView().findViewById(R.id.history_search_list);
        // Footer views are subtracted so that only stored words are counted.
        assertEquals(3, history.getAdapter().getCount() - history.getFooterViewsCount());
        assertEquals("快攻", history.getAdapter().getItem(0));
        assertEquals("新手", history.getAdapter().getItem(1));
        assertEquals("铺场", history.getAdapter().getItem(2));

        // Position 2 is taken as 铺场 with no header offset, matching getItem(2) above.
        history.performItemClick(null, 2, 0);
        assertEquals("铺场", box.getText().toString());
        final ListView results = list(page, "搜索结果");
        // A search for 铺场 must return that one topic and nothing else.
        assertTrue(ScreenDriver.runUntil(() -> topicTitles(results).equals(java.util.Arrays.asList("圣骑士铺场卡组详解"))));
    }

    @Test
    public void voiceSearchReportsNothingHeardAndLeavesTheBoxEmpty() {
        // The flash activity is set up and followed first, and only then is the search page
        // started directly by intent with goVoice set.
        org.robolectric.Robolectric.buildActivity(com.evvenix.hs.ui.game.AppFlashActivity.class).setup();
        ScreenDriver.follow(null, 5000);
        Activity page = ScreenDriver.start(new android.content.Intent(RuntimeEnvironment.getApplication(),
                RaidersSearchStrategyActivity.class).putExtra("goVoice", true), 500);
        assertTrue(((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("语音搜索").isVisible());
        // The toast text and the empty box show that the voice search returned nothing usable.
        assertEquals("没有听清，请再说一遍", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) page.findViewById(R.id.keyword)).getText().toString());
    }
}
