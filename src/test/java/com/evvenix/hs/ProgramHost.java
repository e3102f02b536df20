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
 * The start command's host: starts the server stand-in, boots the app under Robolectric, launches AppFlashActivity
 * (or the activity named by -Dstart=class, with -Dextras=key=value,key=value as string extras), follows the screens
 * it opens and prints the one shown. Not a test (surefire does not pick up this name).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramHost {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ProgramHost.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(18080);
        try {
            String name = System.getProperty("start", "");
            if (name.isEmpty()) {
                name = AppFlashActivity.class.getName();
            }
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            String extras = System.getProperty("extras", "");
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            Activity shown = ScreenDriver.follow(ScreenDriver.start(intent, 0), 5000);
            System.out.println("== screen shown ==");
            System.out.print(ScreenDriver.describe(shown));
        } finally {
            server.stop();
        }
    }
}
