/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which is not served. There is no
 * push service here: binding an alias is refused (false) and logged, nothing is sent anywhere.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean bindAlias(Context context, String alias) {
        Log.d(TAG, "bindAlias " + alias + ": no push service");
        return false;
    }

    /**
     * isSeft is ignored here; in the SDK, true unbinds the alias from this device only.
     */
    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        Log.d(TAG, "unBindAlias " + alias + ": no push service");
        return false;
    }
}
