/*
 * Checks that the main screen opens with the left menu fragment in its frame, the news entry
 * shown, and the info fragment (found by SlidingActivity.TAG_INFO) added and visible.
 */
package com.evvenix.hs;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evvenix.hs.activity.SlidingActivity;
import com.evvenix.hs.fragment.InfoFragment;
import com.evvenix.hs.fragment.LeftFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherReachesMainScreenWithMenuAndInfoPage() {
        SlidingActivity main = openMain();

        Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.left_frame);
        assertTrue(menu instanceof LeftFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.news).getVisibility());
        Fragment info = main.getSupportFragmentManager().findFragmentByTag(SlidingActivity.TAG_INFO);
        assertTrue(info instanceof InfoFragment);
        // isVisible needs the fragment to be added, not hidden and with its view attached, so this
        // proves the info page is shown, not only created.
        assertTrue(info.isVisible());
    }
}
