/*
 * Passes each call straight on to MobclickAgent. onResume and onPause have to be called as a pair
 * from each activity's own onResume and onPause for the sessions to be counted.
 */
package com.evvenix;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Thin wrapper over the umeng analytics agent, so activities report their sessions in one way.
 */
public class UMengAgent {

	public static void initUMengSdk(Context context) {
		// Pages are reported by PageTracker, not by activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
}
