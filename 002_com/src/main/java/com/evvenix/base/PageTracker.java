/*
 * Maps the screens' lifecycle calls onto the analytics agent. The many public page methods all
 * funnel into pageShown or pageLeft, so callers may use any of the names. Each of these calls logs
 * the page's class name. An Activity also starts or ends the agent's session. Three other methods
 * record their own event: a launch count, a feedback page opened through TopicHelper, and a share
 * dialog that opens SnsShareActivity.
 */
package com.evvenix.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evvenix.hs.activity.SnsShareActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics over the analytics agent. A page is an Activity or a Fragment and is named by its
 * class; an Activity also opens and closes an analytics session. The several method names are the
 * same two events (page shown, page left) as the screens call them.
 */
public class PageTracker {

	// Ids of the external pages of TopicHelper used here.
	private static final int EXTERNAL_PAGE_FEEDBACK = 14;

	// Share channels SnsShareActivity can send to, with their names.
	private static final String[] SHARE_CHANNELS = {"weibo", "tencentweibo", "qzone"};
	/**
	 * Both arrays are indexed by the same dialog position, so they must keep the same length and
	 * order: tapping the third name (which = 2) sends "qzone".
	 */
	private static final String[] SHARE_CHANNEL_NAMES = {"新浪微博", "腾讯微博", "QQ空间"};

	/**
	 * Called by the main screen once per start: counts the app launch.
	 */
	public static void init(Context context) {
		// Counts one launch per call, so calling it twice in one start counts two.
		MobclickAgent.onEvent(context, "app_launch");
	}

	public static void trackCreate(Activity activity) {
		// The page name goes with the event as its label.
		MobclickAgent.onEvent(activity, "page_create", pageName(activity));
	}

	public static void onResume(Object page) {
		pageShown(page);
	}

	public static void onPause(Object page) {
		pageLeft(page);
	}

	public static void trackResume(Object page) {
		pageShown(page);
	}

	public static void trackPause(Object page) {
		pageLeft(page);
	}

	public static void onPageResume(Object page) {
		pageShown(page);
	}

	public static void onPagePause(Object page) {
		pageLeft(page);
	}

	public static void onPageStart(Object page) {
		pageShown(page);
	}

	public static void onPageEnd(Object page) {
		pageLeft(page);
	}

	public static void pageStart(Object page) {
		pageShown(page);
	}

	public static void pageEnd(Object page) {
		pageLeft(page);
	}

	private static void pageShown(Object page) {
		// A null page is ignored instead of failing in pageName.
		if (page == null) {
			return;
		}
		MobclickAgent.onPageStart(pageName(page));
		// Only a Context (an Activity) opens the session; a Fragment is logged by name alone.
		if (page instanceof Context) {
			MobclickAgent.onResume((Context) page);
		}
	}

	private static void pageLeft(Object page) {
		if (page == null) {
			return;
		}
		MobclickAgent.onPageEnd(pageName(page));
		if (page instanceof Context) {
			MobclickAgent.onPause((Context) page);
		}
	}

	private static String pageName(Object page) {
		// The simple class name ignores the package, so two classes with the same simple name are
		// counted as one page. An anonymous class gives an empty name.
		return page.getClass().getSimpleName();
	}

	/**
	 * Opens the feedback page registered on TopicHelper.
	 */
	public static void openFeedback(Activity activity) {
		MobclickAgent.onEvent(activity, "feedback");
		AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, EXTERNAL_PAGE_FEEDBACK, null);
	}

	/**
	 * Lets the user pick a channel and opens the share page to recommend the app there.
	 */
	public static void openShare(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(SHARE_CHANNEL_NAMES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The app's own label serves as both the title and the description of the
						// shared item.
						String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
						Bundle extras = new Bundle();
						extras.putString("SNS_INTENT_TYPE", "app");
						extras.putString("SNS_INTENT_TITLE", appName);
						extras.putString("SNS_INTENT_DESC", appName);
						extras.putString("SNS_INTENT_CHANNEL", SHARE_CHANNELS[which]);
						Intent intent = new Intent(activity, SnsShareActivity.class);
						intent.putExtras(extras);
						activity.startActivity(intent);
						// Recorded after the share page is started, with the chosen channel as the
						// event label.
						MobclickAgent.onEvent(activity, "share", SHARE_CHANNELS[which]);
					}
				}).show();
	}
}
