package com.evvenix.hs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.fragment.InfoFragment;
import com.evvenix.hs.fragment.LeftFragment;
import com.evvenix.hs.ui.game.AppFlashActivity;
import com.evvenix.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherReachesMainScreenWithMenuAndInfoPage() {
        Activity splash = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        Activity shown = ScreenDriver.follow(splash, 5000);

        assertEquals(SlidingActivity.class, shown.getClass());
        SlidingActivity main = (SlidingActivity) shown;
        Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.left_frame);
        assertTrue(menu instanceof LeftFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.news).getVisibility());
        Fragment info = main.getSupportFragmentManager().findFragmentByTag(SlidingActivity.TAG_INFO);
        assertTrue(info instanceof InfoFragment);
        assertTrue(info.isVisible());
    }
}
