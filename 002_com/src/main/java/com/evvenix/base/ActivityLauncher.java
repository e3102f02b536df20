/*
 * Static helpers only, in groups: starting screens, the first-start flag, cache and storage, text
 * and time formatting, and device info. Every screen starter funnels into one of four launch
 * overloads; the other names just forward the same arguments. Helpers that take no Context read
 * BaseApplication.mContext, which must be set first. The time formatters give the text back
 * unchanged when it is not a time.
 */
package com.evvenix.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvenix.hs.activity.InfoDetailActivity;
import com.evvenix.hs.activity.RoleChooseActivity;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.ui.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Starting screens, and the small helpers the info, video and settings screens share (sizes, times,
 * input filtering, files).
 */
public class ActivityLauncher {

	// Space a download needs at least.
	private static final long MIN_FREE_SPACE = 10 * 1024 * 1024;

	/**
	 * Request code for the hero chooser. The result arrives in the starting activity's
	 * onActivityResult under this code.
	 */
	private static final int ROLE_CHOOSER_REQUEST = 1000;

	// ---------- screens ----------

	public static void launch(Activity activity, Class<?> cls) {
		launch(activity, cls, null);
	}

	public static void launch(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		// Extras are copied into the intent only when given; a null bundle starts the screen bare.
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
	}

	/**
	 * Opens the detail page of an info item; extras carry its share texts.
	 */
	public static void launch(Activity activity, String itemId, Bundle extras) {
		// A given bundle is changed in place: the item id is added to the caller's own Bundle.
		Bundle b = extras != null ? extras : new Bundle();
		// Example: itemId "42" arrives in InfoDetailActivity as extra INTENT_INFODETAIL_ITEMID =
		// "42".
		b.putString("INTENT_INFODETAIL_ITEMID", itemId);
		launch(activity, InfoDetailActivity.class, b);
	}

	/**
	 * Opens the hero chooser for a result: a choice answers result code 1001, on which the main
	 * screen rebuilds its guide page. roleChoosed false: no hero is chosen yet, so the chooser
	 * cannot be left without choosing.
	 */
	public static void launch(Activity activity, boolean roleChoosed) {
		Intent intent = new Intent(activity, RoleChooseActivity.class);
		intent.putExtra("INTENT_ROLE_CHOOSED", roleChoosed);
		// Uses startActivityForResult, unlike the other starters, so the chooser's result code
		// comes back to the activity.
		activity.startActivityForResult(intent, ROLE_CHOOSER_REQUEST);
	}

	public static void openRoleChooser(Activity activity, boolean roleChoosed) {
		launch(activity, roleChoosed);
	}

	/**
	 * Info, info detail and video detail all open InfoDetailActivity through the same launch.
	 */
	public static void openInfo(Activity activity, String itemId, Bundle extras) {
		launch(activity, itemId, extras);
	}

	public static void openInfoDetail(Activity activity, String itemId, Bundle extras) {
		launch(activity, itemId, extras);
	}

	public static void startVideoDetail(Activity activity, String itemId, Bundle extras) {
		launch(activity, itemId, extras);
	}

	/**
	 * start, startActivity, startActivityWithExtras and launchWithBundle are plain aliases of
	 * launch(activity, cls, extras).
	 */
	public static void start(Activity activity, Class<?> cls) {
		launch(activity, cls, null);
	}

	public static void start(Activity activity, Class<?> cls, Bundle extras) {
		launch(activity, cls, extras);
	}

	public static void startActivity(Activity activity, Class<?> cls) {
		launch(activity, cls, null);
	}

	public static void startActivityWithExtras(Activity activity, Class<?> cls, Bundle extras) {
		launch(activity, cls, extras);
	}

	public static void launchWithBundle(Activity activity, Class<?> cls, Bundle extras) {
		launch(activity, cls, extras);
	}

	/**
	 * Plays the video of extras "url" (a web address or a downloaded file) in a video player app.
	 */
	public static void startVideoPlayer(Activity activity, Bundle extras) {
		// extras must not be null; an empty or missing url does nothing.
		String url = extras.getString("url");
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Text containing "://" is taken as a uri, such as an http or content uri; anything else
		// is taken as a local file path.
		Uri uri = url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "video/*");
		intent.putExtra(Intent.EXTRA_TITLE, extras.getString("title"));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可以播放视频的应用", Toast.LENGTH_SHORT).show();
		}
	}

	public static void launchVideoPlayer(Activity activity, Bundle extras) {
		startVideoPlayer(activity, extras);
	}

	// ---------- first start ----------

	public static boolean isFirstLaunch(Context context) {
		// True until markLaunched has run; the flag lives in the private preferences file
		// "launch".
		return !launchPrefs(context).getBoolean("launched", false);
	}

	public static void markLaunched(Context context) {
		// commit writes synchronously, so the flag is on disk when this returns.
		launchPrefs(context).edit().putBoolean("launched", true).commit();
	}

	private static SharedPreferences launchPrefs(Context context) {
		return context.getSharedPreferences("launch", Context.MODE_PRIVATE);
	}

	// ---------- cache ----------

	/**
	 * Bytes of all files below the folder (0 for a missing folder).
	 */
	public static long getDirSize(String dir) {
		// Example: a folder with files of 100 and 200 bytes and a subfolder holding 50 bytes gives
		// 350.
		return dir == null ? 0 : sizeOf(new File(dir));
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles is null for a missing or unreadable folder, which then counts as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/**
	 * Deletes everything inside the cache folders of CacheDirs; the folders themselves stay.
	 */
	public static void clearCache() {
		clearDir(CacheDirs.PRIMARY_DIR);
		clearDir(CacheDirs.SECONDARY_DIR);
	}

	/**
	 * A null path is ignored. A missing folder has null children, so nothing is removed.
	 */
	private static void clearDir(String dir) {
		if (dir == null) {
			return;
		}
		File[] children = new File(dir).listFiles();
		if (children != null) {
			for (File child : children) {
				// A subfolder is emptied first, since File.delete only removes empty folders; then
				// the entry itself is removed.
				FileUtils.deleteAllFileInFolder(child.getPath());
				child.delete();
			}
		}
	}

	/**
	 * "0B", "512B", "1.5K", "12.3M", "1.02G".
	 */
	public static String formatSize(long size) {
		// "#.##" keeps at most two decimals and drops trailing zeros: 1536 bytes gives "1.5K", and
		// 1048576 gives "1M".
		DecimalFormat df = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "M";
		}
		// Everything from 1024^3 bytes up is shown in gigabytes; 1100000000 bytes gives "1.02G".
		return df.format(size / (1024.0 * 1024 * 1024)) + "G";
	}

	public static String formatFileSize(long size) {
		return formatSize(size);
	}

	// ---------- storage ----------

	public static Boolean isSdCardAvailable() {
		// Only a mounted external storage counts. A read-only mount reports a different state and
		// counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Whether the folder downloads go to has room for a download.
	 */
	public static boolean hasFreeSpace() {
		try {
			// The folder is made first, since StatFs needs an existing path. Any exception, such
			// as one from an unset PathConfig.downloadDir, counts as no room.
			File dir = new File(PathConfig.downloadDir);
			dir.mkdirs();
			StatFs stat = new StatFs(dir.getAbsolutePath());
			// Exactly MIN_FREE_SPACE free is not enough, because the test is strictly greater.
			return stat.getAvailableBytes() > MIN_FREE_SPACE;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Saves the picture as PNG in dir; returns its path, "" when saving fails.
	 */
	public static String saveBitmap(Bitmap bitmap, String dir, String fileName) {
		FileOutputStream out = null;
		try {
			// The folder is created if missing, and an existing file of that name is overwritten.
			File folder = new File(dir);
			folder.mkdirs();
			File file = new File(folder, fileName);
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality 100 has no effect. A false from compress gives "".
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				return "";
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return "";
		} finally {
			FileUtil.close(out);
		}
	}

	/**
	 * The picture at path, scaled down to at most about the screen width; null if unreadable.
	 */
	public static Bitmap loadBitmap(Context context, String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the size into options, no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
		int sample = 1;
		// The sample doubles while half the width still reaches the screen width. A 4000 px
		// picture on a 1080 px screen stops at 2 and decodes 2000 px wide. The maxWidth check
		// keeps a zero width from looping forever.
		while (maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		// The second decode uses the chosen power-of-two sample and is null if the file cannot be
		// decoded.
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The asset's text (UTF-8), "" when it is missing.
	 */
	public static String readAssetText(Context context, String name) {
		return FileUtils.getTextFromLocal(context, name);
	}

	// ---------- text ----------

	/**
	 * Keeps letters, digits, Chinese characters and '_' of a user name.
	 */
	public static String filterText(String input) {
		if (input == null) {
			return "";
		}
		return input.replaceAll("[^a-zA-Z0-9_\u4e00-\u9fa5]", "");
	}

	public static String filterInput(String input) {
		return filterText(input);
	}

	/**
	 * A publish time (unix seconds, milliseconds or "yyyy-MM-dd HH:mm:ss") as "刚刚", "5分钟前",
	 * "3小时前", "2天前" or the date.
	 */
	public static String formatPublishTime(String published) {
		// Text that is not a time comes back unchanged, and null comes back as "".
		Date date = parseTime(published);
		if (date == null) {
			return published == null ? "" : published;
		}
		// A time in the future makes diff negative and shows "刚刚".
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < 60 * 1000L) {
			return "刚刚";
		} else if (diff < 60 * 60 * 1000L) {
			// Division floors: 59 minutes 59 seconds gives "59分钟前".
			return diff / (60 * 1000L) + "分钟前";
		} else if (diff < 24 * 60 * 60 * 1000L) {
			// 90 minutes ago floors to "1小时前".
			return diff / (60 * 60 * 1000L) + "小时前";
		} else if (diff < 7 * 24 * 60 * 60 * 1000L) {
			return diff / (24 * 60 * 60 * 1000L) + "天前";
		}
		// Seven days or more show the plain yyyy-MM-dd date.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * An update time as "MM-dd" (the caller adds "更新").
	 */
	public static String formatUpdateTime(String updated) {
		Date date = parseTime(updated);
		if (date == null) {
			return updated == null ? "" : updated;
		}
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
	}

	private static Date parseTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		String t = time.trim();
		// All digits means an epoch count. 1500000000 (10 digits) is read as seconds and
		// multiplied by 1000; 1500000000000 (13 digits) is read as milliseconds.
		if (t.matches("\\d+")) {
			long value = Long.parseLong(t);
			// ten digits are seconds, more are milliseconds
			return new Date(t.length() <= 10 ? value * 1000 : value);
		}
		try {
			// Text longer than 10 characters is parsed with the time of day, shorter text as a
			// date only. Text that fits neither pattern gives null.
			return new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.CHINA).parse(t);
		} catch (Exception e) {
			return null;
		}
	}

	// ---------- device ----------

	public static int dipToPx(float dip) {
		// System resources need no Context. The +0.5f rounds positive values to the nearest pixel:
		// 10.2dp at density 3 is 30.6, giving 31.
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToDp(float px) {
		return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The app's version name, "" if unknown.
	 */
	public static String getVersion() {
		Context context = BaseApplication.mContext;
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * "WIFI", "MOBILE" (or the mobile subtype's name), "NONE" without a connection.
	 */
	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No ConnectivityManager and no active network both give "NONE".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// A mobile connection reports its subtype name, such as "LTE", and an empty name falls
		// back to "MOBILE". Any other non-Wi-Fi type also ends here.
		return TextUtils.isEmpty(info.getSubtypeName()) ? "MOBILE" : info.getSubtypeName();
	}
}
