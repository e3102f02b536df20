package com.evvenix.hs;

import android.app.Activity;
import android.content.Intent;

import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.plug.TransferActivity;
import com.evvenix.hs.ui.game.AppFlashActivity;
import com.evvenix.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: the server stand-in runs on the port the app's settings name, and the app is entered the
 * ways the program itself is entered (the launcher, or TransferActivity as the host opens pages).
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
        Robolectric.buildActivity(AppFlashActivity.class).setup();
        ScreenDriver.follow(null, 5000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        intent.putExtra("VIEWTEMPLET_PLUG_ID", pageClass);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return ScreenDriver.follow(ScreenDriver.start(intent, 0), 2000);
    }
}
