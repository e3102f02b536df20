/*
 * Robolectric tests that drive the main screen's news page with real clicks, touches and swipes,
 * then check what the lists, detail pages, search screens and personal pages show. Most tests wait
 * until the first tab lists its first page of 5 before doing anything, because every later step
 * reads that list. Several helpers work together: newsList picks the list of the tab now shown,
 * titles reads the TITLE of each item between headers and footers, and tap clicks an item and
 * returns the screen it opens. answersAfter holds the app's background tasks while UI steps run,
 * so their answers come after those steps.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.evvenix.download.DownloadHelper;
import com.evvenix.download.OfflineDownloadManager;
import com.evvenix.hs.activity.CommentActivity;
import com.evvenix.hs.activity.InfoDetailActivity;
import com.evvenix.hs.activity.LoginActivity;
import com.evvenix.hs.activity.MyCommentActivity;
import com.evvenix.hs.activity.MyFavItemActivity;
import com.evvenix.hs.activity.OfflineManagerActivity;
import com.evvenix.hs.activity.InfoSearchActivity;
import com.evvenix.hs.activity.SearchActivity;
import com.evvenix.hs.activity.SearchResultActivity;
import com.evvenix.hs.activity.ShowImageActivity;
import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.fragment.InfoFragment;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.widget.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news page the main screen opens on, its item detail and the searches, on the server stand-in's news. */
public class NewsTest extends AppTest {

    @Test
    public void infoPageListsServedNewsAPageAtATime() throws Exception {
        SlidingActivity main = openMain();
        // a page of 5 of the 7 news items, newest first
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() == 5));
        // Kept as one object so that the footer click and the later count in the lambda act on the
        // same list, even if newsList would later return another tab's list.
        ListView list = newsList(main);
        assertEquals("新乱斗模式：随机英雄", titles(list).get(0));
        // titles only reads the adapter; describe checks that the title is also rendered in the
        // screen's views.
        assertTrue(ScreenDriver.describe(main).contains("新乱斗模式：随机英雄"));
        // the footer asks for the next page, appended below
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        // 5 shown plus the 2 left of the 7 gives 7, so the footer appended the second page rather
        // than replacing the first.
        assertTrue(ScreenDriver.runUntil(() -> titles(list).size() == 7));
        // Index 6 is the last of the 7, the oldest item, because the list runs newest first.
        assertEquals("新版本平衡性调整公告", titles(list).get(6));
        // the banner above shows the newest news that have a picture
        assertEquals(3, ((AdapterView<?>) list.findViewWithTag("tag0")).getCount());
    }

    @Test
    public void refreshPulledOnATabFillsThatTabWhenTheAnswerComesAfterASwipe() throws Exception {
        SlidingActivity main = openMain();
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() == 5));
        closeMenu(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.info_vPager);
        ListView first = newsList(main);
        first.getAdapter().getView(first.getCount() - 1, null, first).performClick();
        // Loading the second page first makes the later count of 5 meaningful: a refresh must
        // bring the list back to its first page and not keep all 7.
        assertTrue(ScreenDriver.runUntil(() -> titles(first).size() == 7));

        // a pull at the top of the first tab, then a swipe to the second before the answer comes
        answersAfter(() -> {
            // Events take their times from uptimeMillis so they carry the same clock as the main
            // looper.
            long t = SystemClock.uptimeMillis();
            // DOWN at y 250, MOVE to y 450, UP at y 450: a 200-pixel downward drag at the top of
            // the list, the pull that starts a refresh.
            first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 450, 0));
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 450, 0));
            // Lets the release be handled before the swipe, while the refresh request is still
            // held.
            ScreenDriver.run(600);
            // The swipe happens while the refresh's answer is held, so it reaches the app with the
            // second tab showing.
            pager.setCurrentItem(1);
            ScreenDriver.run(1000);
        });
        // Read by child index, not through newsList, so the first and second tabs can both be
        // checked whatever tab is current.
        ListView second = (ListView) pager.getChildAt(1);
        // the first tab holds its first page anew, the second its own items
        assertTrue(ScreenDriver.runUntil(() -> titles(first).size() == 5 && titles(second).size() == 2));
        assertEquals("新乱斗模式：随机英雄", titles(first).get(0));
        assertEquals("[大师赛总决赛日程, 大师赛八强名单]", titles(second).toString());
    }

    @Test
    public void nextPageAskedOnTheFirstTabIsListedThereWhenTheAnswerComesAfterASwipe() throws Exception {
        SlidingActivity main = openMain();
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() == 5));
        closeMenu(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.info_vPager);
        ListView first = newsList(main);
        answersAfter(() -> {
            // This footer click asks for the second page, and its answer is held until after the
            // swipe.
            first.getAdapter().getView(first.getCount() - 1, null, first).performClick();
            pager.setCurrentItem(1);
            ScreenDriver.run(1000);
        });
        // After answersAfter returns, the main thread still has to handle what the released tasks
        // posted.
        ScreenDriver.run(1000);
        // back on the first tab, its list shows the page that came
        pager.setCurrentItem(0);
        ScreenDriver.run(500);
        // Without a wait: the 7 must already be there after the earlier runs, on the first tab's
        // list object.
        assertEquals(7, titles(first).size());
        assertEquals("新版本平衡性调整公告", titles(first).get(6));
    }

    @Test
    public void refreshPulledWithTheServerGoneStopsShowingItsHeader() throws Exception {
        SlidingActivity main = openMain();
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() == 5));
        closeMenu(main);
        XListView first = (XListView) newsList(main);
        // With the server stopped, the refresh started below can only fail.
        server.stop();
        long t = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 450, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 450, 0));
        // Checked right after the release, before the failure arrives: the pull did show the
        // refresh header.
        assertEquals(View.VISIBLE, first.getHeaderView().getVisibility());
        ScreenDriver.run(600);
        // the refresh failed: its header goes, the items stay
        assertTrue(ScreenDriver.runUntil(() -> first.getHeaderView().getVisibility() == View.GONE));
        // A failed refresh keeps the 5 items already listed.
        assertEquals(5, titles(first).size());
    }

    @Test
    public void firstLoadFillsTheFirstTabWhenTheSecondWasChosenBeforeItStarted() throws Exception {
        // a first start, on which the second tab's news are seen too
        SlidingActivity before = openMain();
        // The first start has to finish loading before the tab switch, or the second tab's count
        // would be checked against a half-built page.
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(before)).size() == 5));
        ((ViewPager) before.findViewById(R.id.info_vPager)).setCurrentItem(1);
        ScreenDriver.run(1000);
        // newsList follows the current item, so after setCurrentItem(1) it reads the second tab's
        // list, whose 2 items load on the swipe.
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(before)).size() == 2));
        // the next start shows the kept tabs at once, and the user swipes to the second before the news load starts
        SlidingActivity[] main = new SlidingActivity[1];
        // A one-slot array, because a lambda cannot assign a local variable of the test.
        answersAfter(() -> {
            main[0] = openMain();
            ((ViewPager) main[0].findViewById(R.id.info_vPager)).setCurrentItem(1);
            ScreenDriver.run(1000);
        });
        // the ads' answer starts the news load, whose answer comes after
        answersAfter(() -> ScreenDriver.run(1000));
        // Gives the main thread time to handle the news load's answer released just before.
        ScreenDriver.run(1000);
        ViewPager pager = (ViewPager) main[0].findViewById(R.id.info_vPager);
        // Both tabs are read by child index: the second keeps its own items, and the first still
        // gets the news even though it was not shown when the load started.
        assertEquals("[大师赛总决赛日程, 大师赛八强名单]", titles((ListView) pager.getChildAt(1)).toString());
        assertEquals("新乱斗模式：随机英雄", titles((ListView) pager.getChildAt(0)).get(0));
    }

    @Test
    public void bannerScrollingOfThePageEndsWhenTheMainScreenIsMadeAnew() throws Exception {
        // those of earlier tests' screens, which are never destroyed, are left aside
        Set<Thread> earlier = bannerScrollers();
        // Only threads that appear after this screen opens and loads count as this screen's
        // scrollers.
        SlidingActivity main = openMain();
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() == 5));
        // The set difference leaves only the scrollers this screen started; an empty result would
        // make the test pass without proving anything, so it is asserted non-empty.
        Set<Thread> scrolling = bannerScrollers();
        scrolling.removeAll(earlier);
        assertFalse(scrolling.isEmpty());
        // the phone is turned: the main screen and its news page are destroyed and made anew
        main.recreate();
        // Every scroller of the destroyed screen must finish; a scroller that kept running after
        // recreate would keep this wait false until it timed out.
        assertTrue(ScreenDriver.runUntil(() -> scrolling.stream().noneMatch(Thread::isAlive)));
    }

    @Test
    public void itemTappedWhileChangedCatalogsAreOnTheirWayOpensThatItem() throws Exception {
        SlidingActivity before = openMain();
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(before)).size() == 5));
        // the news get a third column on the server; the next start shows the two kept tabs at once
        server.path("/catalog/list", r -> "{\"code\":\"200\",\"message\":\"\",\"data\":[{\"id\":\"1\",\"name\":\"新闻资讯\"},"
                + "{\"id\":\"4\",\"name\":\"赛事专栏\"},{\"id\":\"5\",\"name\":\"视频专区\"}]}");
        // A one-slot array, so the lambda can hand the screen it opens out to the test.
        SlidingActivity[] main = new SlidingActivity[1];
        answersAfter(() -> {
            main[0] = openMain();
            closeMenu(main[0]);
        });
        // the catalogs are fetched, and the user taps the first item before they are shown
        answersAfter(() -> ScreenDriver.run(1000));
        // The tap goes to index 0 of the tab now shown, before the three-catalog answer has
        // rebuilt the tabs.
        Activity detail = tap(main[0], newsList(main[0]), 0);
        // Item 5007 is the first news item, which is also what the detail page's URL shows in the
        // vote test.
        assertEquals("5007", detail.getIntent().getStringExtra("INTENT_INFODETAIL_ITEMID"));
    }

    @Test
    public void tapOnItemOpensItsDetailAndAVoteCounts() throws Exception {
        // Set before the main screen opens, so the detail page finds this user id and token in the
        // config when voting.
        CardDbHelper.setConfig("userid", "u1");
        CardDbHelper.setConfig("token", "t1");
        SlidingActivity main = openMain();
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() > 0));
        closeMenu(main);
        Activity detail = tap(main, newsList(main), 0);

        assertTrue(detail instanceof InfoDetailActivity);
        // The detail page loads the item's page by its id, here the first item's id.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().contains("/item/5007?"));
        // The vote counter shows 0 before the vote.
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(detail).contains("顶0")));
        detail.findViewById(R.id.layout_tool_up).performClick();
        // The count rises to 1 after the up button's click.
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(detail).contains("顶1")));
        // the vote is kept by the server: the page opened anew reads it
        Activity again = ScreenDriver.start(detail.getIntent(), 0);
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(again).contains("顶1")));
        // Once voted, the up button no longer takes clicks.
        assertFalse(again.findViewById(R.id.layout_tool_up).isClickable());
    }

    @Test
    public void pictureOfADetailPageOpensFullScreen() throws Exception {
        SlidingActivity main = openMain();
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() > 0));
        closeMenu(main);
        Activity detail = tap(main, newsList(main), 0);
        // the page's script hands a picture to the app
        ((InfoDetailActivity.JavaScriptInterface) shadowOf((WebView) detail.findViewById(R.id.webview))
                .getJavascriptInterface("android")).showRawImage(detail.getIntent().getStringExtra("SNS_INTENT_PICURL"));
        // follow returns the screen the detail page started within 500 ms.
        Activity image = ScreenDriver.follow(detail, 500);
        assertTrue(image instanceof ShowImageActivity);
        // Waits until the full-screen image screen shows its save button.
        assertTrue(ScreenDriver.runUntil(() -> image.findViewById(R.id.save_pic).getVisibility() == View.VISIBLE));
    }

    @Test
    public void videoOfADetailPageIsKeptOfflineAndDeletedThere() throws Exception {
        // Sign-in values used by the offline video request.
        CardDbHelper.setConfig("userid", "u1");
        CardDbHelper.setConfig("token", "t1");
        // the phone has its card in and is on Wi-Fi
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Wi-Fi set as the active network, with the storage state above, before the offline
        // request is made.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SlidingActivity main = openMain();
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() > 0));
        closeMenu(main);
        Activity detail = tap(main, newsList(main), 0);
        // the page's script asks for two videos offline (not .mp4 files)
        InfoDetailActivity.JavaScriptInterface script = (InfoDetailActivity.JavaScriptInterface)
                shadowOf((WebView) detail.findViewById(R.id.webview)).getJavascriptInterface("android");
        // Both requests use one file with different query strings, so each id gets its own
        // download.
        script.offlineVideo("v1", server.fileUrl("/ring.wav", "id=1"), "旅店视频", "", "");
        script.offlineVideo("v2", server.fileUrl("/ring.wav", "id=2"), "铁匠视频", "", "");
        // Waits for the confirmation dialog the offline request shows; its positive button goes on
        // to the offline manager.
        assertTrue(ScreenDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity offline = ScreenDriver.follow(detail, 500);
        assertTrue(offline instanceof OfflineManagerActivity);
        // The local files are captured now, so they can still be checked after the item's record
        // is deleted.
        File file = OfflineDownloadManager.getInstance().localFile("v1");
        File kept = OfflineDownloadManager.getInstance().localFile("v2");
        // Waits for the second download to complete; the first file's length is checked after
        // that.
        assertTrue(ScreenDriver.runUntil(() -> DownloadHelper.getDownloadInfo("v2").state
                == OfflineDownloadManager.DOWNLOAD_STATE.DL_COMPLETE));
        assertTrue(file.length() > 0);
        ListView list = (ListView) offline.findViewById(R.id.offline_listview);
        assertTrue(ScreenDriver.describe(offline).contains("旅店视频"));

        // edit, tick the first, delete: its file goes, the other stays
        offline.findViewById(R.id.offline_list_edit).performClick();
        // With edit mode on, a click on item 0 ticks it rather than opening it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        offline.findViewById(R.id.offline_list_func_delete).performClick();
        // Only the unticked item is left in the list.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(file.exists());
        assertTrue(kept.exists());
        // A deleted item's download record is gone, as well as its file.
        assertEquals(null, DownloadHelper.getDownloadInfo("v1"));
    }

    @Test
    public void searchFromInfoPageFindsItemsOrTellsNone() throws Exception {
        SlidingActivity main = openMain();
        // The banner's search button opens the info search screen.
        main.findViewById(R.id.banner_search).performClick();
        Activity search = ScreenDriver.follow(main, 500);
        assertTrue(search instanceof InfoSearchActivity);
        ListView list = (ListView) search.findViewById(R.id.game_search_list);

        ((EditText) search.findViewById(R.id.keyword)).setText("德鲁伊");
        search.findViewById(R.id.keyword_search).performClick();
        // Waits for results, then checks the expected title is first.
        assertTrue(ScreenDriver.runUntil(() -> titles(list).size() > 0));
        assertEquals("快攻德鲁伊上分指南", titles(list).get(0));

        // six items hold the word: a page of 5, the footer appends the sixth
        ((EditText) search.findViewById(R.id.keyword)).setText("模式");
        search.findViewById(R.id.keyword_search).performClick();
        // A first page of 5 of the 6 matches.
        assertTrue(ScreenDriver.runUntil(() -> titles(list).size() == 5));
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        assertTrue(ScreenDriver.runUntil(() -> titles(list).size() == 6));
        // The footer's page adds the sixth match, at index 5.
        assertEquals("天梯赛季奖励说明", titles(list).get(5));

        ((EditText) search.findViewById(R.id.keyword)).setText("不存在的词");
        search.findViewById(R.id.keyword_search).performClick();
        // No match: the app tells it in a toast.
        assertTrue(ScreenDriver.runUntil(() -> "搜索结果为空".equals(ShadowToast.getTextOfLatestToast())));
        // The earlier results are cleared, both from the list and from what the screen shows.
        assertEquals(0, titles(list).size());
        assertFalse(ScreenDriver.describe(search).contains("快攻德鲁伊上分指南"));
    }

    @Test
    public void guideSearchOfAClassListsItsGuidesAndOpensOne() throws Exception {
        // the host starts the search by intent while the program runs
        openMain();
        // CTYPE "guide" and ROLE_ID "4" pick a guide search restricted to one class.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("CTYPE", "guide");
        intent.putExtra("ROLE_ID", "4");
        // Started directly, as another screen of the program would start it, not through a click.
        Activity entry = ScreenDriver.start(intent, 0);
        ((EditText) entry.findViewById(R.id.keyword)).setText("的");
        entry.findViewById(R.id.keyword_search).performClick();
        // The entry screen starts a separate result screen.
        Activity result = ScreenDriver.follow(entry, 500);
        assertTrue(result instanceof SearchResultActivity);
        ListView list = (ListView) result.findViewById(R.id.search_xlist);
        // of the guides holding the word, only the mage's
        assertTrue(ScreenDriver.runUntil(() -> titles(list).size() > 0));
        // Exactly one title, so guides of other classes that hold the word are left out.
        assertEquals("[控制法师的解场思路]", titles(list).toString());

        Activity detail = tap(result, list, 0);
        // The result opens the detail page of item 5009.
        assertEquals("5009", detail.getIntent().getStringExtra("INTENT_INFODETAIL_ITEMID"));
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(detail).contains("顶0")));
    }

    @Test
    public void commentPostedOnAnItemIsListedThereAndInMyComments() throws Exception {
        SlidingActivity main = openMain();
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() > 0));
        closeMenu(main);
        Activity detail = tap(main, newsList(main), 0);
        // The comment counter shows 0 before anything is posted.
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(detail).contains("评0")));
        detail.findViewById(R.id.layout_tool_comment).performClick();
        Activity comments = ScreenDriver.follow(detail, 500);
        assertTrue(comments instanceof CommentActivity);
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(comments).contains("暂无评论")));
        // The input and the send button are found in the screen's views, by type and by text.
        EditText input = find(comments.getWindow().getDecorView(), EditText.class);
        View send = withText(comments.getWindow().getDecorView(), "发送");

        // signed out, sending opens the login page
        input.setText("随机英雄很有趣");
        send.performClick();
        // The intent the send started names the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A registered, signed-in user is needed for the posts below.
        register("barkeep", "secret1", true);
        input.setText("  ");
        send.performClick();
        // Text of only spaces is rejected with this toast, so blank content is checked after
        // trimming.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("随机英雄很有趣");
        send.performClick();
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(comments).contains("barkeep")));
        // A sent comment clears the input.
        assertEquals("", input.getText().toString());
        assertTrue(ScreenDriver.describe(comments).contains("随机英雄很有趣"));

        // the item's page counts it and shows it as the hot comment
        Activity again = ScreenDriver.start(detail.getIntent(), 0);
        // The reopened page counts the new comment.
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(again).contains("评1")));
        WebView web = (WebView) again.findViewById(R.id.webview);
        // Robolectric's WebView loads no page, so the client's page-finished callback is called by
        // hand to let the page ask for its hot comment.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The hot comment reaches the page as a script call with the text as one double-quoted
        // string.
        assertTrue(ScreenDriver.runUntil(() -> "javascript:setHotComment(\"随机英雄很有趣\")".equals(shadowOf(web).getLastLoadedUrl())));

        // 个人中心 → 我的评论 lists it under its item, which a tap opens
        DrawerTest.returnTo(main);
        DrawerTest.menu(main, R.id.personal_center);
        // The personal centre's buttons are on the page under the menu, so the menu is hidden
        // first if it is still showing.
        if (main.getSlidingMenu().isMenuShowing()) {
            main.hideMenu();
            ScreenDriver.run(500);
        }
        main.findViewById(R.id.my_comment_btn).performClick();
        Activity mine = DrawerTest.next();
        assertTrue(mine instanceof MyCommentActivity);
        // The title is that of the item commented on, which is the first news item.
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(mine).contains("新乱斗模式：随机英雄")));
        assertTrue(ScreenDriver.describe(mine).contains("随机英雄很有趣"));
        ListView list = find(mine.getWindow().getDecorView(), ListView.class);
        // A tap on the entry opens the detail of item 5007.
        assertEquals("5007", tap(mine, list, 0).getIntent().getStringExtra("INTENT_INFODETAIL_ITEMID"));
    }

    @Test
    public void hotCommentWithAQuoteReachesItsPageAsOneString() throws Exception {
        SlidingActivity main = openMain();
        // Registered before the list loads, so the comment below is posted signed in.
        register("barkeep", "secret1", true);
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() > 0));
        closeMenu(main);
        Activity detail = tap(main, newsList(main), 0);
        detail.findViewById(R.id.layout_tool_comment).performClick();
        Activity comments = ScreenDriver.follow(detail, 500);
        // An apostrophe inside the comment tests how the text is quoted for the page's script.
        find(comments.getWindow().getDecorView(), EditText.class).setText("It's great");
        withText(comments.getWindow().getDecorView(), "发送").performClick();
        assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(comments).contains("It's great")));

        // the quote stays inside the text handed to the page's script
        Activity again = ScreenDriver.start(detail.getIntent(), 0);
        WebView web = (WebView) again.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Waits for the script call first, so the exact check below runs on the final URL.
        assertTrue(ScreenDriver.runUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:setHotComment(")));
        // The apostrophe stays in place inside the double quotes, so the script call gets the
        // whole text as one string.
        assertEquals("javascript:setHotComment(\"It's great\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void favouritesOfItemPagesAreListedInMyFavourites() throws Exception {
        // The favourites below belong to user 2001.
        logIn("2001");
        SlidingActivity main = openMain();
        // More than 1, because the first two items are both favourited.
        assertTrue(ScreenDriver.runUntil(() -> titles(newsList(main)).size() > 1));
        // Captured before the loop, to compare with the favourites' order later.
        List<String> news = titles(newsList(main));
        closeMenu(main);
        for (int i = 0; i < 2; i++) {
            // Each pass opens item i from the main screen's list again, so pass 0 and pass 1
            // favourite two different items.
            Activity detail = tap(main, newsList(main), i);
            assertTrue(ScreenDriver.runUntil(() -> ScreenDriver.describe(detail).contains("顶0")));
            detail.findViewById(R.id.layout_tool_fav).performClick();
            // Checked at once after the click: the button shows the favourited label without
            // waiting.
            assertTrue(ScreenDriver.describe(detail).contains("已收藏"));
        }

        DrawerTest.menu(main, R.id.personal_center);
        if (main.getSlidingMenu().isMenuShowing()) {
            main.hideMenu();
            ScreenDriver.run(500);
        }
        main.findViewById(R.id.fav_article_btn).performClick();
        Activity favs = DrawerTest.next();
        assertTrue(favs instanceof MyFavItemActivity);
        ListView list = find(favs.getWindow().getDecorView(), ListView.class);
        // the last added first
        assertTrue(ScreenDriver.runUntil(() -> titles(list).size() == 2));
        // The second item favourited comes before the first.
        assertEquals(java.util.Arrays.asList(news.get(1), news.get(0)), titles(list));
        // Index 1 is the first news item, so it opens 5007.
        assertEquals("5007", tap(favs, list, 1).getIntent().getStringExtra("INTENT_INFODETAIL_ITEMID"));
    }

    /** Runs the steps with the app's background tasks held, then lets them run: their answers come after the steps. */
    private static void answersAfter(Runnable steps) throws Exception {
        // Tasks given to AsyncTask's executor are collected here instead of being run.
        List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            steps.run();
        } finally {
            // Reset in finally, so a step that throws does not leave the executor held for later
            // tests.
            ShadowPausedAsyncTask.reset();
        }
        // The held tasks run in order on a new thread, off the test's own thread; join waits until
        // all of them have finished.
        Thread answers = new Thread(() -> held.forEach(Runnable::run));
        answers.start();
        answers.join();
    }

    /** The threads that scroll the news page's banners (a runnable of InfoFragment on their stack). */
    private static Set<Thread> bannerScrollers() {
        // A set, so a thread with several matching frames is counted once.
        Set<Thread> threads = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                // Pattern.quote makes the dots of the class name literal, and \$\d+ matches
                // numbered inner classes only: "InfoFragment$3" matches, "InfoFragment$Holder"
                // does not.
                if (frame.getClassName().matches(Pattern.quote(InfoFragment.class.getName()) + "\\$\\d+")) {
                    threads.add(t.getKey());
                }
            }
        }
        return threads;
    }

    private static ListView newsList(SlidingActivity main) {
        // Assumes the pager's child index equals its page index; the result changes after each
        // setCurrentItem.
        ViewPager pager = (ViewPager) main.findViewById(R.id.info_vPager);
        // The list of the tab now shown.
        return (ListView) pager.getChildAt(pager.getCurrentItem());
    }

    /** The titles of the list's items, in order. */
    private static List<String> titles(ListView list) {
        // A null list or adapter gives an empty list instead of throwing, so runUntil conditions
        // can poll before the list exists.
        List<String> titles = new ArrayList<String>();
        if (list != null && list.getAdapter() != null) {
            // Skips headers and footers: with 1 header, 5 items and 1 footer, getCount is 7 and i
            // runs from 1 to 5.
            for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
                // Each item is a map, and its TITLE entry is read as text; a missing entry gives
                // the string "null".
                titles.add(String.valueOf(((Map<?, ?>) list.getItemAtPosition(i)).get("TITLE")));
            }
        }
        // Returned as a new list each time, so it never changes after the call.
        return titles;
    }

    /** The main screen starts with its menu open over the page; a touch on the page closes it. */
    private static void closeMenu(SlidingActivity main) {
        // The tap lands 10 pixels from the right edge, halfway down: on the page where it shows
        // beside the open menu.
        View menu = main.getSlidingMenu();
        float x = menu.getWidth() - 10;
        float y = menu.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Time for the menu to close before the check.
        ScreenDriver.run(200);
        assertFalse(main.getSlidingMenu().isMenuShowing());
    }

    /** Taps the list's item (index among the items, after the headers) and returns the screen it opens. */
    private static Activity tap(Activity from, ListView list, int index) {
        // Index counts items only: with 1 header, index 0 is position 1.
        int position = list.getHeaderViewsCount() + index;
        // A freshly built view of that position is handed to performItemClick, with the item's id
        // read at the same position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        // Returns the screen that the click started from this one within 500 ms.
        return ScreenDriver.follow(from, 500);
    }
}
