package com.evvenix.hs;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.hs.activity.GameRingActivity;
import com.evvenix.hs.activity.GameWallPaperActivity;
import com.evvenix.hs.activity.NovelReaderActivity;
import com.evvenix.hs.activity.ShelvesActivity;
import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.activity.WallSwitcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AroundTest extends DrawerTest {

    /** The row of the list showing the text in the view of the given id, or null. */
    static View row(ViewGroup list, int textId, String text) {
        // Searches only the rows that are laid out as children of the list, so a row that is off
        // screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row without a view of that id gives null and is passed over.
            TextView view = (TextView) list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the page the reader's web view shows (a chapter file of the unpacked book). */
    static String page(WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        return new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
    }

    /** The page the entry of the around menu opens, from the main screen. */
    private Activity around(int entry) {
        // Opens the main screen, opens the around menu, taps the entry and returns the page that
        // tap started.
        SlidingActivity main = openMain();
        menu(main, R.id.around);
        main.findViewById(entry).performClick();
        return next();
    }

    @Test
    public void aDownloadedBookOpensAndShowsItsChapters() throws Exception {
        Activity shelves = around(R.id.game_around_noval);
        assertTrue(shelves instanceof ShelvesActivity);
        final ListView list = (ListView) shelves.findViewById(R.id.shelve_list);
        // The shelf fills from the server, so the test waits for the book's row.
        assertTrue(ScreenDriver.runUntil(() -> row(list, R.id.textView_title, "酒馆夜话") != null));

        // The row's function button downloads the book first; once the toast reports the download,
        // the same button offers reading.
        row(list, R.id.textView_title, "酒馆夜话").findViewById(R.id.textView_func).performClick();
        assertTrue(ScreenDriver.runUntil(() -> "小说下载完成".equals(ShadowToast.getTextOfLatestToast())));
        // The row is looked up again because the list may have rebound its rows after the
        // download.
        TextView read = (TextView) row(list, R.id.textView_title, "酒馆夜话").findViewById(R.id.textView_func);
        assertEquals("点击阅读", read.getText().toString());

        read.performClick();
        Activity reader = next();
        assertTrue(reader instanceof NovelReaderActivity);
        final WebView web = (WebView) reader.findViewById(R.id.reader_webview);
        assertTrue(ScreenDriver.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(page(web).contains("第二章 最后一张牌"));
        // The next-chapter button loads another chapter file into the same web view, read again
        // through page().
        reader.findViewById(R.id.reader_next_chapter).performClick();
        assertTrue(page(web).contains("暴风雪封住了山路"));
    }

    /** The device's media store, as far as the ring page uses it: keeps the rows inserted. */
    public static class MediaStoreProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void ringListShowsAndARingBecomesTheRingtone() throws Exception {
        // The ring page writes its downloads to external storage, which must report mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under MediaStore.AUTHORITY, so the ring page's inserts into the media store
        // land here.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        final Activity rings = around(R.id.game_around_ring);
        assertTrue(rings instanceof GameRingActivity);
        // The list view may not exist yet, so both the view and the ring's row are checked on each
        // poll.
        assertTrue(ScreenDriver.runUntil(() -> rings.findViewById(R.id.ringList) != null
                && row((ListView) rings.findViewById(R.id.ringList), R.id.ring_name_text, "铁匠的锤声.wav") != null));
        ListView list = (ListView) rings.findViewById(R.id.ringList);
        // Only the one ring is shown; the other name has no row.
        assertTrue(row(list, R.id.ring_name_text, "港口的海风.wav") == null);

        final View ring = row(list, R.id.ring_name_text, "铁匠的锤声.wav");
        ring.findViewById(R.id.play_btn).performClick();
        // The set-ring button shows only after the ring has been played.
        assertTrue(ScreenDriver.runUntil(() -> ring.findViewById(R.id.set_ring_btn).getVisibility() == View.VISIBLE));
        ring.findViewById(R.id.set_ring_btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.set_ringtone).performClick();

        // The toast follows the popup tap at once, with no waiting.
        assertEquals("设置来电铃声成功！", ShadowToast.getTextOfLatestToast());
        // the ringtone is the ring downloaded from the server, registered in the media store
        Uri tone = RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE);
        // Id 1 is the first row inserted, so the ringtone is the ring registered above.
        assertEquals(1, ContentUris.parseId(tone));
        assertTrue(media.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        File file = new File(media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        // The downloaded file begins with the four bytes "RIFF", the WAV header.
        assertEquals("RIFF", new String(Files.readAllBytes(file.toPath()), 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void wallpaperListOpensAWallpaperThatBecomesTheDevicesWallpaper() throws Exception {
        Activity walls = around(R.id.game_around_wallpaper);
        assertTrue(walls instanceof GameWallPaperActivity);
        final GridView grid = (GridView) walls.findViewById(R.id.wall_grid);
        // The grid is filled from the server, and the test waits until it has all five wallpapers.
        assertTrue(ScreenDriver.runUntil(() -> grid.getAdapter().getCount() == 5));

        // Taps the second wallpaper, at position 1, which opens the switcher page.
        shadowOf(grid).performItemClick(1);
        final Activity switcher = next();
        assertTrue(switcher instanceof WallSwitcher);
        final View set = withText(switcher.getWindow().getDecorView(), "设为壁纸");
        assertTrue(ScreenDriver.runUntil(() -> {
            // The tap is made again on every poll until the success toast shows.
            set.performClick();
            return "设置壁纸成功".equals(ShadowToast.getTextOfLatestToast());
        }));
        // The wallpaper manager now holds a bitmap for the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(switcher)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
