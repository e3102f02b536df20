/*
 * Stand-in for the Mob SDK (com.mob.MobSDK, under ShareSDK), which is not served. init does
 * nothing: there is no share or sign-in service here.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context ctx) {
    }
}
