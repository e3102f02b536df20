package com.evvenix.hs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.ui.game.AppFlashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The splash advert: a start fetches the advert config and keeps it, and the next start shows the server's own
 * splash advert when that config turns the splash on, or goes on without one.
 */
public class AdvertTest extends AppTest {

    /** A start after the one that fetched the config; the splash goes on to the main screen. */
    private Activity secondStart() {
        // The first start runs through to the main screen so the config is fetched and kept before
        // the second splash is built.
        openMain();
        return Robolectric.buildActivity(AppFlashActivity.class).setup().get();
    }

    @Test
    public void theNextStartShowsTheOwnSplashAdvertTheConfigTurnsOn() throws Exception {
        final Activity splash = secondStart();

        assertTrue(ScreenDriver.runUntil(() -> splash.findViewById(R.id.advert_splash_layout).getVisibility() == View.VISIBLE));
        assertEquals("新扩展包预购开启", ((TextView) splash.findViewById(R.id.advert_splash_title)).getText().toString());
        // Even with the advert shown the splash goes on to the main screen within 5000 ms.
        assertTrue(ScreenDriver.follow(splash, 5000) instanceof SlidingActivity);
    }

    @Test
    public void aSplashTheConfigTurnsOffIsSkipped() {
        JSONObject config = new JSONObject();
        config.put("SPLASH_MODE", new JSONObject().fluentPut("enable", 0));
        server.state.put("advert.config", config);
        Activity splash = secondStart();

        assertTrue(ScreenDriver.follow(splash, 5000) instanceof SlidingActivity);
        // The advert layout stays hidden while the splash goes on to the main screen.
        assertEquals(View.GONE, splash.findViewById(R.id.advert_splash_layout).getVisibility());
    }
}
