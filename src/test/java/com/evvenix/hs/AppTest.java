package com.evvenix.hs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvenix.base.AccountUtil;
import com.evvenix.base.FileUtil;
import com.evvenix.base.InitHelper;
import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.plug.TransferActivity;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.hs.ui.game.AppFlashActivity;
import com.evvenix.model.RegisterModel;
import com.evvenix.net.ApiClient;
import com.evvenix.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the server stand-in runs on the port the app's settings name, and the app is entered the
 * ways the program itself is entered (the launcher, or TransferActivity as the host opens pages); with the helpers
 * the tests share to sign in, to find, lay out and tap views, and to take the intent of the page a page started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The main screen, reached from the launcher through the splash screen. */
    protected SlidingActivity openMain() {
        Activity splash = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        return (SlidingActivity) ScreenDriver.follow(splash, 5000);
    }

    /** The page the host opens through TransferActivity, with the VIEWTEMPLET_* and other extras given in pairs. */
    protected Activity openThroughTransfer(String pageClass, String... extras) {
        Intent intent = afterLaunch(TransferActivity.class, extras).putExtra("VIEWTEMPLET_PLUG_ID", pageClass);
        return ScreenDriver.follow(ScreenDriver.start(intent, 0), 2000);
    }

    /** A page the host starts by intent, after the program has started through its launcher. */
    protected Activity openByIntent(Class<? extends Activity> page, String... extras) {
        return ScreenDriver.start(afterLaunch(page, extras), 0);
    }

    /** Starts the program through its launcher; answers an intent for the page with the extras given in pairs. */
    private static Intent afterLaunch(Class<? extends Activity> page, String... extras) {
        Robolectric.buildActivity(AppFlashActivity.class).setup();
        ScreenDriver.follow(null, 5000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The intent of the activity started last, taken off the application's list (null when none). */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Signs in as the login page leaves it: the account in CardDbHelper, handed on by AccountUtil. */
    static void logIn(String userId) {
        Context app = RuntimeEnvironment.getApplication();
        CardDbHelper store = new CardDbHelper(app);
        store.put("userid", userId);
        store.put("token", "token" + userId);
        store.put("nickname", "玩家" + userId);
        store.close();
        AccountUtil.refresh(app);
    }

    /**
     * Registers an account (name, name@example.com) with the server as the register page does; with signIn, the
     * account is kept as that page keeps it.
     */
    static void register(String name, String password, boolean signIn) {
        RegisterModel.RegisterMasterModel user = ApiClient.register(name + "@example.com", FileUtil.md5(password), name)
                .getData();
        if (signIn) {
            CardDbHelper.setConfig("userid", user.getUserid());
            CardDbHelper.setConfig("nickname", user.getNickname());
            CardDbHelper.setConfig("token", user.getToken());
            AccountUtil.refresh(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Long-presses the first card shown in a card grid and lifts the finger on it, as the page then lays it out;
     * the intent of the page the press started.
     */
    static Intent longPressFirstCard(GridView cards) {
        layout(cards);
        View cell = cards.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
        ScreenDriver.run(ViewConfiguration.getLongPressTimeout() + 200);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View held = cards.getChildAt(0);
        cards.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                held.getLeft() + held.getWidth() / 2f, held.getTop() + held.getHeight() / 2f, 0));
        ScreenDriver.run(200);
        return next;
    }

    /** Lays out a view tree (a popup's content, a list) tall enough for a list to bind all its rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(19200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 19200);
    }

    /** The first view of the tree that is of the type. */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first text view of the tree that shows exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The view a user taps for the text: the one showing it, or its nearest clickable parent in the tree. */
    static View tapTarget(View root, String text) {
        View v = withText(root, text);
        while (v != null && v != root && !v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Starts the article page the intent names: its WebView must load the item's page from the back end's address
     * in the settings, and the HTML the server stand-in serves there must show the title.
     */
    static Activity assertOpensArticle(Intent intent, String id, String title) throws Exception {
        Activity page = ScreenDriver.start(intent, 0);
        final WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertTrue(ScreenDriver.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(InitHelper.SERVER_URL + "/mobiles/item/" + id) && url.startsWith("http://127.0.0.1:18080/"));
        String html = http(url, null);
        assertTrue(html, html.contains("<h1>" + title + "</h1>"));
        return page;
    }

    /** The body of a GET of the address, or of a POST of the form (name=value&amp;..., encoded) when one is given. */
    static String http(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return body.toString("UTF-8");
    }
}
