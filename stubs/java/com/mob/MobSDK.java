/*
 * Stand-in for the Mob SDK (com.mob.MobSDK, under ShareSDK), which is not served. It keeps the
 * application context and does nothing else: there is no share or sign-in service here.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
