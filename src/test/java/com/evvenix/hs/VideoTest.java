/*
 * Checks the video pages by opening VideoActivity, waiting for the first tab's grid to fill, then
 * driving grids, lists and the search box as a user would. Tab pages are found through their
 * fragment's "VIEWTEMPLET_PARAM_ID" argument, so the helpers find nothing until that fragment's
 * view exists. List counts leave out header and footer rows. Screens that should open are reached
 * with ScreenDriver.follow; where only the target and its extras matter, they are read as intents
 * with nextStarted.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshGridView;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.video.R;
import com.evvenix.video.activity.VideoActivity;
import com.evvenix.video.activity.VideoDetailActivity;
import com.evvenix.video.activity.VideoSearchActivity;
import com.evvenix.video.bean.VideoListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The video pages: VideoActivity opened by the host through TransferActivity, its tabs, collections,
 * detail list, search and the pages a video opens, on the videos of the server stand-in
 * (stubs/server/data/video_subjects.json).
 */
public class VideoTest extends AppTest {

    private VideoActivity openVideos() throws Exception {
        final VideoActivity videos = (VideoActivity) openThroughTransfer("com.evvenix.video.activity.VideoActivity");
        // The tab's videos load in the background, so this waits until tab 101 has both a view and
        // at least one item. Every test starts from that filled grid.
        assertTrue(ScreenDriver.runUntil(() -> gridOf(videos, "101") != null && gridOf(videos, "101").getAdapter().getCount() > 0));
        return videos;
    }

    /** The grid of the tab page of the given tag id, once its view exists. */
    private static GridView gridOf(VideoActivity videos, String tagId) {
        // Scans every fragment of the activity and passes over any that has no view yet; null
        // means no tab of that id is showing.
        for (Fragment f : videos.getSupportFragmentManager().getFragments()) {
            if (tagId.equals(f.getArguments().getString("VIEWTEMPLET_PARAM_ID")) && f.getView() != null) {
                PullToRefreshGridView pull = f.getView().findViewById(R.id.video_refresh_grid);
                // getRefreshableView gives the GridView inside the pull-to-refresh wrapper, which
                // is the view holding the adapter.
                return pull.getRefreshableView();
            }
        }
        return null;
    }

    private static String tabText(VideoActivity videos, int i) {
        return ((TextView) ((LinearLayout) videos.findViewById(R.id.mRadioGroup_content)).getChildAt(i)).getText().toString();
    }

    private static int rows(ListView list) {
        // ListView counts headers and footers in its adapter, so they are taken off: 5 entries
        // with one header and one footer give 3 rows. With no adapter yet the result is 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The rows of the search results, 0 before the result page is there. */
    private static int results(Activity search) {
        PullToRefreshListView results = search.findViewById(R.id.video_search_result_list);
        return results == null ? 0 : rows(results.getRefreshableView());
    }

    @Test
    public void tabsShowAndParentTabShowsCollectionsThenItsVideoList() throws Exception {
        final VideoActivity videos = openVideos();

        assertEquals(3, ((LinearLayout) videos.findViewById(R.id.mRadioGroup_content)).getChildCount());
        assertEquals("精彩集锦", tabText(videos, 0));
        assertEquals("主播合集", tabText(videos, 1));
        assertEquals("新手教学", tabText(videos, 2));

        // a plain tab lists its videos newest first, a page at a time; reaching the end loads the rest
        final GridView single = gridOf(videos, "101");
        // The first page holds 6 videos, newest first, so item 0 is the newest.
        assertEquals(6, single.getAdapter().getCount());
        assertEquals("奇迹贼一回合斩杀", ((VideoListBean) single.getAdapter().getItem(0)).getTitle());
        // Climbs from the grid to the pull-to-refresh wrapper that listens to its scrolling.
        View pull = single;
        while (!(pull instanceof PullToRefreshGridView)) {
            pull = (View) pull.getParent();
        }
        ((PullToRefreshGridView) pull).onScroll(single, 0, 6, 6);
        ((PullToRefreshGridView) pull).onScrollStateChanged(single, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Scrolling to show items 0 to 5 of 6 and then going idle reaches the end, which loads the
        // next page. The count goes from 6 to 8, so that page holds the remaining 2.
        assertTrue(ScreenDriver.runUntil(() -> single.getAdapter().getCount() == 8));

        // the parent tab shows its collections
        ((LinearLayout) videos.findViewById(R.id.mRadioGroup_content)).getChildAt(1).performClick();
        // Tab 102's page is built on click and loads its collections in the background, so both
        // its view and its 2 items are awaited.
        assertTrue(ScreenDriver.runUntil(() -> gridOf(videos, "102") != null && gridOf(videos, "102").getAdapter().getCount() == 2));
        GridView collections = gridOf(videos, "102");
        // getChildAt reads the laid-out item views; at the top of the grid these match positions 0
        // and 1.
        assertEquals("老王的天梯之路", ((TextView) collections.getChildAt(0).findViewById(R.id.collection_video_name)).getText().toString());
        assertEquals("冒险模式速通", ((TextView) collections.getChildAt(1).findViewById(R.id.collection_video_name)).getText().toString());

        // a collection opens its detail page: header from supersubject.info, its videos from supersubject.list
        collections.performItemClick(collections.getChildAt(0), 0, 0);
        // The click may start more than one activity in turn. follow starts each one, stops after
        // 1 s with no new start, and returns the last.
        final Activity detail = ScreenDriver.follow(videos, 1000);
        assertTrue(detail instanceof VideoDetailActivity);
        final ListView list = detail.findViewById(android.R.id.list);
        // The header is not counted, so 3 means three videos of the collection.
        assertTrue(ScreenDriver.runUntil(() -> rows(list) == 3));
        String screen = ScreenDriver.describe(detail);
        // The screen text is the assertion message, so a failed check prints what was shown.
        assertTrue(screen, screen.contains("老王的天梯之路") && screen.contains("从五级打到传说的全程记录。"));
        assertTrue(screen, screen.contains("天梯之路第三集：冲击传说") && screen.contains("30评论"));
    }

    @Test
    public void searchTakesTheHotWordFindsVideosAndHandlesEmptyAndNoResult() throws Exception {
        final VideoActivity videos = openVideos();
        final TextView searchBox = videos.findViewById(R.id.video_search_tv);
        // The hot word arrives in the background and is put into the search box before the search
        // page opens.
        assertTrue(ScreenDriver.runUntil(() -> "奇迹贼".equals(searchBox.getText().toString())));

        searchBox.performClick();
        final Activity search = ScreenDriver.follow(videos, 500);
        assertTrue(search instanceof VideoSearchActivity);
        EditText edit = search.findViewById(R.id.search_edittext);
        // The search page gets the hot word as the edit box's hint.
        assertEquals("奇迹贼", edit.getHint().toString());

        // nothing typed: the hot word is searched
        search.findViewById(R.id.search).performClick();
        // With nothing typed, the hint's hot word is searched, giving 3 results.
        assertTrue(ScreenDriver.runUntil(() -> results(search) == 3));
        assertTrue(ScreenDriver.describe(search).contains("奇迹贼极限翻盘"));

        // only spaces: a toast, no search
        edit.setText("   ");
        search.findViewById(R.id.search).performClick();
        // The toast is read right after the click with no looper run, so a text of spaces only is
        // rejected at once.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        // a word no video holds: the no-result view
        edit.setText("不存在的卡组");
        search.findViewById(R.id.search).performClick();
        final View failed = search.findViewById(R.id.video_result_failed);
        // The no-result view appears once the server's empty answer is in, so it is polled.
        assertTrue(ScreenDriver.runUntil(() -> failed.getVisibility() == View.VISIBLE));
        assertEquals("没有找到相关视频", ((TextView) search.findViewById(R.id.loading_retry)).getText().toString());
        // The result list is hidden while the no-result view shows.
        assertEquals(View.GONE, search.findViewById(R.id.video_search_result_list).getVisibility());
    }

    @Test
    public void tappingAVideoOpensTheTopicOrNewsPageTopicHelperNames() throws Exception {
        final VideoActivity videos = openVideos();

        GridView single = gridOf(videos, "101");
        single.performItemClick(single.getChildAt(0), 0, 0);
        // The intent is read without starting its activity, so only its target and extras are
        // checked.
        Intent topic = nextStarted();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("3001", topic.getStringExtra("topic_id"));
        assertOpensArticle(topic, "3001", "奇迹贼一回合斩杀");

        // a news-type item of the search results opens the news page
        videos.findViewById(R.id.video_search_tv).performClick();
        // The search page is opened again from VideoActivity's search box.
        final Activity search = ScreenDriver.follow(videos, 500);
        ((EditText) search.findViewById(R.id.search_edittext)).setText("术士");
        search.findViewById(R.id.search).performClick();
        assertTrue(ScreenDriver.runUntil(() -> results(search) == 1));
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.video_search_result_list)).getRefreshableView();
        // The position is shifted past the header views so that the first result is clicked; the
        // view argument is passed as null.
        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        Intent news = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The news page also receives the article id as topic_id.
        assertEquals("3012", news.getStringExtra("topic_id"));
    }
}
