/*
 * Runs the app as a program and prints what it shows. main hands this class to JUnitCore, so the
 * Robolectric runner builds the app's environment before run executes. run keeps the server up for
 * its whole body, opens the launcher, then optionally the screen named by the start property with
 * its extras, lets the looper run and prints the description of the last screen reached.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.content.Intent;

import com.evvenix.hs.ui.game.AppFlashActivity;
import com.evvenix.server.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's host: starts the server stand-in, boots the app under Robolectric, launches AppFlashActivity,
 * then the activity named by -Dstart=class if one is (with -Dextras=key=value,key=value as string extras), follows
 * the screens they open and prints the one shown. Not a test (surefire does not pick up this name).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramHost {

    public static void main(String[] args) {
        // Running through JUnitCore, not calling run directly, lets @RunWith set up the
        // Robolectric environment.
        Result result = new JUnitCore().run(ProgramHost.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // The exit code follows the result: 0 on success, 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The server listens on port 18080 and is stopped in finally even when a step throws.
        StandInServer server = StandInServer.start(18080);
        try {
            // the program starts from its launcher first (its first start records the privacy consent and
            // runs the init); a named screen is then opened on top of it, as the host opens it
            Activity shown = ScreenDriver.follow(ScreenDriver.start(new Intent()
                    .setClassName(RuntimeEnvironment.getApplication(), AppFlashActivity.class.getName()), 0), 5000);
            String name = System.getProperty("start", "");
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            String extras = System.getProperty("extras", "");
            // Example: a=1,b=x=y gives a as "1" and b as "x=y", since only the first '=' splits; a
            // pair with no '=' or starting with '=' is skipped, and the empty default yields one
            // empty pair, also skipped.
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            // With no start property, the screen reached from the launcher is the one printed.
            if (!name.isEmpty()) {
                shown = ScreenDriver.follow(ScreenDriver.start(intent, 0), 5000);
            }
            // the server's answers arrive on background threads in real time: give them 3 s to show
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                ScreenDriver.run(100);
            }
            System.out.println("== screen shown ==");
            System.out.print(ScreenDriver.describe(shown));
        } finally {
            server.stop();
        }
    }
}
