/*
 * End-to-end tests of the dungeon pages. Each test opens a screen, clicks its widgets, and checks
 * the texts and screens that follow against the server's canned data. Screens are reached through
 * AppTest helpers and ScreenDriver. Waits use ScreenDriver.runUntil polling, because lists fill in
 * after their data arrives.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.hs.ui.game.ChapterBossInfoActivity;
import com.evvenix.hs.ui.game.DungeonInfoActivity;
import com.evvenix.hs.ui.game.dialog.BossBonusCardsDlg;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DungeonTest extends AppTest {

    /**
     * Builds the dungeon row through the adapter's getView and clicks that view directly. This
     * works even when the ListView has not laid out any children. follow() then returns the
     * activity the click started.
     */
    private Activity openDungeon(int position) {
        Activity list = openThroughTransfer("com.evvenix.hs.ui.game.DungeonListActivity");
        ListView dungeons = (ListView) list.findViewById(R.id.dungeon_list);
        dungeons.getAdapter().getView(position, null, dungeons).performClick();
        return ScreenDriver.follow(list, 1000);
    }

    @Test
    public void dungeonListLeadsToChaptersBossInfoBonusCardsAndAlbum() throws Exception {
        final Activity info = openDungeon(0);
        assertTrue(info instanceof DungeonInfoActivity);
        ListView chapters = (ListView) info.findViewById(R.id.chapter_list);
        // The screen description and the chapter row texts are joined into one string. It also
        // serves as the failure message, so a failed check shows everything that was on screen.
        String shown = ScreenDriver.describe(info) + RaidersTest.rowTexts(chapters);
        assertTrue(shown, shown.contains("纳克萨玛斯") && shown.contains("蜘蛛区") && shown.contains("冰霜巨龙的巢穴"));
        // The negative check shows that the chapter list holds only the chosen dungeon's chapters,
        // not those of another dungeon.
        assertTrue(shown, !shown.contains("黑翼之巢"));

        // the first chapter's bonus box shows its bonus cards
        View row = chapters.getChildAt(0);
        // getChildAt(0) relies on the chapter list already having laid out its first row when the
        // dungeon page opened.
        row.findViewById(R.id.img_bonus).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BossBonusCardsDlg);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.card_one) != null);
        ShadowDialog.getLatestDialog().dismiss();

        // the second boss of the strip opens its page with its skills
        RecyclerView strip = (RecyclerView) row.findViewById(R.id.boss_recycler_view);
        RecyclerView.Adapter bosses = strip.getAdapter();
        assertEquals(2, bosses.getItemCount());
        // A view holder is created (view type 0) and bound to position 1 by hand. The second boss
        // is then clicked without the horizontal strip having to lay it out.
        RecyclerView.ViewHolder second = bosses.createViewHolder(strip, 0);
        bosses.bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.img_outer).performClick();
        Activity boss = ScreenDriver.follow(info, 1000);
        assertTrue(boss instanceof ChapterBossInfoActivity);
        shown = ScreenDriver.describe(boss);
        assertTrue(shown, shown.contains("黑女巫法琳娜") && shown.contains("跪下，凡人！") && shown.contains("痛苦之拥"));

        // the album tab lists the dungeon's guides (supersubject.list)
        info.findViewById(R.id.tab_raiders).performClick();
        ScreenDriver.run(200);
        // The fragment tagged 攻略 has a root view that is itself the AdapterView of guides, so
        // getView() is cast directly.
        final AdapterView<?> album = (AdapterView<?>) ((FragmentActivity) info).getSupportFragmentManager()
                .findFragmentByTag("攻略").getView();
        // The guides load asynchronously. The test polls until more than one row exists before
        // reading the titles.
        assertTrue(ScreenDriver.runUntil(() -> album.getAdapter().getCount() > 1));
        String titles = RaidersTest.rowTexts(album);
        assertTrue(titles, titles.contains("纳克萨玛斯普通模式全攻略") && titles.contains("克尔苏加德英雄模式打法"));
        assertTrue(titles, !titles.contains("黑石山奈法利安攻略"));
    }

    @Test
    public void battleModeAlbumLoadsItsFurtherPagesAndOpensARow() throws Exception {
        // The extra with value 1 selects which album the page opens.
        Activity album = openThroughTransfer("com.evvenix.hs.plug.BattleModeActivity", "VIEWTEMPLET_PARAM_ID", "1");
        final ListView list = find(album.getWindow().getDecorView(), ListView.class);
        // seven articles: a first page of six, then, the list's end shown, the page after its last
        assertTrue(ScreenDriver.runUntil(() -> {
            // The list is laid out on every poll. Showing its end is what makes the list ask for
            // its next page, so the expected tail only appears after such a layout.
            layout(list);
            return RaidersTest.rowTexts(list).endsWith("标准模式轮换预告|冬幕节活动开启|天梯赛季奖励说明|外域的灰烬正式上线|新版本平衡性调整公告|");
        }));
        // without a template the row opens the topic page, as the game's other topic rows do
        list.performItemClick(null, 7, 7);
        Intent open = nextStarted();
        assertEquals("com.evvenix.module.sns.news.NewsDetailActivity", open.getComponent().getClassName());
        assertEquals("5001", open.getStringExtra("topic_id"));
    }

    @Test
    public void cardsTabShowsTheDungeonCardsOfTheChosenClass() throws Exception {
        Activity info = openDungeon(0);
        info.findViewById(R.id.tab_cards).performClick();
        ScreenDriver.run(200);
        View tab = ((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("专属卡牌").getView();
        final AdapterView<?> grid = (AdapterView<?>) tab.findViewById(R.id.hero_search_list);
        // The grid of the first class choice must settle to exactly one card name.
        assertTrue(ScreenDriver.runUntil(() -> DeckLibraryTest.cardNames(grid).equals(Collections.singletonList("鬼灵爬行者"))));

        // 法师 (after 全部, 中立, 德鲁伊, 猎人) has no card of this dungeon
        tab.findViewById(R.id.role_choose_layout).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.role_grid)).performItemClick(null, 4, 0);
        // Position 4 of the role grid is chosen. Once the dungeon has no cards for that class, the
        // grid empties and the role label changes to the chosen class.
        assertTrue(ScreenDriver.runUntil(() -> DeckLibraryTest.cardNames(grid).isEmpty()));
        assertEquals("法师", ((TextView) tab.findViewById(R.id.tv_role_name)).getText().toString());
    }
}
