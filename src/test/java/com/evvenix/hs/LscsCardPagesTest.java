/*
 * Drives the lscs card pages under Robolectric: the all-cards list with its class, type and full
 * filters, a card's detail, derived cards and comments, topic comment pages with paging, replies
 * and pictures, the search pages and their history, and the deck library. Counts such as 66 cards
 * or 38 minions come from the data the tests run against. server.state shows what the app sent,
 * such as likes, favourites and posted comments. Private fields (filterPopup, collectView,
 * presenter) are read by reflection so the tests can reach popups, headers and the filter logic.
 * The last test calls CardListPresenter's filters directly, without the screen.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrodex.lscs.cards.activity.AllCardActivity;
import com.pelrodex.lscs.cards.activity.CardCommentActivity;
import com.pelrodex.lscs.cards.activity.CardDetailActivity;
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.cards.activity.CardLibraryActivity;
import com.pelrodex.lscs.cards.activity.DerivationCardActivity;
import com.pelrodex.lscs.cards.activity.LSCSSearchCardActivity;
import com.pelrodex.lscs.cards.activity.LSCSSearchLibraryActivity;
import com.pelrodex.lscs.cards.activity.LSCSSearchRaidersActivity;
import com.pelrodex.lscs.cards.activity.SearchLibraryActivity;
import com.pelrodex.lscs.presenter.CardListPresenter;
import com.pelrodex.lscs.simulation.activity.GameTrendFactionDetailCommentActivity;
import com.pelrodex.news.detail.view.CommentDetailActivity;
import com.pelrodex.news.detail.view.CommentListActivity;
import com.pelrodex.news.detail.view.ImageDetailActivity;
import com.pelrodex.news.detail.view.NewsDetailActivity;
import com.pelrodex.router.component.ILSCSService;
import com.pelrodex.router.component.RouterRegister;

import core.data.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LscsCardPagesTest extends AppTest {

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses. Fields declared
     * in a parent class are therefore read through that class directly, as for collectView and
     * presenter below.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void allCardsFilterByClassAndOpenACardsDetail() throws Exception {
        final Activity page = openByIntent(AllCardActivity.class);
        final RecyclerView cards = page.findViewById(R.id.card_recycler_view);
        // The list is used only after all 66 cards have loaded.
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter().getItemCount() == 66));

        page.findViewById(R.id.tab_title_occupation).performClick();
        PopupWindow popup = (PopupWindow) field(page, "filterPopup");
        assertTrue(popup.isShowing());
        RecyclerView options = find(popup.getContentView(), RecyclerView.class);
        // Gives the popup 200 ms to fill. If its list still has no child views, the content is
        // laid out so that getChildAt returns rows.
        ScreenDriver.run(200);
        if (options.getChildCount() == 0) {
            layout(popup.getContentView());
        }
        // Row 3 of the class options is 法师.
        assertEquals("法师", find(options.getChildAt(3), TextView.class).getText().toString());
        find(options.getChildAt(3), TextView.class).performClick();
        // the class's own cards and the three-class family card that holds it
        assertEquals(7, cards.getAdapter().getItemCount());
        assertEquals("法师", ((TextView) page.findViewById(R.id.tab_title_occupation)).getText().toString());

        // Laid out so the first row exists; its image opens the card's detail.
        layout(cards);
        assertEquals("火球术", find(cards.getChildAt(0), TextView.class).getText().toString());
        find(cards.getChildAt(0), ImageView.class).performClick();
        final Activity detail = ScreenDriver.follow(page, 500);
        assertTrue(detail instanceof CardDetailNewActivity);
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(detail).contains("法师的核心伤害法术。")));
        String shown = ScreenDriver.describe(detail);
        assertTrue(shown, shown.contains("法师") && shown.contains("造成6点伤害。") && shown.contains("法师的核心伤害法术。"));
        // the decks that hold the card, best win rate first
        RecyclerView decks = detail.findViewById(R.id.rvCardData);
        layout(decks);
        assertEquals("控制法", ((TextView) decks.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        // the older detail page, opened by the card pages' service that the program registers at start
        ILSCSService service = (ILSCSService) RouterRegister.getInstance().getService(ILSCSService.class.getSimpleName());
        // A card_detail message with dataId 105 makes the service open the older detail page for
        // card 105.
        service.saveCardGroup("{\"dataGame\":\"lscs\",\"dataType\":\"card_detail\",\"dataId\":\"105\"}");
        final Activity older = ScreenDriver.follow(detail, 500);
        assertTrue(older instanceof CardDetailActivity);
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(older).contains("火车王里诺艾")));
    }

    @Test
    public void allCardsTypeTabFiltersByTheTicked() throws Exception {
        final Activity page = openByIntent(AllCardActivity.class);
        final RecyclerView cards = page.findViewById(R.id.card_recycler_view);
        assertTrue(ScreenDriver.runUntil(() -> cards.getAdapter().getItemCount() == 66));

        // The type tab uses a multi-choice popup: a choice counts only after filter_multi_ensure,
        // which also closes the popup.
        page.findViewById(R.id.tab_title_type).performClick();
        PopupWindow popup = (PopupWindow) field(page, "filterPopup");
        assertTrue(popup.isShowing());
        layout(popup.getContentView());
        View options = find(popup.getContentView(), RecyclerView.class);
        assertTrue(withText(options, "类型") != null);
        withText(options, "随从").performClick();
        popup.getContentView().findViewById(R.id.filter_multi_ensure).performClick();
        assertTrue(!popup.isShowing());
        // the 38 minions of the 66 cards
        assertEquals(38, cards.getAdapter().getItemCount());
        assertEquals("随从", ((TextView) page.findViewById(R.id.tab_title_type)).getText().toString());
    }

    @Test
    public void cardDetailOpensItsDerivedCardsAndComments() throws Exception {
        // Card 105's detail page, with its name loaded before the buttons are used.
        final Activity detail = openByIntent(CardDetailNewActivity.class, "params_id", "105");
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(detail).contains("火车王里诺艾")));

        detail.findViewById(R.id.tvRelationship).performClick();
        Activity derived = ScreenDriver.follow(detail, 500);
        assertTrue(derived instanceof DerivationCardActivity);
        assertEquals("火车王里诺艾的衍生卡", ((TextView) derived.findViewById(R.id.activity_title)).getText().toString());
        // One derived card, so the pager has one page.
        assertEquals(1, ((ViewPager) derived.findViewById(R.id.view_pager)).getAdapter().getCount());

        detail.findViewById(R.id.ivComment).performClick();
        final Activity comments = ScreenDriver.follow(detail, 500);
        assertTrue(comments instanceof CardCommentActivity);
        final RecyclerView list = comments.findViewById(R.id.chess_comment_list_view);
        // ten comments or fewer: no hot section, the latest newest first
        assertTrue(ScreenDriver.runUntil(() -> list.getAdapter().getItemCount() == 3));
        layout(list);
        String shown = ScreenDriver.describe(comments);
        assertTrue(shown, shown.indexOf("中速卡组的好帮手") < shown.indexOf("雏龙给对面送场面")
                && shown.indexOf("雏龙给对面送场面") < shown.indexOf("火车王冲锋打脸"));

        // Row 0 is the newest comment. A tap raises its like count on screen at once, and the
        // server later stores the new count.
        TextView like = list.getChildAt(0).findViewById(R.id.comment_up_count);
        assertEquals("8", like.getText().toString());
        like.performClick();
        assertEquals("9", like.getText().toString());
        assertTrue(ScreenDriver.runUntil(() -> server.state.toString().contains("\"good_count\":9")));

        // posting needs a signed-in user: the login page opens instead
        ((EditText) comments.findViewById(R.id.chess_send_comment_edit)).setText("好卡");
        comments.findViewById(R.id.chess_comment_send).performClick();
        // With no user signed in, sending opens a login page instead of posting.
        assertTrue(ScreenDriver.follow(comments, 500).getClass().getSimpleName().contains("Login"));
    }

    @Test
    public void commentDetailBaseShowsTheTopicsCommentsAndCollectsOnlySignedIn() throws Exception {
        final Activity page = openByIntent(com.pelrodex.lscs.simulation.activity.GameTrendFactionDetailCommentActivity.class,
                "faction_param_rankrange", "ALL", "param_archetype_id", "1003");
        // the archetype's topic: its comments, newest first, and their count
        final TextView count = page.findViewById(R.id.msg_count);
        // The topic for archetype 1003 starts with two comments. The list shows more than two
        // items, since its header is counted too.
        assertTrue(ScreenDriver.runUntil(() -> count.getText().toString().equals("2")));
        final RecyclerView list = page.findViewById(R.id.news_detail_recycler);
        assertTrue(ScreenDriver.runUntil(() -> list.getAdapter().getItemCount() > 2));
        layout(list);
        String shown = ScreenDriver.describe(page);
        // Newest first: the later comment is shown above the earlier one.
        assertTrue(shown, shown.contains("冰霜之刃留起手，前期很稳。")
                && shown.indexOf("打冲锋战还是吃力。") < shown.indexOf("冰霜之刃留起手，前期很稳。"));

        // collecting needs a signed-in user: the login page opens instead
        Field header = com.pelrodex.news.detail.view.CommonNewsDetailActivity.class.getDeclaredField("collectView");
        header.setAccessible(true);
        final View collect = (View) header.get(page);
        collect.performClick();
        assertTrue(ScreenDriver.follow(page, 500).getClass().getSimpleName().contains("Login"));
        com.evvenix.bean.UserBean.UserMasterBean user = new com.evvenix.bean.UserBean.UserMasterBean();
        user.setUser_id("7");
        user.setToken("t7");
        com.evvenix.base.AppEngine.getInstance().getUserInfoHelper().saveUser(user);
        // The user is cleared in finally, so a failed check does not leave a signed-in user for
        // the tests that follow.
        try {
            collect.performClick();
            assertTrue(ScreenDriver.runUntil(collect::isSelected));
            // The server's favourites record holds the entry that the tap on collectView posted.
            assertTrue(server.state.get("lscs.favs").toString().contains("14:5009"));
        } finally {
            com.evvenix.base.AppEngine.getInstance().getUserInfoHelper().saveUser(null);
        }
    }

    @Test
    public void signedInCommentsArePostedOnACardAndAFactionDetailAndListed() throws Exception {
        logIn("7");
        final Activity card = openByIntent(CardCommentActivity.class, "params_item_id", "105");
        final RecyclerView cardComments = card.findViewById(R.id.chess_comment_list_view);
        // The card starts with three comments; a signed-in send adds a fourth.
        assertTrue(ScreenDriver.runUntil(() -> cardComments.getAdapter().getItemCount() == 3));
        ((EditText) card.findViewById(R.id.chess_send_comment_edit)).setText("先手拍下去就赢了");
        card.findViewById(R.id.chess_comment_send).performClick();
        assertTrue(ScreenDriver.runUntil(() -> cardComments.getAdapter().getItemCount() == 4));
        layout(cardComments);
        assertTrue(ScreenDriver.describe(card).contains("先手拍下去就赢了"));

        final Activity faction = openByIntent(GameTrendFactionDetailCommentActivity.class,
                "faction_param_rankrange", "ALL", "param_archetype_id", "1003");
        final TextView count = faction.findViewById(R.id.msg_count);
        assertTrue(ScreenDriver.runUntil(() -> count.getText().toString().equals("2")));
        // the input bar of the list's header opens the editor
        final RecyclerView list = faction.findViewById(R.id.news_detail_recycler);
        layout(list);
        list.findViewById(R.id.detail_input).performClick();
        View editor = faction.findViewById(R.id.input_edit_root);
        find(editor, EditText.class).setText("冰箱别交得太早");
        tapTarget(editor, "发送").performClick();
        assertTrue(ScreenDriver.runUntil(() -> count.getText().toString().equals("3")));
        // The list is laid out again on each check, because the new comment's row exists only
        // after a layout.
        assertTrue(ScreenDriver.runUntil(() -> {
            layout(list);
            return ScreenDriver.describe(faction).contains("冰箱别交得太早");
        }));
    }

    @Test
    public void aDetailPageOpensAllCommentsAPageAtATimeACommentsRepliesAndItsPictures() throws Exception {
        // Posts ten comments to topic 5009 before the page opens. The two it already has make 12.
        for (int i = 1; i <= 10; i++) {
            http("http://127.0.0.1:18080/api/lscs/", "api=comment.add&params%5Bid%5D=5009&params%5Bcontent%5D="
                    + URLEncoder.encode("第" + i + "条", "UTF-8"));
        }
        final Activity page = openByIntent(NewsDetailActivity.class, "topic_id", "5009", "game_alias", "lscs");
        final TextView count = page.findViewById(R.id.msg_count);
        assertTrue(ScreenDriver.runUntil(() -> count.getText().toString().equals("12")));
        page.findViewById(R.id.msg_list).performClick();
        final Activity all = ScreenDriver.follow(page, 500);
        assertTrue(all instanceof CommentListActivity);
        final RecyclerView list = all.findViewById(R.id.comments_list);
        // The first page shows 10 comments; pulling up loads the remaining 2.
        assertTrue(ScreenDriver.runUntil(() -> list.getAdapter().getItemCount() == 10));
        pullUp(all.findViewById(R.id.comments_refresh));
        assertTrue(ScreenDriver.runUntil(() -> list.getAdapter().getItemCount() == 12));

        // the oldest comment, last, has a reply and two pictures
        layout(list);
        // Row 11 is the last and oldest comment; tapping its text opens its thread.
        tapTarget(list.getChildAt(11), "冰霜之刃留起手，前期很稳。").performClick();
        final Activity detail = ScreenDriver.follow(all, 500);
        assertTrue(detail instanceof CommentDetailActivity);
        final RecyclerView thread = detail.findViewById(R.id.comments_list);
        // The thread shows the comment and its one reply.
        assertTrue(ScreenDriver.runUntil(() -> thread.getAdapter().getItemCount() == 2));
        layout(thread);
        assertTrue(ScreenDriver.describe(detail).contains("同意，对快攻尤其要留。"));

        // The first image's parent holds all of the comment's pictures, and child 1 is the second
        // picture.
        View pictures = (View) find(thread.getChildAt(0), ImageView.class).getParent();
        ((android.view.ViewGroup) pictures).getChildAt(1).performClick();
        Activity viewer = ScreenDriver.follow(detail, 500);
        assertTrue(viewer instanceof ImageDetailActivity);
        ViewPager pager = viewer.findViewById(R.id.image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on the tapped picture. Its index label counts from 1, so page 1 reads
        // 2/2 and page 0 reads 1/2.
        assertEquals(1, pager.getCurrentItem());
        TextView index = viewer.findViewById(R.id.image_index);
        assertEquals("2/2", index.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
    }

    /** Drags a refresh layout's list up, as a user asks for more at its end. */
    private static void pullUp(View refresh) {
        // Laid out first so the view has a size to take touches. The finger goes down at y 1000
        // and moves up in 29 steps of 20 px to y 1000 − 580 = 420. It is lifted at y 400, with
        // event times t + dy.
        layout(refresh);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        for (int dy = 20; dy <= 600; dy += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, 100, 1000 - dy, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Types the keyword into a search page's box and taps 搜索; answers the results list. */
    private static RecyclerView search(Activity page, String keyword) {
        // Types into the first EditText found in the window and taps every touchable TextView that
        // reads 搜索. It then returns the first RecyclerView under the content view.
        find(page.getWindow().getDecorView(), EditText.class).setText(keyword);
        for (View v : page.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "搜索".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        return find(page.findViewById(android.R.id.content), RecyclerView.class);
    }

    @Test
    public void searchesFindCardsDecksAndGuidesAndKeepTheHistory() throws Exception {
        final Activity all = openByIntent(AllCardActivity.class);
        assertTrue(ScreenDriver.runUntil(() -> ((RecyclerView) all.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount() == 66));
        all.findViewById(R.id.ivMenu).performClick();
        Activity cards = ScreenDriver.follow(all, 500);
        assertTrue(cards instanceof LSCSSearchCardActivity);
        // card names holding the word, from the cards the list has loaded
        assertEquals(4, search(cards, "火").getAdapter().getItemCount());
        // A new search page lists 火 in its history, kept from the search above.
        Activity again = ScreenDriver.start(new Intent(RuntimeEnvironment.getApplication(), LSCSSearchCardActivity.class), 200);
        assertTrue(ScreenDriver.describe(again).contains("火"));

        Activity library = ScreenDriver.start(new Intent(RuntimeEnvironment.getApplication(), LSCSSearchLibraryActivity.class), 200);
        final RecyclerView decks = search(library, "法");
        assertTrue(ScreenDriver.runUntil(() -> decks.getAdapter().getItemCount() == 2));

        Activity raiders = ScreenDriver.start(new Intent(RuntimeEnvironment.getApplication(), LSCSSearchRaidersActivity.class), 200);
        final RecyclerView guides = search(raiders, "快攻");
        assertTrue(ScreenDriver.runUntil(() -> guides.getAdapter().getItemCount() == 2));

        // the older library search keeps its history in the preferences when left
        Activity older = ScreenDriver.start(new Intent(RuntimeEnvironment.getApplication(), SearchLibraryActivity.class), 200);
        ((EditText) older.findViewById(R.id.keyword)).setText("德");
        older.findViewById(R.id.search).performClick();
        final RecyclerView found = find(older.findViewById(R.id.search_container), RecyclerView.class);
        assertTrue(ScreenDriver.runUntil(() -> found.getAdapter().getItemCount() == 2));
        older.onBackPressed();
        // The newest entry comes first in the stored history string.
        assertTrue(SpUtil.getString("lscs_search_record", "lscs_search_library_history").startsWith("德"));
    }

    @Test
    public void aSearchAfterTheScreenTurnsShowsItsResultsOnThePagesRestored() throws Exception {
        // openByIntent supplies only the intent; a separate controller is built with it so that
        // recreate can turn the page.
        Intent intent = openByIntent(LSCSSearchRaidersActivity.class).getIntent();
        ActivityController<LSCSSearchRaidersActivity> turned = Robolectric.buildActivity(LSCSSearchRaidersActivity.class, intent).setup();
        final RecyclerView first = search(turned.get(), "快攻");
        assertTrue(ScreenDriver.runUntil(() -> first.getAdapter().getItemCount() == 2));
        turned.recreate();
        final RecyclerView guides = search(turned.get(), "快攻");
        assertTrue(ScreenDriver.runUntil(() -> guides.getAdapter().getItemCount() == 2));
        // the history and results restored with the page, none added on top of them
        assertEquals(2, turned.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void cardLibraryListsDecksByClassAndOpensADeck() throws Exception {
        final Activity page = openByIntent(CardLibraryActivity.class);
        final RecyclerView decks = page.findViewById(R.id.card_recycler_view);
        // standard decks of every class
        assertTrue(ScreenDriver.runUntil(() -> decks.getAdapter().getItemCount() == 10));

        page.findViewById(R.id.tab_title_occupation).performClick();
        PopupWindow popup = (PopupWindow) field(page, "filterPopup");
        final RecyclerView options = find(popup.getContentView(), RecyclerView.class);
        // The class popup's list is filled asynchronously, so the test waits for its 11 options
        // before laying it out.
        assertTrue(ScreenDriver.runUntil(() -> options.getAdapter().getItemCount() == 11));
        layout(popup.getContentView());
        TextView mage = find(options.getChildAt(3), TextView.class);
        assertEquals("法师", mage.getText().toString());
        mage.performClick();
        // Only one standard deck is a mage deck.
        assertTrue(ScreenDriver.runUntil(() -> decks.getAdapter().getItemCount() == 1));

        layout(decks);
        String shown = ScreenDriver.describe(page);
        assertTrue(shown, shown.contains("控制法") && shown.contains("2560"));
        // A deck opens as a news detail page with the deck's topic id.
        decks.getChildAt(0).performClick();
        Activity deck = ScreenDriver.follow(page, 500);
        assertEquals("com.pelrodex.news.detail.view.NewsDetailActivity", deck.getClass().getName());
        assertEquals("1003", deck.getIntent().getStringExtra("topic_id"));
    }

    @Test
    public void cardFilterRulesOfTheCardList() throws Exception {
        final Activity page = openByIntent(AllCardActivity.class);
        // presenter is declared in BaseActivity, so it is read through that class.
        Field f = com.pelrodex.base.BaseActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        final CardListPresenter cards = (CardListPresenter) f.get(page);
        // Filtering works only once the 7 group details and the full card list have loaded.
        assertTrue(ScreenDriver.runUntil(() -> cards.getGroupDetails().size() == 7 && cards.getAllCards() != null));

        page.findViewById(R.id.ivFilterBtn).performClick();
        ScreenDriver.run(200);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) page)
                .getSupportFragmentManager().findFragmentByTag("CardGroupFilterFragment");
        // the full filter dialog: confirming the default choice keeps every card
        View sheet = dialog.getDialog().getWindow().getDecorView();
        layout(sheet);
        // Taps every touchable TextView reading 确定 in the dialog's window.
        for (View v : sheet.getTouchables()) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        assertEquals("全部卡牌", ((TextView) page.findViewById(R.id.tvFilterTitle)).getText().toString());
        assertEquals(66, ((RecyclerView) page.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount());

        cards.setCostIndex(8);      // 7+: seven and higher
        assertEquals(8, cards.filterCards().size());
        cards.setCostIndex(4);      // 3: that cost only
        assertEquals(11, cards.filterCards().size());
        // Cost index 0 clears the cost rule, so the class checks below see every cost.
        cards.setCostIndex(0);

        cards.setFamilyIndex(6);    // a class: its cards and the family card that holds the class
        // Family index 6 gives 5 cards: the class's own cards plus the family card that holds the
        // class.
        assertEquals(5, cards.filterCards().size());
        cards.setFamilyIndex(14);   // a family: its own card only
        assertEquals(1, cards.filterCards().size());
        assertEquals("1203", cards.filterCards().get(0).getId());
        // Index 0 clears the class or family rule.
        cards.setFamilyIndex(0);

        java.util.Map<Integer, Integer> selection = new java.util.HashMap<>();
        // One entry per filter group (0 to 6), where 0 is that group's default choice.
        for (int i = 0; i < 7; i++) {
            selection.put(i, 0);
        }
        selection.put(3, 1);        // minions
        selection.put(5, 5);        // beasts
        cards.setFilterSelection(selection);
        // Four cards are both minions and beasts. resetFilters then brings back all 66 cards.
        assertEquals(4, cards.filterCards().size());
        cards.resetFilters();
        assertEquals(66, cards.filterCards().size());
    }
}
