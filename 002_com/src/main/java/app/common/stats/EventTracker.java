/*
 * Logs each event string at debug level under the tag "EventTracker"; nothing is sent anywhere or
 * stored.
 */
package app.common.stats;

import android.content.Context;
import android.util.Log;

/**
 * Statistics events of the pages (event id or page name). No analytics service is linked in this
 * build, so events are only written to the log.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void onEvent(Context context, String event) {
        Log.d(TAG, event);
    }
}
