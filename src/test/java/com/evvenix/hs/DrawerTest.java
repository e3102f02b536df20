/*
 * Base for tests that walk the app's sliding drawer: a test clicks a drawer entry with menu(),
 * picks up the started screen with next(), and brings an earlier screen back with returnTo(). All
 * three hand timing to ScreenDriver, so the helpers expect a Robolectric main looper that
 * ScreenDriver can advance.
 */
package com.evvenix.hs;

import android.app.Activity;

import com.evvenix.hs.activity.SlidingActivity;

import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests of the drawer's pages: the menu entries are clicked as a user does, and the screens they
 * start are followed.
 */
public abstract class DrawerTest extends AppTest {

    /** Opens the menu if it is closed and clicks its entry. */
    static void menu(SlidingActivity main, int entry) {
        // hideMenu is called only when the sliding menu reports it is not showing; the entry is
        // clicked either way.
        if (!main.getSlidingMenu().isMenuShowing()) {
            main.hideMenu();
        }
        main.findViewById(entry).performClick();
        ScreenDriver.run(500);
    }

    /** The activity started last, started as the system would. */
    static Activity next() {
        return ScreenDriver.start(nextStarted(), 200);
    }

    /** The user comes back to the activity: it is paused and resumed. */
    static void returnTo(Activity activity) {
        // The hidden lifecycle methods are reached by reflection, pause before resume.
        // performResume must match a (boolean, String) signature, or the reflective call fails.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "test"));
        ScreenDriver.run(500);
    }
}
