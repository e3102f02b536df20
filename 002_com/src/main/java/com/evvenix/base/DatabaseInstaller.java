/*
 * Installs a card database by copying it first into fallbackDir and then into primaryDir when that
 * folder exists or can be made, and returns the path of the last copy. The source is the asset of
 * the given name or, when there is none, the app's own card database file.
 */
package com.evvenix.base;

import android.content.Context;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.support.component.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts copies of a card database where the search screens open it: the screen opens the copy in
 * primaryDir when there is one, else the one in fallbackDir, and it reinstalls before it opens. So
 * a copy goes to fallbackDir, and to primaryDir as well when that folder can be made. The copy is
 * taken from the assets (assetDir + name) when the app ships one, else from the app's own card
 * database (CardDbHelper), which holds the same cards table.
 */
public class DatabaseInstaller {

	public static String primaryDir = GlobalDefine.APP_PATH + "/db/";

	public static String fallbackDir = GlobalDefine.DATA_DIR_ROM;

	private final Context mContext;
	private final String mName;
	private final String mAssetDir;

	public DatabaseInstaller(Context context, String name, String assetDir) {
		// Only the application context is kept.
		mContext = context.getApplicationContext();
		mName = name;
		mAssetDir = assetDir;
	}

	/**
	 * Returns the path of the copy in primaryDir, or in fallbackDir when primaryDir cannot be made.
	 */
	public String install() throws IOException {
		File fallback = new File(fallbackDir);
		// fallbackDir is copied to first, so a copy exists even when primaryDir cannot be made;
		// every call copies again.
		fallback.mkdirs();
		File target = copy(new File(fallback, mName));
		File primary = new File(primaryDir);
		// When primaryDir exists or can be made, its copy replaces target as the returned path.
		if (primary.isDirectory() || primary.mkdirs()) {
			target = copy(new File(primary, mName));
		}
		return target.getAbsolutePath();
	}

	private File copy(File target) throws IOException {
		InputStream in = null;
		try {
			in = mContext.getAssets().open(mAssetDir + mName);
		} catch (IOException e) {
			// With no asset of that name, the helper's prepare() runs and the helper is closed
			// before its database file is opened and read.
			CardDbHelper helper = new CardDbHelper(mContext);
			try {
				helper.prepare();
			} finally {
				helper.close();
			}
			in = new FileInputStream(mContext.getDatabasePath(CardDbHelper.DB_NAME));
		}
		try {
			FileUtils.copy(in, target);
		} finally {
			FileUtil.close(in);
		}
		return target;
	}
}
