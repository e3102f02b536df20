/*
 * Drives the card pages under Robolectric and checks what a user would see on them. Each test
 * enters a page by a class name given to openThroughTransfer, by a CARD_DETAIL or SHOW_DOWN
 * message sent to the JS helper or broadcast to one of the two receivers, or by an intent to
 * HeroSearchActivity. ScreenDriver then yields the page that was started, or polls until a
 * condition holds while the pages wait for the server's answers. The private helpers read the
 * screen: pick opens a filter dropdown and taps an entry, shown lists the card names in a grid,
 * and results reads the search-result fragment. Tests that collect cards call logIn first, then
 * check the favourites the server keeps for that user under item type 1000.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvenix.base.AppEngine;
import com.evvenix.hs.activity.LoginActivity;
import com.evvenix.hs.adapter.FieldguidePicAdapter;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.js.JsBroadcastReceiver;
import com.evvenix.hs.js.SecondJsReceiver;
import com.evvenix.hs.plug.TransferActivity;
import com.evvenix.hs.ui.game.CardDeriveActivity;
import com.evvenix.hs.ui.game.CardDetailActivity;
import com.evvenix.hs.ui.game.CardsFiledGuideActivity;
import com.evvenix.hs.ui.game.HeroSearchActivity;
import com.evvenix.hs.ui.game.Tool.SearchVoiceParser;
import com.evvenix.server.FavCalls;
import com.evvenix.ui.JSCallHelper;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card pages of com.evvenix.hs.ui.game, opened the ways the host opens them: TransferActivity with the class in
 * VIEWTEMPLET_PLUG_ID, web-page messages to the JS helper and receivers, and the search page's own intent.
 */
public class CardPagesTest extends AppTest {

    /**
     * Card-page request template. The first %s fills dataId and the second fills dataRoleId, so
     * String.format(CARD_DETAIL, "115", "0") asks for card 115 with role 0, which opens the
     * 炎魔之王拉格纳罗斯 page.
     */
    private static final String CARD_DETAIL = "{\"dataGame\":\"lscs\",\"dataType\":\"card_detail\",\"dataId\":\"%s\",\"dataRoleId\":\"%s\"}";
    /**
     * Query with no id. Each answer reaches every registered JSCallHelper page listener as JSON
     * carrying dataType is_show_cards_down and a dataIsShow value.
     */
    private static final String SHOW_DOWN = "{\"dataGame\":\"lscs\",\"dataType\":\"is_show_cards_down\"}";

    @Test
    public void transferForwardsToTheNamedPageAndStaysOnAnUnknownName() {
        // A known class name makes the transfer page forward, so the resulting activity is that
        // page.
        assertTrue(openThroughTransfer(HeroSearchActivity.class.getName()) instanceof HeroSearchActivity);

        // With a name no class has, the transfer page neither forwards nor finishes, so
        // TransferActivity is still the live activity.
        Activity stays = openThroughTransfer("com.evvenix.hs.ui.game.NoSuchPage");
        assertTrue(stays instanceof TransferActivity);
        assertFalse(stays.isFinishing());
    }

    @Test
    public void webPageMessagesOpenCardPagesAndAnswerTheDownloadQuery() throws Exception {
        Activity main = openMain();
        Context app = RuntimeEnvironment.getApplication();
        final List<String> answers = new ArrayList<String>();
        JSCallHelper.PageFetureListener page = new JSCallHelper.PageFetureListener() {
            @Override
            public void onPageFeture(String data) {
                answers.add(data);
            }
        };
        // The listener list is static on JSCallHelper, so the finally block removes this listener.
        // Left registered, it would go on collecting answers in later tests.
        JSCallHelper.addPageFetureListener(page);
        try {
            AppEngine.getInstance().getJsObserveHelper().jsCall(main, String.format(CARD_DETAIL, "115", "0"));
            Activity ragnaros = ScreenDriver.follow(main, 500);
            assertEquals("炎魔之王拉格纳罗斯", text(ragnaros, R.id.cards_info_dlg_type));

            // The same card request arrives as a broadcast addressed explicitly to
            // JsBroadcastReceiver under the extra js_json_data. Card 403 with role 3 opens a
            // CardDetailActivity showing 动物伙伴.
            app.sendBroadcast(new Intent().setComponent(new ComponentName(app, JsBroadcastReceiver.class))
                    .putExtra("js_json_data", String.format(CARD_DETAIL, "403", "3")));
            Activity companion = ScreenDriver.follow(ragnaros, 500);
            assertTrue(companion instanceof CardDetailActivity);
            assertEquals("动物伙伴", text(companion, R.id.cards_info_dlg_type));

            // The query is sent twice, once through SecondJsReceiver under js_json_data_hide and
            // once through the helper. That is why exactly two answers are expected after the 1500
            // run, both reporting "1".
            app.sendBroadcast(new Intent().setComponent(new ComponentName(app, SecondJsReceiver.class))
                    .putExtra("js_json_data_hide", SHOW_DOWN));
            AppEngine.getInstance().getJsObserveHelper().jsCall(companion, SHOW_DOWN);
            ScreenDriver.run(1500);
            assertEquals(2, answers.size());
            for (String answer : answers) {
                assertEquals("1", JSON.parseObject(answer).getString("dataIsShow"));
                assertEquals("is_show_cards_down", JSON.parseObject(answer).getString("dataType"));
            }
        } finally {
            JSCallHelper.removePageFetureListener(page);
        }
    }

    @Test
    public void galleryFiltersNarrowTheCardsAndATapOpensTheCardPage() throws Exception {
        Activity guide = openGallery();
        // With no filter picked, the gallery shows all 66 cards.
        assertEquals(66, shown(guide).size());

        pick(guide, R.id.fieldguide_profession, R.id.grid_selectprofession, "法师");
        // the mage's cards and the family card of the mage's family (暗金教)
        assertEquals(Arrays.asList("法力浮龙", "冰霜之刃", "奥术智慧", "火球术", "水元素", "卡扎库斯", "冰霜巫妖吉安娜"), shown(guide));
        // Filters combine. The cost pick narrows the seven mage cards to three, and the rarity
        // pick below narrows those to one, so tapping position 0 opens 卡扎库斯.
        pick(guide, R.id.fieldguide_cost, R.id.grid_selectcost, "4费");
        assertEquals(Arrays.asList("火球术", "水元素", "卡扎库斯"), shown(guide));
        pick(guide, R.id.fieldguide_rarity, R.id.grid_selectrarity, "传说");
        assertEquals(Collections.singletonList("卡扎库斯"), shown(guide));

        tapCard(guide, 0);
        Activity detail = ScreenDriver.follow(guide, 500);
        assertTrue(detail instanceof CardDetailActivity);
        assertEquals("卡扎库斯", text(detail, R.id.cards_info_dlg_type));
    }

    @Test
    public void collectedOnlyNeedsLoginAndShowsTheCardCollectedOnItsPage() throws Exception {
        Activity guide = openGallery();
        guide.findViewById(R.id.fieldguide_collect).performClick();
        // Without a login, the collected-only header starts LoginActivity instead of filtering,
        // and the grid keeps all 66 cards.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(66, shown(guide).size());

        logIn("1001");
        guide = openGallery();
        pick(guide, R.id.fieldguide_cost, R.id.grid_selectcost, "4费");
        tapCard(guide, shown(guide).indexOf("火球术"));
        // The detail page is built from the started intent with a controller the test keeps. This
        // lets the test pause, stop and destroy the page before it checks the gallery again.
        ActivityController<CardDetailActivity> page = Robolectric.buildActivity(CardDetailActivity.class, nextStarted()).setup();
        final ImageView collect = page.get().findViewById(R.id.cards_info_dlg_collect);
        collect.performClick();
        assertTrue(ScreenDriver.runUntil(() -> collected(collect)));
        // Favourites are read for user 1001 and item type 1000. 火球术 is stored under id 301.
        assertEquals(Collections.singletonList("301"), FavCalls.favourites(server, "1001", "1000"));
        page.pause().stop().destroy();

        // the gallery hears of it (GameObserverManager) and fetches the favourites again
        final GridView cards = guide.findViewById(R.id.grid_cards);
        // The gallery's card bean is marked at once, but its collect list only arrives with a
        // later refetch, so that list is polled.
        assertTrue(((CardsIDBean.CardsBean) cards.getAdapter().getItem(shown(cards).indexOf("火球术"))).isIsclick());
        assertTrue(ScreenDriver.runUntil(() -> ((FieldguidePicAdapter) cards.getAdapter()).getcollectlist() != null
                && ((FieldguidePicAdapter) cards.getAdapter()).getcollectlist().size() == 1));
        // Now that the user is logged in, the same header sets the title to 我的收藏 and narrows the
        // grid to the one collected card.
        guide.findViewById(R.id.fieldguide_collect).performClick();
        assertEquals("我的收藏", text(guide, R.id.cards_title));
        assertEquals(Collections.singletonList("火球术"), shown(guide));
    }

    @Test
    public void cardPageShowsItsDetailsCollectsWhileLoggedInAndLeadsToItsDerivedCards() throws Exception {
        Activity main = openMain();
        logIn("1002");
        AppEngine.getInstance().getJsObserveHelper().jsCall(main, String.format(CARD_DETAIL, "306", "4"));
        Activity detail = ScreenDriver.follow(main, 500);
        String screen = ScreenDriver.describe(detail);
        // describe puts each shown text on its own line after two spaces, so each contains check
        // matches a whole line only. The absence of 死亡 therefore means no line reads exactly that
        // text.
        for (String shownText : new String[]{"冰霜巫妖吉安娜", "传说", "英雄", "她选择了冰冷的力量。", "登场", "攻击", "查看衍生卡"}) {
            assertTrue(shownText + " in " + screen, screen.contains("  " + shownText + "\n"));
        }
        assertFalse(screen.contains("  死亡\n"));

        final ImageView collect = detail.findViewById(R.id.cards_info_dlg_collect);
        collect.performClick();
        assertTrue(ScreenDriver.runUntil(() -> collected(collect)));
        // Collecting stores 306 for user 1002. The second tap after the sleep removes it, which
        // leaves the list empty.
        assertEquals(Collections.singletonList("306"), FavCalls.favourites(server, "1002", "1000"));
        Thread.sleep(600); // the page takes one collect tap per 500 ms of wall-clock time
        collect.performClick();
        assertTrue(ScreenDriver.runUntil(() -> !collected(collect)));
        assertTrue(FavCalls.favourites(server, "1002", "1000").isEmpty());

        // The derived-cards button opens CardDeriveActivity titled after the card. For 冰霜巫妖吉安娜 its
        // pager holds a single page.
        detail.findViewById(R.id.check_card).performClick();
        Activity derived = ScreenDriver.follow(detail, 500);
        assertTrue(derived instanceof CardDeriveActivity);
        assertEquals("冰霜巫妖吉安娜的衍生卡", derived.getTitle().toString());
        assertEquals(1, ((ViewPager) derived.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void searchFindsCardsByNameAndAgainFromTheKeptHistory() throws Exception {
        final Activity search = openThroughTransfer(HeroSearchActivity.class.getName());
        search(search, "火球");
        assertTrue(ScreenDriver.runUntil(() -> results(search).equals(Collections.singletonList("火球术"))));
        search(search, "拉格");
        assertTrue(ScreenDriver.runUntil(() -> results(search).equals(Collections.singletonList("炎魔之王拉格纳罗斯"))));

        // Clearing the key brings back the history list with the newest search first: 拉格 above 火球.
        search.findViewById(R.id.search_delete).performClick();
        ScreenDriver.run(200);
        ListView history = search.findViewById(R.id.history_search_list);
        assertEquals("拉格", history.getAdapter().getItem(0));
        assertEquals("火球", history.getAdapter().getItem(1));
        // Tapping history position 1 repeats the 火球 search. The text goes back into the key field
        // and the results show 火球术 again.
        history.performItemClick(null, 1, 1);
        assertTrue(ScreenDriver.runUntil(() -> results(search).equals(Collections.singletonList("火球术"))));
        assertEquals("火球", ((EditText) search.findViewById(R.id.keyword)).getText().toString());
    }

    @Test
    public void voiceSearchReportsNoRecogniserAndSearchesARecognisedPhrase() throws Exception {
        openMain();
        // goVoice makes the page start voice search as it opens. With no recogniser available, it
        // shows the voice_no_recon toast instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroSearchActivity.class).putExtra("goVoice", true);
        final Activity search = ScreenDriver.start(intent, 500);
        assertEquals(search.getString(R.string.voice_no_recon), ShadowToast.getTextOfLatestToast());

        // what the recogniser's dialog hands over when it hears "火球术"
        Fragment voice = ((HeroSearchActivity) search).getSupportFragmentManager().findFragmentByTag("语音搜索");
        // The dialog listener is a private field of the fragment tagged 语音搜索 and is read by
        // reflection. If that field is renamed, getDeclaredField throws NoSuchFieldException and
        // the test fails.
        Field field = voice.getClass().getDeclaredField("recognizerDialogListener");
        field.setAccessible(true);
        ((RecognizerDialogListener) field.get(voice)).onResult(new RecognizerResult(
                "{\"sn\":1,\"ls\":true,\"ws\":[{\"bg\":0,\"cw\":[{\"w\":\"火球\",\"sc\":0},{\"w\":\"活球\",\"sc\":0}]},{\"bg\":0,\"cw\":[{\"w\":\"术\",\"sc\":0}]}]}"), true);
        // The result holds two words. Their first candidates, 火球 and 术, join into 火球术, which is
        // then searched.
        assertTrue(ScreenDriver.runUntil(() -> results(search).equals(Collections.singletonList("火球术"))));
    }

    @Test
    public void filtersMatchSevenPlusCostsMinionRacesAndReportNoCards() throws Exception {
        Activity guide = openGallery();
        // 7费+ covers every cost of seven and above, which gives eight cards.
        pick(guide, R.id.fieldguide_cost, R.id.grid_selectcost, "7费+");
        assertEquals(Arrays.asList("唐·汉古", "炎魔之王拉格纳罗斯", "提里奥·弗丁", "格罗玛什·地狱咆哮", "塞纳留斯", "冰霜巫妖吉安娜",
                "暴龙王克鲁什", "死亡之翼"), shown(guide));

        // The cost is reset to 全部 first because the filters combine. Otherwise it would still
        // narrow the hunter and minion picks below.
        pick(guide, R.id.fieldguide_cost, R.id.grid_selectcost, "全部");
        pick(guide, R.id.fieldguide_profession, R.id.grid_selectprofession, "猎人");
        pick(guide, R.id.fieldguide_type, R.id.grid_selecttype, "仆从");
        // 森林狼 and 暴龙王克鲁什 are beasts (a race under 仆从), 唐·汉古 the family card of the hunter's family
        assertEquals(Arrays.asList("森林狼", "唐·汉古", "暴龙王克鲁什"), shown(guide));
        assertEquals(View.GONE, guide.findViewById(R.id.no_card).getVisibility());

        // A source that none of the remaining cards come from empties the grid and brings up the
        // no_card view.
        pick(guide, R.id.fieldguide_source, R.id.grid_selectsource, "黑石山");
        assertTrue(shown(guide).isEmpty());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.no_card).getVisibility());
    }

    @Test
    public void searchMatchesAliasesWithoutCommasWarnsOnLongKeysAndParsesVoiceResults() throws Exception {
        final Activity search = openThroughTransfer(HeroSearchActivity.class.getName());
        // the alias "拉格,大螺丝" is matched without its comma
        search(search, "格大螺");
        assertTrue(ScreenDriver.runUntil(() -> results(search).equals(Collections.singletonList("炎魔之王拉格纳罗斯"))));

        ((EditText) search.findViewById(R.id.keyword)).setText("一二三四五六七八九十");
        assertEquals(search.getString(R.string.text_attention), ShadowToast.getTextOfLatestToast());

        // first candidate of each word; a broken result keeps what was read before it
        assertEquals("火球术", SearchVoiceParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"火球\"},{\"w\":\"活球\"}]},{\"cw\":[{\"w\":\"术\"}]}]}"));
        assertEquals("火球", SearchVoiceParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"火球\"}]},{\"cw\":[]}]}"));
        assertEquals("", SearchVoiceParser.parseIatResult("not json"));
    }

    // ---------- helpers ----------

    private Activity openGallery() throws Exception {
        // Waits until the card grid has an adapter, then lets a further 500 run before callers
        // read the grid.
        final Activity guide = openThroughTransfer(CardsFiledGuideActivity.class.getName());
        assertTrue(guide instanceof CardsFiledGuideActivity);
        assertTrue(ScreenDriver.runUntil(() -> ((GridView) guide.findViewById(R.id.grid_cards)).getAdapter() != null));
        ScreenDriver.run(500);
        return guide;
    }

    /** Opens a filter's dropdown by its header and picks the entry of that name. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity guide, int header, int grid, String name) {
        guide.findViewById(header).performClick();
        GridView choices = guide.findViewById(grid);
        // Clicking the header must show the dropdown grid; this check fails early when it does
        // not.
        assertEquals(View.VISIBLE, choices.getVisibility());
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Each choice is a map whose "name" entry holds the shown label. The first match is
            // tapped with a null view, and a label with no match fails the test.
            if (name.equals(((Map<String, String>) choices.getAdapter().getItem(i)).get("name"))) {
                choices.performItemClick(null, i, i);
                return;
            }
        }
        fail("no choice " + name);
    }

    private static void tapCard(Activity guide, int position) {
        GridView cards = guide.findViewById(R.id.grid_cards);
        cards.performItemClick(null, position, position);
    }

    private static List<String> shown(Activity guide) {
        return shown((GridView) guide.findViewById(R.id.grid_cards));
    }

    /**
     * Every item is cast to a card bean, so any other item type in the grid throws
     * ClassCastException. cardNames in DeckLibraryTest skips such items instead.
     */
    private static List<String> shown(AdapterView<?> grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((CardsIDBean.CardsBean) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static List<String> results(Activity search) {
        // The fragment is found by its tag 搜索结果. While it is absent, has no view or is hidden, the
        // method returns an empty list, so runUntil keeps polling.
        Fragment result = ((HeroSearchActivity) search).getSupportFragmentManager().findFragmentByTag("搜索结果");
        if (result == null || result.getView() == null || !result.isVisible()) {
            return Collections.emptyList();
        }
        return shown((AdapterView<?>) result.getView().findViewById(R.id.hero_search_list));
    }

    private static void search(Activity search, String key) {
        ((EditText) search.findViewById(R.id.keyword)).setText(key);
        // The key is set before the button is tapped, so the search reads the new text.
        search.findViewById(R.id.search).performClick();
    }

    /** Whether the card page's collect icon shows the card as collected. */
    private static boolean collected(ImageView icon) {
        // Compares the resource id the icon's drawable was created from, as Robolectric records
        // it, with card_info_collect_t. Any other drawable counts as not collected.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.card_info_collect_t;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException when the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
