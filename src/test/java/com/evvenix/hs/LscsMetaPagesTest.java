/*
 * Robolectric tests open the app's pages for the deck library, game trends, war chess, class win
 * rates and class guides. Each test waits for a page's lists to fill, then taps its rows, tabs,
 * filter sheets and pickers, and checks the texts shown and the intents started. The private
 * helpers read what a RecyclerView shows: rows and titlesAndNames join the texts of one or two
 * view ids, row finds a child by its text, and shown and shownChild find the view of a fragment on
 * the page or one level inside its fragments. listOf pairs a fragment lookup with
 * ScreenDriver.runUntil, so a test gets a list only once its adapter reports items. Several tests
 * rebuild a page through ActivityController.recreate to check that restored fragments still show
 * their data.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.pelrodex.lscs.cards.activity.CardGroupLibraryActivity;
import com.pelrodex.lscs.cards.fragment.CardGroupDataFragment;
import com.pelrodex.lscs.cards.fragment.CardGroupGamerListFragment;
import com.pelrodex.lscs.simulation.activity.CardGamerDetailCommentActivity;
import com.pelrodex.lscs.simulation.activity.CardGroupDataDetailCommentActivity;
import com.pelrodex.lscs.simulation.activity.GameTrendFactionActivity;
import com.pelrodex.lscs.simulation.activity.GameTrendFactionDetailActivity;
import com.pelrodex.lscs.simulation.activity.GameTrendFactionDetailCommentActivity;
import com.pelrodex.lscs.simulation.activity.GameTrendFactionShareActivity;
import com.pelrodex.lscs.simulation.activity.GameTrendHomeActivity;
import com.pelrodex.lscs.simulation.view.GameTrendFactionFragment;
import com.pelrodex.lscs.simulation.view.GameTrendSurroundFragment;
import com.pelrodex.lscs.simulation.view.SurroundPopularFragment;
import com.pelrodex.lscs.simulation.view.SurroundRoleFragment;
import com.pelrodex.lscs.philer.activitywarchess.ActivityWarChess;
import com.pelrodex.lscs.philer.activitywarchess.fragmentcards.DialogCardDetail;
import com.pelrodex.lscs.philer.activitywarchess.fragmentcards.FragmentCards;
import com.pelrodex.lscs.philer.activitywarchess.fragmentwarchessherodata.activityherodetail.ActivityHeroDetail;
import com.pelrodex.lscs.philer.professionwinsort.ActivityProfesstionWinSort;
import com.pelrodex.lscs.simulation.activity.RoleRaidersActivity;
import com.pelrodex.lscs.simulation.view.RoleDetailFragment;
import com.pelrodex.lscs.simulation.view.RoleGroupFragment;
import com.pelrodex.lscs.simulation.view.RoleRaidersFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unqualified helpers such as layout, openByIntent, nextStarted, tapTarget and assertOpensArticle
 * are not declared here and are not static imports, so they come from AppTest or a class above it.
 */
public class LscsMetaPagesTest extends AppTest {

    /** The names (R.id.tvName, or the row's first text) of the list's rows, in order, joined by "|". */
    private static String rows(RecyclerView list, int id) {
        // The list is laid out first because getChildCount counts only the attached child views,
        // not the adapter's items, so rows scrolled out of view never appear in the result.
        layout(list);
        StringBuilder sb = new StringBuilder();
        // Rows without the id, or where it is not a TextView, add nothing, so an empty list gives
        // "". Two named rows 快攻德 and 青玉德 give "快攻德|青玉德|", with a trailing bar that every expected
        // string keeps.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(id);
            if (name instanceof TextView) {
                sb.append(((TextView) name).getText()).append('|');
            }
        }
        return sb.toString();
    }

    /**
     * Answers the row's root child, not the text view, so callers can click the row or find other
     * views inside it. The first row whose text equals name exactly wins.
     */
    private static View row(RecyclerView list, int id, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A missing name fails the test with the texts that were shown; building the message calls
        // rows, which lays the list out again.
        throw new AssertionError(name + " not in " + rows(list, id));
    }

    /** Waits for the list (R.id.rvMain) of the fragment view the lookup finds to show rows; answers the list. */
    private static RecyclerView listOf(Callable<View> fragment) throws Exception {
        // A one-element array lets the lambda store the list it found, since a lambda cannot
        // assign a captured local.
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(ScreenDriver.runUntil(() -> {
            View v = fragment.call();
            // The lookup answers null while the fragment has no view yet, and the list stays null
            // until then. The cast expects rvMain to be a RecyclerView.
            list[0] = v == null ? null : (RecyclerView) v.findViewById(R.id.rvMain);
            // Once the list is found it must already have an adapter, because getAdapter() is
            // dereferenced without a check.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        }));
        // Because runUntil's result was asserted true, this is the list from the evaluation that
        // saw items.
        return list[0];
    }

    @Test
    public void deckLibraryListsTheClassDecksOfTheModeAndOpensOne() throws Exception {
        // The cast is needed because shown reads the support fragment manager, which
        // FragmentActivity provides.
        final FragmentActivity page = (FragmentActivity) openByIntent(CardGroupLibraryActivity.class);
        // The lookup is passed as a lambda so it is re-run on each evaluation until the fragment
        // has a view.
        final RecyclerView list = listOf(() -> shown(page, CardGroupGamerListFragment.class));
        // the first class tab (druid), standard
        assertEquals("快攻德|", rows(list, R.id.tvSubCardName));
        ((CommonTabLayout) shown(page, CardGroupGamerListFragment.class).findViewById(R.id.tabSubTitle)).getTitleView(1).performClick();
        // The check is exact equality, so 快攻德 must have left the list after the second sub-tab was
        // picked.
        assertTrue(ScreenDriver.runUntil(() -> rows(list, R.id.tvSubCardName).equals("青玉德|")));

        // The click goes to layoutCard inside the row, not to the row root.
        row(list, R.id.tvSubCardName, "青玉德").findViewById(R.id.layoutCard).performClick();
        // Robolectric's getNextStartedActivity answers the intent recorded for the last
        // startActivity and takes it from the queue, so each test reads the start it caused.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CardGamerDetailCommentActivity.class.getName(), next.getComponent().getClassName());
        // 1011 is also the param_deck_id that 青玉德 sends from the data tab.
        assertEquals("1011", next.getStringExtra("id"));
    }

    @Test
    public void deckLibraryFilterSheetNarrowsTheDecksByTotalCost() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(CardGroupLibraryActivity.class);
        final RecyclerView list = listOf(() -> shown(page, CardGroupGamerListFragment.class));
        View gamer = shown(page, CardGroupGamerListFragment.class);
        // Each pass opens the sheet again and picks a single cost, so the second pass checks 中费
        // after 低费 has already been applied.
        for (String cost : new String[]{"低费", "中费"}) {
            gamer.findViewById(R.id.ivModel).performClick();
            // The pause gives the sheet time to be added before shownChild looks for it.
            ScreenDriver.run(200);
            // The sheet is a child of one of the page's fragments, hence shownChild, and it is
            // named in full because it is not imported.
            View sheet = shownChild(page, com.pelrodex.lscs.cards.fragment.CardGroupGamerFilterBotttomFragment.class);
            RecyclerView groups = sheet.findViewById(R.id.rvMain);
            layout(groups);
            // In this sheet the cost options sit in the nested rvMain of the group at child index
            // 1, and tvMain holds each option's label.
            row((RecyclerView) groups.getChildAt(1).findViewById(R.id.rvMain), R.id.tvMain, cost).performClick();
            sheet.findViewById(R.id.tvConfirm).performClick();
            final TextView label = gamer.findViewById(R.id.tvModel);
            // The label joins the cost with "，最热", so the hottest sort stays picked across both
            // passes.
            assertTrue(ScreenDriver.runUntil(() -> label.getText().toString().equals(cost + "，最热")));
            // 快攻德 costs 64 in all: not a low-cost deck (under 62), a middle one
            assertEquals(cost.equals("中费") ? "快攻德|" : "", rows(list, R.id.tvSubCardName));
        }
    }

    @Test
    public void deckDataTabRanksTheClassArchetypesOfTheGameType() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(CardGroupLibraryActivity.class);
        // The pause lets the top tab strip be built before its second title view is clicked.
        ScreenDriver.run(200);
        ((CommonTabLayout) page.findViewById(R.id.tabLayout)).getTitleView(1).performClick();
        final RecyclerView list = listOf(() -> shown(page, CardGroupDataFragment.class));
        // druid, standard decks only; wild counts every deck, most games first
        assertEquals("快攻德|", rows(list, R.id.tvName));
        ((CommonTabLayout) shown(page, CardGroupDataFragment.class).findViewById(R.id.tabSubTitle)).getTitleView(1).performClick();
        // Worked numbers: in wild, 青玉德 with 30000 games is ahead of 快攻德 with 26880, matching most
        // games first.
        assertTrue(ScreenDriver.runUntil(() -> rows(list, R.id.tvName).equals("青玉德|快攻德|")));
        assertEquals("30000|26880|", rows(list, R.id.tvRoundNum));

        // the bronze rank counts its own games: more of 快攻德 than of 青玉德
        shown(page, CardGroupDataFragment.class).findViewById(R.id.ivModel).performClick();
        ScreenDriver.run(200);
        // The data tab has its own filter sheet class, and here too the rank options sit in the
        // group at child index 1.
        RecyclerView groups = shownChild(page, com.pelrodex.lscs.cards.fragment.CardGroupDataFilterBotttomFragment.class).findViewById(R.id.rvMain);
        layout(groups);
        row((RecyclerView) groups.getChildAt(1).findViewById(R.id.rvMain), R.id.tvMain, "青铜").performClick();
        // In bronze, 快攻德 has 6400 games and 青玉德 has 5000, so 快攻德 leads even though its win rate
        // (54.0%) is below 青玉德's (56.0%): the order goes by games, not by win rate.
        assertTrue(ScreenDriver.runUntil(() -> rows(list, R.id.tvName).equals("快攻德|青玉德|")));
        assertEquals("6400|5000|", rows(list, R.id.tvRoundNum));
        assertEquals("54.0%|56.0%|", rows(list, R.id.tvWinRate));

        // Here the row root itself takes the click.
        row(list, R.id.tvName, "青玉德").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CardGroupDataDetailCommentActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry the deck id together with the game type and rank picked earlier, so
        // both filters reach the detail page.
        assertEquals("1011", next.getStringExtra("param_deck_id"));
        assertEquals("wild", next.getStringExtra("param_game_type"));
        assertEquals("bronze", next.getStringExtra("param_rank_range"));
    }

    @Test
    public void trendFactionsInTiersByWinRateOfTheRankOpenTheirDetail() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(GameTrendHomeActivity.class);
        // Each row of this list is a tier, and each tier holds its own nested rvMain of factions.
        final RecyclerView list = listOf(() -> shown(page, GameTrendFactionFragment.class));
        // The outer list is laid out before child 0 is read, because row and rows lay out only the
        // nested list they are given.
        layout(list);
        // T1: the standard decks winning 55% or more of the games of every rank, best first
        assertEquals("冲锋战|控制法|节奏贼|", rows((RecyclerView) list.getChildAt(0).findViewById(R.id.rvMain), R.id.tvFactionName));
        // in the legend rank's games the control decks win more
        shown(page, GameTrendFactionFragment.class).findViewById(R.id.ivModel).performClick();
        ScreenDriver.run(200);
        View sheet = shownChild(page, com.pelrodex.lscs.cards.fragment.GameTrendFactionFilterBotttomFragment.class);
        RecyclerView groups = sheet.findViewById(R.id.rvMain);
        layout(groups);
        // In this sheet the rank options sit in the group at child index 0, unlike the deck
        // sheets, which use index 1.
        row((RecyclerView) groups.getChildAt(0).findViewById(R.id.rvMain), R.id.tvMain, "传说").performClick();
        sheet.findViewById(R.id.tvConfirm).performClick();
        assertTrue(ScreenDriver.runUntil(() -> {
            // The outer list is laid out on each evaluation because the tiers are rebuilt after
            // the filter is confirmed.
            layout(list);
            return rows((RecyclerView) list.getChildAt(0).findViewById(R.id.rvMain), R.id.tvFactionName).equals("控制法|");
        }));
        // Child 0 is read again after the reload rather than reused from before it.
        RecyclerView tier1 = list.getChildAt(0).findViewById(R.id.rvMain);
        row(tier1, R.id.tvFactionName, "控制法").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameTrendFactionDetailActivity.class.getName(), next.getComponent().getClassName());
        // 1003 is the archetype id that the next test opens directly.
        assertEquals("1003", next.getStringExtra("param_archetype_id"));
    }

    @Test
    public void trendFactionDetailShowsTheArchetypesResultsCardsAndClassMatchUps() throws Exception {
        // The extras go to openByIntent as key and value pairs; rank ALL covers every rank.
        final FragmentActivity page = (FragmentActivity) openByIntent(GameTrendFactionDetailActivity.class,
                "param_rank_range", "ALL", "param_archetype_id", "1003");
        final TextView winRate = page.findViewById(R.id.tvWinRate);
        // 102 wins of 180 games is 0.5667, shown to one decimal as 56.7%.
        assertTrue(ScreenDriver.runUntil(() -> winRate.getText().toString().equals("56.7%")));
        // summed over its match-ups: 102 wins of 180 games; best and worst match-up
        assertEquals("180", ((TextView) page.findViewById(R.id.tvRound)).getText().toString());
        // The four texts are joined with single spaces: the best match-up (65.0%) first, then the
        // worst (45.0%).
        assertEquals("快攻德 65.0% 冲锋战 45.0%", ((TextView) page.findViewById(R.id.tvAdvantageName)).getText()
                + " " + ((TextView) page.findViewById(R.id.tvAdvantageNum)).getText()
                + " " + ((TextView) page.findViewById(R.id.tvDisadvantageName)).getText()
                + " " + ((TextView) page.findViewById(R.id.tvDisadvantageNum)).getText());
        // core cards (in 90% of the decks or more) and the mulligan guide by opening-hand win rate
        assertEquals(2, ((android.view.ViewGroup) page.findViewById(R.id.layoutCore)).getChildCount());
        // The cards are listed by their opening-hand win rate, best first.
        assertEquals("冰霜之刃|法力浮龙|火球术|", rows(page.findViewById(R.id.rvRecommendCards), R.id.card_name));
        // the first class tab (druid), then the warrior tab
        final RecyclerView round = page.findViewById(R.id.rvRound);
        assertEquals("快攻德|", rows(round, R.id.tvTitle));
        ((android.support.design.widget.TabLayout) page.findViewById(R.id.tabRole)).getTabAt(8).select();
        assertEquals("冲锋战|", rows(round, R.id.tvTitle));
        // The 45.0% matches the worst match-up shown in the header for 冲锋战.
        assertEquals("45.0%", ((TextView) round.getChildAt(0).findViewById(R.id.tvWinRate)).getText().toString());
    }

    @Test
    public void trendFactionPageOpensTheArchetypesCommentDetailWhichSharesIt() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(GameTrendFactionActivity.class);
        // This page holds its tier list directly, not in a fragment, so it is found with
        // findViewById on the page.
        final RecyclerView list = page.findViewById(R.id.rvMain);
        assertTrue(ScreenDriver.runUntil(() -> list.getAdapter().getItemCount() > 0));
        layout(list);
        row((RecyclerView) list.getChildAt(0).findViewById(R.id.rvMain), R.id.tvFactionName, "控制法").performClick();
        // The instanceof check that follows confirms which page ScreenDriver.follow answered.
        final Activity detail = ScreenDriver.follow(page, 500);
        assertTrue(detail instanceof GameTrendFactionDetailCommentActivity);
        final TextView winRate = detail.findViewById(R.id.tvWinRate);
        // the page's rank, 黄金: 13 wins of the 24 games of its match-ups in that rank
        assertTrue(ScreenDriver.runUntil(() -> winRate.getText().toString().equals("54.2%")));
        assertEquals("快攻德", ((TextView) detail.findViewById(R.id.tvAdvantageName)).getText().toString());

        // its menu's 分享 opens the share picture of the archetype, in its tier
        detail.findViewById(R.id.ivMenu).performClick();
        // The menu is shown as a dialog. ShadowDialog.getLatestDialog answers the dialog shown
        // most recently, and 分享 is looked up in its decor view.
        tapTarget(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享").performClick();
        Activity share = ScreenDriver.follow(detail, 500);
        assertTrue(share instanceof GameTrendFactionShareActivity);
        assertEquals("控制法", ((TextView) share.findViewById(R.id.tvName)).getText().toString());
        // The share page shows the archetype's tier, T1梯队, as on the list it came from.
        assertEquals("T1梯队", ((TextView) share.findViewById(R.id.tvEchelon)).getText().toString());
    }

    @Test
    public void trendSurroundRanksTheClassesAndTheTrendingDecks() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(GameTrendHomeActivity.class);
        // standard: the classes by their decks' games-weighted win rate
        assertTrue(rows(listOf(() -> shownChild(page, SurroundRoleFragment.class)), R.id.tvRoleName)
                .startsWith("战士|法师|潜行者|德鲁伊|"));

        ((ViewPager) shown(page, GameTrendSurroundFragment.class).findViewById(R.id.vpMain)).setCurrentItem(2);
        // every deck, most games first
        assertTrue(rows(listOf(() -> shownChild(page, SurroundPopularFragment.class)), R.id.tvTitle)
                .startsWith("控制法|青玉德|节奏贼|"));
    }

    @Test
    public void trendSurroundFilterSheetRanksTheClassesOfThePickedGameType() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(GameTrendHomeActivity.class);
        final RecyclerView list = listOf(() -> shownChild(page, SurroundRoleFragment.class));
        View surround = shown(page, GameTrendSurroundFragment.class);
        surround.findViewById(R.id.ivModel).performClick();
        ScreenDriver.run(200);
        // The loop keeps the last SurroundRoleFragment it finds among the child fragments.
        Fragment role = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof SurroundRoleFragment) {
                    role = c;
                }
            }
        }
        // The sheet is added to the class fragment's own child manager under this tag, so it is
        // looked up two levels below the page.
        View sheet = role.getChildFragmentManager().findFragmentByTag("GameTrendSurroundFilterBotttomFragment").getView();
        // This sheet has no confirm step: tapping 狂野 applies it, as the next assert shows.
        row((RecyclerView) sheet.findViewById(R.id.rvMain), R.id.tvMain, "狂野").performClick();
        // wild counts every deck: the order changes and the title names the game type
        assertTrue(ScreenDriver.runUntil(() -> rows(list, R.id.tvRoleName).startsWith("战士|德鲁伊|潜行者|法师|")));
        assertEquals("狂野", ((TextView) surround.findViewById(R.id.tvModel)).getText().toString());
    }

    @Test
    public void trendSurroundFilterSheetOpensAfterTheScreenTurns() throws Exception {
        // The first page is used only for its intent; a controller built from that intent lets the
        // test call recreate.
        Intent intent = openByIntent(GameTrendHomeActivity.class).getIntent();
        // the page is built again as the system rebuilds it on a turn, its fragments restored
        ActivityController<GameTrendHomeActivity> turned = Robolectric.buildActivity(GameTrendHomeActivity.class, intent).setup();
        // Waiting for the class list before the turn means the fragments have been shown, with
        // state to save.
        listOf(() -> shownChild(turned.get(), SurroundRoleFragment.class));
        // recreate replaces the activity instance, so turned.get() must be read again afterwards.
        turned.recreate();
        final FragmentActivity page = turned.get();
        listOf(() -> shownChild(page, SurroundRoleFragment.class));
        shown(page, GameTrendSurroundFragment.class).findViewById(R.id.ivModel).performClick();
        ScreenDriver.run(200);
        // the filter sheet of the class page shown
        Fragment sheet = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                // Only an instance with a view counts, so a fragment left without a view after the
                // rebuild is passed over.
                if (c instanceof SurroundRoleFragment && c.getView() != null) {
                    sheet = c.getChildFragmentManager().findFragmentByTag("GameTrendSurroundFilterBotttomFragment");
                }
            }
        }
        // The sheet fragment must exist and also have a view.
        assertTrue(sheet != null && sheet.getView() != null);
    }

    /** A shown fragment of the page's fragments' own fragments. */
    private static View shownChild(FragmentActivity page, Class<? extends Fragment> type) {
        // The search goes only one level below the page's fragments and returns the first match
        // with a view; null means not shown yet, which listOf treats as not ready.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c) && c.getView() != null) {
                    return c.getView();
                }
            }
        }
        return null;
    }

    @Test
    public void warChessHeroesInTiersOpenTheirDetailAndMinionsFollowTheTurn() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(ActivityWarChess.class);
        final RecyclerView heroes = page.findViewById(R.id.rvContent);
        // The wait is for more than one item, so at least one tier header and one hero are bound.
        assertTrue(ScreenDriver.runUntil(() -> heroes.getAdapter().getItemCount() > 1));
        // tiers by average placement, best first
        assertEquals("T1梯队|巫妖王|T2梯队|米尔豪斯|死亡之翼|T3梯队|拉法姆|T4梯队|帕奇维克|",
                titlesAndNames(heroes));
        // the menu of the heroes tab no longer takes it for a deck fragment
        page.findViewById(R.id.tvMenu).performClick();

        // The click switches to a new page, but the war-chess page is kept and used again below
        // for its minions tab.
        row(heroes, R.id.tvName, "巫妖王").performClick();
        final Activity detail = ScreenDriver.follow(page, 500);
        assertTrue(detail instanceof ActivityHeroDetail);
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(detail).contains("使你最右边的随从获得复生。")));
        // compositions, most popular first
        assertEquals("机械流|鱼人流|", rows(detail.findViewById(R.id.rvContent), R.id.tvName));
        // The expected text has two spaces before 英雄偏好高, and contains matches it exactly.
        assertTrue(ScreenDriver.describe(detail).contains("热度38%  英雄偏好高"));

        ((CommonTabLayout) page.findViewById(R.id.tabLayout)).getTitleView(1).performClick();
        ScreenDriver.run(200);
        Fragment cards = null;
        // FragmentCards sits directly in the page's manager; the loop keeps the last one.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCards) {
                cards = f;
            }
        }
        final RecyclerView minions = cards.getView().findViewById(R.id.rvContent);
        // turn 1, most played on board first
        assertTrue(ScreenDriver.runUntil(() -> minions.getAdapter().getItemCount() > 2));
        assertEquals("正义保护者|鱼人招潮者|", rows(minions, R.id.tvName));
        RecyclerView turns = cards.getView().findViewById(R.id.rvSelectTurn);
        layout(turns);
        // The turn picker's child 16 is the entry labelled 1-16.
        assertEquals("1-16", ((TextView) turns.getChildAt(16).findViewById(R.id.tvTurn)).getText().toString());
        turns.getChildAt(16).performClick();
        // The wait is for six names before the exact order is checked.
        assertTrue(ScreenDriver.runUntil(() -> rows(minions, R.id.tvName).split("\\|").length == 6));
        assertEquals("正义保护者|鱼人招潮者|碎骨机器人|剧毒鱼人|腐臭软泥怪|熔火巨龙|", rows(minions, R.id.tvName));

        row(minions, R.id.tvName, "剧毒鱼人").performClick();
        ScreenDriver.run(200);
        // The detail dialog is found in the page's manager under the tag dialogFragment.
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        assertTrue(dialog instanceof DialogCardDetail);
        TextView name = dialog.getDialog().findViewById(R.id.tvName);
        assertEquals("剧毒鱼人", name.getText().toString());
    }

    @Test
    public void warChessMinionDetailFillsTheScreen() throws Exception {
        DialogFragment dialog = minionDetail((FragmentActivity) openByIntent(ActivityWarChess.class), "鱼人招潮者");
        // the full-screen theme: a window that does not float
        assertTrue(!dialog.getDialog().getWindow().isFloating());
    }

    @Test
    public void warChessMinionDetailShowsTheMinionAfterTheScreenTurns() throws Exception {
        Intent intent = openByIntent(ActivityWarChess.class).getIntent();
        ActivityController<ActivityWarChess> turned = Robolectric.buildActivity(ActivityWarChess.class, intent).setup();
        minionDetail(turned.get(), "鱼人招潮者");
        turned.recreate();
        // After recreate, the pause lets the restored dialog be shown before its tag is looked up
        // in the new activity.
        ScreenDriver.run(200);
        DialogFragment dialog = (DialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("dialogFragment");
        // The restored dialog must still name the minion picked before the turn.
        assertEquals("鱼人招潮者", ((TextView) dialog.getDialog().findViewById(R.id.tvName)).getText().toString());
    }

    /** Opens the minions tab of the war-chess page and taps the minion of turn 1; answers the detail dialog shown. */
    private static DialogFragment minionDetail(FragmentActivity page, String name) throws Exception {
        ((CommonTabLayout) page.findViewById(R.id.tabLayout)).getTitleView(1).performClick();
        ScreenDriver.run(200);
        // shown answers null if FragmentCards has no view yet, so the tab must already be shown by
        // this point.
        final RecyclerView minions = shown(page, FragmentCards.class).findViewById(R.id.rvContent);
        assertTrue(ScreenDriver.runUntil(() -> minions.getAdapter().getItemCount() > 2));
        row(minions, R.id.tvName, name).performClick();
        ScreenDriver.run(200);
        // The answer is null if no fragment has this tag, and callers then fail on the dialog.
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialogFragment");
    }

    @Test
    public void warChessMinionsPulledDownReloadTheTurnPicked() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(ActivityWarChess.class);
        ((CommonTabLayout) page.findViewById(R.id.tabLayout)).getTitleView(1).performClick();
        ScreenDriver.run(200);
        final View cards = shown(page, FragmentCards.class);
        final RecyclerView minions = cards.findViewById(R.id.rvContent);
        assertTrue(ScreenDriver.runUntil(() -> minions.getAdapter().getItemCount() > 2));
        RecyclerView turns = cards.findViewById(R.id.rvSelectTurn);
        layout(turns);
        // Turn 1-16 is picked before the pull, so the reload has something other than turn 1 to
        // keep.
        turns.getChildAt(16).performClick();
        assertTrue(ScreenDriver.runUntil(() -> rows(minions, R.id.tvName).split("\\|").length == 6));

        View refresh = cards.findViewById(R.id.viewSmartRefresh);
        // The refresh view is laid out so it has a size and takes the synthetic touches.
        layout(refresh);
        long t = SystemClock.uptimeMillis();
        // A synthetic pull: down at (100, 100), then moves 20 px apart down to y 700, one
        // millisecond per pixel, and up at t + 700.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int dy = 20; dy <= 600; dy += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 700, 0));
        ScreenDriver.run(200);
        // Thread.sleep waits in real time, unlike ScreenDriver.run.
        Thread.sleep(1000); // the reload's answer, then its rows
        ScreenDriver.run(200);
        // the reload keeps the turn 1-16 still picked, not turn 1's two minions
        assertEquals("正义保护者|鱼人招潮者|碎骨机器人|剧毒鱼人|腐臭软泥怪|熔火巨龙|", rows(minions, R.id.tvName));
    }

    @Test
    public void winRateSortRanksTheClassesOfEachMode() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(ActivityProfesstionWinSort.class);
        final RecyclerView[] lists = new RecyclerView[3];
        // the pages in the pager's order: standard, wild, arena
        ViewPager pager = page.findViewById(R.id.vpContent);
        for (int i = 0; i < 3; i++) {
            // getItem answers the fragment for each pager page, and its view is read at once, so
            // all three pages must already have views.
            Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            lists[i] = f.getView().findViewById(R.id.rvContent);
        }
        // All three lists must fill before any is checked.
        assertTrue(ScreenDriver.runUntil(() -> lists[0].getAdapter().getItemCount() > 1
                && lists[1].getAdapter().getItemCount() > 1 && lists[2].getAdapter().getItemCount() > 1));
        // standard decks: best win rate first, the class's decks under it by share of the games
        assertTrue(rows(lists[0], R.id.tvRoleName).startsWith("战士|法师|潜行者|德鲁伊|"));
        // The win-rate text uses two decimals with the 胜率 prefix, unlike the one-decimal rates on
        // the trend pages.
        assertEquals("胜率57.40%", ((TextView) lists[0].getChildAt(0).findViewById(R.id.tvWinRant)).getText().toString());
        // Under each class row, the nested rvDetail lists that class's decks.
        assertEquals("冲锋战|", rows((RecyclerView) lists[0].getChildAt(0).findViewById(R.id.rvDetail), R.id.tvName));
        // wild counts the standard decks too; arena its own games
        assertTrue(rows(lists[1], R.id.tvRoleName).startsWith("战士|德鲁伊|潜行者|法师|"));
        assertTrue(rows(lists[2], R.id.tvRoleName).startsWith("圣骑士|恶魔猎手|法师|"));

        row(lists[2], R.id.tvRoleName, "恶魔猎手").findViewById(R.id.layoutRole).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CardGroupLibraryActivity.class.getName(), next.getComponent().getClassName());
        // The extra params_cardgroup_library_role_id carries the class id, 11 for this arena row.
        assertEquals("11", next.getStringExtra("params_cardgroup_library_role_id"));

        // a class of the wild page opens the data of its decks on wild: the mage's wild deck too
        row(lists[1], R.id.tvRoleName, "法师").findViewById(R.id.layoutRole).performClick();
        // The started intent is taken and run as a page, so the library opened from the wild row
        // is checked as it shows.
        final FragmentActivity library = (FragmentActivity) ScreenDriver.start(nextStarted(), 0);
        final RecyclerView data = listOf(() -> shown(library, CardGroupDataFragment.class));
        // The mage's wild page lists 宇宙法 with 控制法, a deck that the standard data lists leave out.
        assertTrue(ScreenDriver.runUntil(() -> rows(data, R.id.tvName).equals("控制法|宇宙法|")));
    }

    @Test
    public void roleRaidersShowTheClassGuidesSetsAndDetail() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(RoleRaidersActivity.class);
        RecyclerView guides = listOf(() -> shown(page, RoleRaidersFragment.class));
        assertTrue(rows(guides, R.id.tvTitle).contains("快攻德鲁伊上分指南|"));
        row(guides, R.id.tvTitle, "快攻德鲁伊上分指南").performClick();
        // 5008 is the article id the guide row must send.
        assertOpensArticle(nextStarted(), "5008", "快攻德鲁伊上分指南");

        page.findViewById(R.id.layoutSet).performClick();
        // the druid decks, most liked first, as sets of their druid cards
        assertEquals("青玉德|快攻德|", rows(listOf(() -> shown(page, RoleGroupFragment.class)), R.id.tvTitle));
        // The set text combines the deck's win rate and its count of class cards.
        assertTrue(ScreenDriver.describe(page).contains("胜率54.2%，职业卡5种"));

        page.findViewById(R.id.layoutDetail).performClick();
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(page).contains("变形：本回合+1攻击力，+1护甲值。")));
        RecyclerView cards = shown(page, RoleDetailFragment.class).findViewById(R.id.rvMain);
        // The detail tab lists the class's cards in this fixed order.
        assertEquals("激活|野性成长|丛林守护者|横扫|塞纳留斯|", rows(cards, R.id.tvCardName));
    }

    @Test
    public void roleRaidersClassPickerChangesTheClass() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(RoleRaidersActivity.class);
        final RecyclerView guides = listOf(() -> shown(page, RoleRaidersFragment.class));
        assertTrue(rows(guides, R.id.tvTitle).contains("快攻德鲁伊上分指南|"));

        page.findViewById(R.id.layoutRoleSelect).performClick();
        // getLatestPopupWindow answers the popup shown most recently, here the class picker.
        android.widget.PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        // The picker's content is laid out so its rows exist as children before they are read.
        layout(picker.getContentView());
        RecyclerView classes = picker.getContentView().findViewById(R.id.rvMain);
        // Child 2 of the picker is 法师.
        assertEquals("法师", ((TextView) classes.getChildAt(2).findViewById(R.id.tvMain)).getText().toString());
        classes.getChildAt(2).performClick();
        // Picking a class closes the picker and renames the page title.
        assertTrue(!picker.isShowing());
        assertEquals("法师攻略", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // the open guides tab reloads for the mage
        assertTrue(ScreenDriver.runUntil(() -> rows(guides, R.id.tvTitle).equals("控制法师的解场思路|")));
        page.findViewById(R.id.layoutDetail).performClick();
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(page).contains("火焰冲击：造成1点伤害。")));
    }

    @Test
    public void roleRaidersClassPickedWhileTheLastOnesGuidesLoadShowsOnlyItsGuides() throws Exception {
        final FragmentActivity page = (FragmentActivity) openByIntent(RoleRaidersActivity.class);
        final RecyclerView guides = listOf(() -> shown(page, RoleRaidersFragment.class));
        // the mage, then the paladin before the mage's guides have come
        for (int position : new int[]{2, 3}) {
            page.findViewById(R.id.layoutRoleSelect).performClick();
            android.widget.PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            layout(picker.getContentView());
            ((RecyclerView) picker.getContentView().findViewById(R.id.rvMain)).getChildAt(position).performClick();
        }
        // The wait ends once the druid guide is gone, which may happen before either new answer
        // lands.
        assertTrue(ScreenDriver.runUntil(() -> !rows(guides, R.id.tvTitle).contains("快攻德鲁伊上分指南|")));
        Thread.sleep(1000); // the mage's guides too, had they been kept
        // The extra run after the real-time sleep lets a late mage answer reach the list if it
        // would; only the paladin guide may remain.
        ScreenDriver.run(200);
        assertEquals("圣骑士铺场卡组详解|", rows(guides, R.id.tvTitle));
    }

    @Test
    public void roleRaidersShowTheGuidesAfterTheScreenTurns() throws Exception {
        Intent intent = openByIntent(RoleRaidersActivity.class).getIntent();
        ActivityController<RoleRaidersActivity> turned = Robolectric.buildActivity(RoleRaidersActivity.class, intent).setup();
        listOf(() -> shown(turned.get(), RoleRaidersFragment.class));
        // all three tabs built, so all three are restored on the turn
        turned.get().findViewById(R.id.layoutSet).performClick();
        // Waiting for the set list shows that the second tab was built before the turn.
        listOf(() -> shown(turned.get(), RoleGroupFragment.class));
        turned.get().findViewById(R.id.layoutDetail).performClick();
        // The pause lets the third tab be built before the turn.
        ScreenDriver.run(200);
        turned.recreate();
        final FragmentActivity page = turned.get();
        // After the rebuild, the guides tab must fill again with the druid guides.
        RecyclerView guides = listOf(() -> shown(page, RoleRaidersFragment.class));
        assertTrue(rows(guides, R.id.tvTitle).contains("快攻德鲁伊上分指南|"));
    }

    private static View shown(FragmentActivity page, Class<? extends Fragment> type) {
        // Only the page's top-level fragments are searched; the first match with a view wins, and
        // null means none is shown.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Tier titles (R.id.tvTitle) and hero names (R.id.tvName) of the hero list, in order. */
    private static String titlesAndNames(RecyclerView list) {
        layout(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // For each row the title is read before the name, so tier header rows add their title
            // and hero rows their name, giving T1梯队|巫妖王|… in list order.
            for (int id : new int[]{R.id.tvTitle, R.id.tvName}) {
                View v = list.getChildAt(i).findViewById(id);
                if (v instanceof TextView) {
                    sb.append(((TextView) v).getText()).append('|');
                }
            }
        }
        return sb.toString();
    }
}
