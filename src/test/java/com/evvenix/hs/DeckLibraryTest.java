/*
 * Drives the deck library, strategy search and card match pages end to end against the local
 * server on port 18080, entering each page as the host does through AppTest's helpers. Each test
 * taps views, picks entries in choice grids by their name field or drags lists, then polls with
 * ScreenDriver.runUntil until the adapter shows what the server answered. The assertions pin the
 * deck titles and their order as the server's data yields them. The static helpers read titles,
 * card names and history strings off adapters, seed data by posting api calls straight to the
 * server, and pull a list up to ask for its next page.
 */
package com.evvenix.hs;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.hs.activity.LoginActivity;
import com.evvenix.hs.bean.CardLibraryAllBean;
import com.evvenix.hs.bean.CardsIDBean;
import com.evvenix.hs.ui.game.CardDetailActivity;
import com.evvenix.hs.ui.game.CardSearchStrategyActivity;
import com.evvenix.hs.ui.game.CardsIntelligentMatch;
import com.evvenix.hs.ui.game.CardsLibrary;
import com.evvenix.hs.ui.game.IntelligentCardsLibraryActivity;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeckLibraryTest extends AppTest {

    @Test
    @Config(qualifiers = "h2000dp")
    public void libraryListsDecksNewestFirstPagesByCursorAndFiltersByClass() throws Exception {
        final CardsLibrary page = (CardsLibrary) openThroughTransfer(CardsLibrary.class.getName());
        final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.fm_recommend_GridView);
        // The first page holds 10 decks, newest first; the poll waits for the server's answer to
        // fill the adapter.
        assertTrue(ScreenDriver.runUntil(() -> titles(list).size() == 10));
        assertEquals(Arrays.asList("宇宙法", "青玉德"), titles(list).subList(0, 2));

        // Pulling up loads 2 more rows, 12 in all, after which the list reports nothing more to
        // load.
        pullUp(list);
        assertTrue(ScreenDriver.runUntil(() -> titles(list).size() == 12));
        assertEquals("快攻德", titles(list).get(11));
        assertFalse(list.hasMoreToLoad());

        page.findViewById(R.id.tv_profession).performClick();
        pick((AdapterView<?>) page.findViewById(R.id.grid_selectprofession), "法师");
        // Picking a class replaces the whole list rather than appending, so the poll compares for
        // exact equality.
        assertTrue(ScreenDriver.runUntil(() -> titles(list).equals(Arrays.asList("宇宙法", "控制法"))));

        ListView rows = list.getRefreshableView();
        // Positions count the list's header views, so header count + 1 is the second deck row,
        // 控制法, whose topic id is asserted as 1003.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("topic_id"));
        // Checks that the article's WebView loads this item's address on the test server and that
        // the HTML served there shows the deck title.
        assertOpensArticle(next, "1003", "控制法");
    }

    @Test
    public void strategySearchFindsDecksByTitleAndKeepsTheLastThreeSearches() throws Exception {
        final CardSearchStrategyActivity page = (CardSearchStrategyActivity) openThroughTransfer(
                CardSearchStrategyActivity.class.getName());
        // Each search waits until the first result contains its keyword, so the previous search's
        // rows are not mistaken for the new ones.
        for (final String keyword : new String[]{"德", "贼", "萨", "法"}) {
            ((EditText) page.findViewById(R.id.keyword)).setText(keyword);
            page.findViewById(R.id.search).performClick();
            assertTrue(ScreenDriver.runUntil(() -> found(page).size() > 0 && found(page).get(0).contains(keyword)));
        }
        assertEquals(Arrays.asList("宇宙法", "控制法"), found(page));

        // After four searches the history keeps only the last three, newest first; the first
        // keyword, 德, has dropped out.
        page.findViewById(R.id.search_delete).performClick();
        ListView history = (ListView) page.findViewById(R.id.history_search_list);
        ScreenDriver.run(200);
        assertEquals(Arrays.asList("法", "萨", "贼"), texts(history));
        // Position 2 is the third history entry, 贼; tapping it puts the keyword back in the box
        // and runs the search again.
        history.performItemClick(null, 2, 0);
        assertEquals("贼", ((EditText) page.findViewById(R.id.keyword)).getText().toString());
        assertTrue(ScreenDriver.runUntil(() -> found(page).equals(Arrays.asList("节奏贼"))));
    }

    @Test
    public void intelligentMatchListsTheDecksHoldingTheCardsPickedNewestFirstThenByMode() throws Exception {
        final CardsIntelligentMatch page = (CardsIntelligentMatch) openThroughTransfer(CardsIntelligentMatch.class.getName());
        final GridView cards = (GridView) page.findViewById(R.id.gs_gridView_card);
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0));
        page.findViewById(R.id.tv_job).performClick();
        pick((AdapterView<?>) page.findViewById(R.id.gs_gridView), "法师");
        // The same card is picked twice and both picks count, so the counter reads 2/5.
        for (int i = 0; i < 2; i++) {
            int fireball = cardPosition(cards, "火球术");
            cards.performItemClick(cards.getAdapter().getView(fireball, null, cards), fireball, fireball);
        }
        assertEquals("2/5", ((TextView) page.findViewById(R.id.cgm_number)).getText().toString());

        page.findViewById(R.id.btn_finish).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Picked card ids reach the next page comma-joined, with the duplicate kept.
        assertEquals("301,301", next.getStringExtra("Cards"));
        final IntelligentCardsLibraryActivity matched = (IntelligentCardsLibraryActivity) ScreenDriver.start(next, 0);
        final PullToRefreshListView list = (PullToRefreshListView) matched.findViewById(R.id.fm_recommend_GridView);
        assertTrue(ScreenDriver.runUntil(() -> titles(list).equals(Arrays.asList("宇宙法", "控制法"))));

        matched.findViewById(R.id.tv_mode).performClick();
        pick((AdapterView<?>) matched.findViewById(R.id.grid_selectmode), "标准");
        // Asserted without polling: the mode filter here works on rows already loaded, with no new
        // request.
        assertEquals(Arrays.asList("控制法"), titles(list));
    }

    @Test
    public void longPressingACardInTheMatchGridOpensItsDetail() throws Exception {
        final CardsIntelligentMatch page = (CardsIntelligentMatch) openThroughTransfer(CardsIntelligentMatch.class.getName());
        final GridView cards = (GridView) page.findViewById(R.id.gs_gridView_card);
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0));
        // Read before pressing because longPressFirstCard presses child 0 of the grid, the first
        // visible card.
        CardsIDBean.CardsBean first = (CardsIDBean.CardsBean) cards.getAdapter().getItem(cards.getFirstVisiblePosition());
        Intent next = longPressFirstCard(cards);
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getId(), next.getStringExtra("id"));
        // the long press is not also a tap: no card was picked
        assertEquals("0/5", ((TextView) page.findViewById(R.id.cgm_number)).getText().toString());
    }

    @Test
    public void backKeyWithAPickedCardAsksAndKeepsTheMatchPageOpen() throws Exception {
        final CardsIntelligentMatch page = (CardsIntelligentMatch) openThroughTransfer(CardsIntelligentMatch.class.getName());
        final GridView cards = (GridView) page.findViewById(R.id.gs_gridView_card);
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0));
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        // A full back press (down then up) is sent. The page must show the confirm dialog and not
        // start finishing.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("退出会清空当前已选卡牌\n确认退出?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_text)).getText().toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void libraryFiltersByModeAndDustOnTheServerWithPostedDecksFirst() throws Exception {
        // Seeds a new deck with cards 301,301,306 and a range tag of 狂野; as the newest deck it
        // must head the first page.
        post("topic.createcardgroup", "params[title]", "奥术飞弹法", "params[role_id]", "4",
                "params[cards_ids]", "301,301,306", "params[tags]", "{\"range_tag\":\"狂野\"}");
        CardsLibrary page = (CardsLibrary) openThroughTransfer(CardsLibrary.class.getName());
        final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.fm_recommend_GridView);
        assertTrue(ScreenDriver.runUntil(() -> titles(list).size() == 10 && titles(list).get(0).equals("奥术飞弹法")));

        page.findViewById(R.id.tv_mode).performClick();
        pick((AdapterView<?>) page.findViewById(R.id.grid_selectmode), "狂野");
        // Here the list is polled after each pick, because these filters wait for the server's
        // answer.
        assertTrue(ScreenDriver.runUntil(() -> titles(list).equals(Arrays.asList("奥术飞弹法", "宇宙法", "青玉德"))));
        page.findViewById(R.id.tv_expand).performClick();
        pick((AdapterView<?>) page.findViewById(R.id.grid_selectexpand), "3000~5000");
        assertTrue(ScreenDriver.runUntil(() -> titles(list).equals(Arrays.asList("青玉德"))));
    }

    @Test
    public void matchWithNoDeckHoldingAllCardsOffersDecksSharingOneFilteredByDustOnThePage() throws Exception {
        // Started directly without passing the launcher first, unlike openByIntent in the next
        // test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentCardsLibraryActivity.class)
                .putExtra("Cards", "301,201");
        IntelligentCardsLibraryActivity page = (IntelligentCardsLibraryActivity) ScreenDriver.start(intent, 0);
        final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.fm_recommend_GridView);
        // No deck holds both 301 and 201, so decks sharing one of them are offered, under two
        // header views.
        assertTrue(ScreenDriver.runUntil(() -> titles(list).equals(Arrays.asList("宇宙法", "青玉德", "控制法", "快攻德"))));
        ListView rows = list.getRefreshableView();
        assertEquals(2, rows.getHeaderViewsCount());

        page.findViewById(R.id.tv_expand).performClick();
        pick((AdapterView<?>) page.findViewById(R.id.grid_selectexpand), "1000~3000");
        // The dust filter applies at once to the rows on the page, so no poll is needed.
        assertEquals(Arrays.asList("控制法", "快攻德"), titles(list));
        // Position 3 is two headers plus index 1, the second filtered row 快攻德, whose topic id is
        // 1001.
        rows.performItemClick(null, 3, 0);
        assertEquals("1001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("topic_id"));
    }

    @Test
    public void matchSortsTheOfferedDecksByWinRateWhenThatSortIsPicked() throws Exception {
        IntelligentCardsLibraryActivity page = (IntelligentCardsLibraryActivity) openByIntent(
                IntelligentCardsLibraryActivity.class, "Cards", "301,201");
        final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.fm_recommend_GridView);
        assertTrue(ScreenDriver.runUntil(() -> titles(list).size() == 4));

        page.findViewById(R.id.tv_sort).performClick();
        pick((AdapterView<?>) page.findViewById(R.id.grid_selectsort), "胜率倒序");
        // The win-rate sort reorders the four loaded rows on the page at once, with no poll.
        assertEquals(Arrays.asList("青玉德", "控制法", "快攻德", "宇宙法"), titles(list));
    }

    @Test
    public void collectedFilterNeedsALoginThenOffersOnlyTheCollectedCards() throws Exception {
        final CardsIntelligentMatch page = (CardsIntelligentMatch) openThroughTransfer(CardsIntelligentMatch.class.getName());
        final GridView cards = (GridView) page.findViewById(R.id.gs_gridView_card);
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0));
        ScreenDriver.run(500);
        // Without a signed-in account, the collected filter opens the login page instead of
        // filtering.
        page.findViewById(R.id.gs_keep).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        logIn("3001");
        // Favourites for ids 301 and 119 are posted for user 3001; the grid lists them in its own
        // order, 小精灵 then 火球术, not in posting order.
        for (String id : new String[]{"301", "119"}) {
            post("itemfav.add", "uid", "3001", "params[itemType]", "1000", "params[itemId]", id);
        }
        page.findViewById(R.id.gs_keep).performClick();
        assertTrue(ScreenDriver.runUntil(() -> cardNames(cards).equals(Arrays.asList("小精灵", "火球术"))));
    }

    /** The names of the cards a grid shows (none before it has an adapter). */
    static List<String> cardNames(AdapterView<?> grid) {
        List<String> names = new ArrayList<String>();
        // A missing adapter gives an empty list, so polls can start before the grid is bound;
        // items that are not cards are skipped.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof CardsIDBean.CardsBean) {
                names.add(((CardsIDBean.CardsBean) item).getName());
            }
        }
        return names;
    }

    /** Posts a game api call to the server stand-in as another client of it would. */
    static void post(String api, String... params) throws Exception {
        // The api name goes in unencoded, and each later name/value pair is URL-encoded; an odd
        // trailing parameter is dropped. For example, post("itemfav.add", "uid", "3001") sends
        // api=itemfav.add&uid=3001.
        StringBuilder body = new StringBuilder("api=").append(api);
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append('&').append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:18080/api").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // getResponseCode sends the request and waits for it, so the seeded data exists before the
        // test goes on.
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    static List<String> found(CardSearchStrategyActivity page) {
        // The search results are the android.R.id.list found inside the herosearchcontent view.
        return titles(page.findViewById(R.id.herosearchcontent).findViewById(android.R.id.list));
    }

    static int cardPosition(GridView cards, String name) {
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            if (name.equals(((CardsIDBean.CardsBean) cards.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        // Fails with the card's name instead of returning a position that later lookups would
        // misuse.
        throw new AssertionError("no " + name);
    }

    /** Titles of the deck rows a list shows (headers and footers left out). */
    static List<String> titles(Object view) {
        // Accepts a pull-to-refresh wrapper or a plain ListView; any other view fails the cast.
        ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView()
                : (ListView) view;
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only deck beans count, so header and footer positions, whose items are of other
            // types, are left out.
            if (adapter.getItem(i) instanceof CardLibraryAllBean.CardLibraryBean) {
                titles.add(((CardLibraryAllBean.CardLibraryBean) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        // Only String items are kept. Unlike titles, this expects the adapter to be set already.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof String) {
                texts.add((String) list.getAdapter().getItem(i));
            }
        }
        return texts;
    }

    /** Taps the item of a choice grid whose name is given. */
    static void pick(AdapterView<?> grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Choice-grid items are maps with a "name" key. The tap passes a fresh view from
            // getView and uses the position as the id too.
            if (name.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("name"))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Scrolls the list to its end and drags it up, as a user asks for more. */
    static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Selecting the last row first puts the list at its end, so the drag pulls from the
        // bottom.
        rows.setSelection(rows.getCount() - 1);
        ScreenDriver.run(200);
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves from 20 to 600 pixels above the start in 10-pixel steps, one move each
        // 10 ms, then lifts at t + 700 ms at the 600-pixel mark.
        for (int dy = 20; dy <= 600; dy += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 600, 0));
    }
}
