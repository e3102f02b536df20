/*
 * Drives Robolectric activities for tests. start builds and sets up the activity class that an
 * explicit intent names. run and runUntil advance the main looper, either by fixed steps of
 * simulated time or until a condition holds. follow keeps starting the intents the shown activity
 * queues until none arrive for a while. describe lists a screen's visible texts so tests can
 * assert on them. All methods share the one main looper and the application's queue of started
 * intents, so an intent that follow takes is gone from that queue.
 */
package com.evvenix.hs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the system's part for tests and for the start command: starts the activity an intent names, runs the
 * main looper, and follows each activity that the shown one starts.
 */
public final class ScreenDriver {

    private ScreenDriver() {
    }

    /** Starts the activity named by the intent and lets it run for the given time. */
    public static Activity start(Intent intent, long millis) {
        try {
            // Only the component's class name is used. An intent with no component throws a
            // NullPointerException here, and a class that is not an Activity fails in asSubclass.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist before the looper runs.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            run(millis);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Runs the main looper for the given time of the program's clock. */
    public static void run(long millis) {
        // The looper runs in 100 ms steps, rounded up: 250 runs three steps (300 ms) and 0 runs
        // none. So start(intent, 0) leaves posted work for a later run.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until the condition holds, giving background work (HTTP, threads) up to 10 s. */
    public static boolean runUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep give background threads about 10 s of real time. idle()
        // runs only tasks already due and does not move the simulated clock.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // This is real time, not simulated time, because HTTP and thread work runs outside the
            // looper.
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Follows the activities started from the given one, starting each as the system would, until none is
     * started for the given time. Returns the last activity shown.
     */
    public static Activity follow(Activity from, long quietMillis) {
        Activity current = from;
        long quiet = 0;
        // quiet goes back to 0 after each started activity. With 1000 ms, the loop ends only after
        // ten steps in a row in which nothing was started.
        while (quiet < quietMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component, such as a browser ACTION_VIEW, is taken off the queue
            // and counted as quiet time instead of being started.
            if (next == null || next.getComponent() == null) {
                quiet += 100;
                continue;
            }
            quiet = 0;
            // The next activity is started with 0 ms, so its posted work runs in the following
            // loop step, which is also where its own starts are noticed.
            current = start(next, 0);
        }
        return current;
    }

    /** The activity's name and the texts it shows. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getName()).append('\n');
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        // GONE or INVISIBLE views are skipped together with all their children, so text in a
        // hidden container never appears, even when the child itself is visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out. Other texts are trimmed and newlines become spaces, so
            // each view gives one indented line: " a\nb " becomes "  a b".
            if (text != null && text.toString().trim().length() > 0) {
                sb.append("  ").append(text.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }
}
