/*
 * Checks the video section opened from the drawer: its category tabs load, an album row shows its
 * name and update time, and clicking the album's picture opens its intro page. find walks a view
 * tree depth-first to pick out one album row by its name, and the intro page's URL is then fetched
 * over HTTP to check the HTML the server returns for it.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.InitHelper;
import com.evvenix.hs.activity.AlbumIntroActivity;
import com.evvenix.hs.activity.SlidingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OldVideoTest extends DrawerTest {

    /** The view of the given id showing the text, anywhere below root; null if none. */
    static TextView find(View root, int id, String text) {
        // A match needs the id, a TextView and the exact text together, so rows reusing one id are
        // told apart by their text.
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search is depth-first: the first match in child order is returned, and null
                // from a subtree moves on to the next child.
                TextView found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void videoCategoriesShowTheirAlbumsAndAnAlbumOpens() throws Exception {
        final SlidingActivity main = openMain();
        menu(main, R.id.game_video);
        final View videos = main.getSupportFragmentManager().findFragmentByTag(SlidingActivity.TAG_VIDEO).getView();
        final LinearLayout tabs = (LinearLayout) videos.findViewById(R.id.linearLayoutMenu);
        // Both conditions are polled together, since the tabs and the album rows come from the
        // server.
        assertTrue(ScreenDriver.runUntil(() -> tabs.getChildCount() == 2
                && find(videos, R.id.albums_name, "新手入门") != null));
        assertEquals("精彩对局", ((TextView) tabs.getChildAt(1)).getText().toString());

        // The name view's parent is the album row, from which its other views are reached.
        View album = (View) find(videos, R.id.albums_name, "新手入门").getParent();
        assertEquals("12-06更新", ((TextView) album.findViewById(R.id.albums_lasttime)).getText().toString());
        album.findViewById(R.id.albums_img).performClick();
        Activity page = next();
        assertTrue(page instanceof AlbumIntroActivity);
        WebView web = (WebView) page.findViewById(R.id.instance_intro_webview);
        // the album's page, from the back end's address in the settings, lists its videos
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must begin with the settings' server address and the album's path; the query
        // after '?' is not checked.
        assertTrue(url, url.startsWith(InitHelper.SERVER_URL + "/mobiles/vlist/101?"));
        String html = http(url, null);
        // The indexOf comparison checks order: 第二课 comes before 第一课 in the page.
        assertTrue(html, html.contains("<h1>新手入门</h1>") && html.indexOf("第二课") < html.indexOf("第一课"));
    }
}
