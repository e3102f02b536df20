/*
 * The helper owns cards.db. prepare() creates the tables and, only while the card table is empty,
 * seeds it from the asset JSON in one transaction. Account values are rows of config, written with
 * replace, so each key has at most one row. getValue and setConfig build a new helper on
 * BaseApplication.mContext for each call and close it afterwards. onUpgrade only creates tables
 * that are missing, so raising DB_VERSION changes no existing columns or rows.
 */
package com.evvenix.hs.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvenix.base.FileUtil;
import com.evvenix.ui.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * The app's local database. It holds the card table {@code cards} (read through CardDao), the
 * decks the user builds ({@code user_group_card}) and a small key/value table {@code config}
 * that keeps the signed-in account (userid, nickname, token, avatar, third_login).
 */
public class CardDbHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "cards.db";
	private static final int DB_VERSION = 1;
	/** Card records shipped with the app; prepare() copies them into an empty card table. */
	private static final String CARD_ASSET = "card/cards.json";
	/**
	 * Each name is read as a JSON key and written to the column of the same name. A key missing
	 * from a record is stored as an empty string, not as NULL.
	 */
	private static final String[] CARD_COLUMNS = { "card_id", "card_name", "pic_url", "cost", "class",
			"card_type", "rarity", "card_text_in_hand", "flavor_text", "decomposition", "synthesis" };

	private final Context context;

	public CardDbHelper(Context context) {
		// Using the application context keeps the helper from holding on to an Activity.
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
		this.context = context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createTables(db);
	}

	private static void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS cards (card_id TEXT PRIMARY KEY, card_name TEXT, pic_url TEXT, cost INTEGER, class TEXT, card_type TEXT, rarity TEXT, card_text_in_hand TEXT, flavor_text TEXT, decomposition TEXT, synthesis TEXT)");
		// release is quoted because RELEASE is an SQLite keyword; left bare, the CREATE would
		// fail.
		db.execSQL("CREATE TABLE IF NOT EXISTS user_group_card (id INTEGER PRIMARY KEY AUTOINCREMENT, created TEXT, content TEXT, count INTEGER, roleid TEXT, title TEXT, \"release\" TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS config (name TEXT PRIMARY KEY, value TEXT)");
	}

	/**
	 * Makes the database ready: creates the tables and, while the card table is empty, fills it
	 * from the card records in the assets.
	 */
	public void prepare() {
		SQLiteDatabase db = getWritableDatabase();
		createTables(db);
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM cards", null);
		// An empty result counts as zero rows, which leads on to seeding.
		long count = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		if (count > 0) {
			return;
		}
		try {
			// The whole asset is read and parsed before the transaction starts, so a missing file
			// or bad JSON fails before anything is written.
			JSONArray cards = new JSONArray(readAsset(CARD_ASSET));
			db.beginTransaction();
			try {
				for (int i = 0; i < cards.length(); i++) {
					JSONObject card = cards.getJSONObject(i);
					ContentValues cv = new ContentValues();
					for (String column : CARD_COLUMNS) {
						cv.put(column, card.optString(column, ""));
					}
					// REPLACE lets a record that repeats a card_id overwrite the earlier one
					// instead of stopping the whole load.
					db.insertWithOnConflict("cards", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
				}
				db.setTransactionSuccessful();
			} finally {
				// If any insert throws, the transaction ends without success and rolls back. The
				// table is then either fully seeded or still empty.
				db.endTransaction();
			}
		} catch (Exception e) {
			// A failure is only logged. The card table stays empty, so the next prepare() tries
			// the seed again.
			e.printStackTrace();
		}
	}

	private String readAsset(String name) throws Exception {
		InputStream in = context.getAssets().open(name);
		try {
			// Reads the whole stream and decodes it as UTF-8. The finally closes the stream even
			// when reading fails.
			return new String(FileUtil.readAll(in), "UTF-8");
		} finally {
			in.close();
		}
	}

	// ---------- account values ----------

	/**
	 * Returns the stored value, or null when the key was never set or was removed.
	 */
	public String get(String key) {
		// Reads use the writable connection as well, which opens the database on first use.
		return read(getWritableDatabase(), key);
	}

	public String getString(String key) {
		return get(key);
	}

	public void put(String key, String value) {
		write(getWritableDatabase(), key, value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public void remove(String key) {
		getWritableDatabase().delete("config", "name=?", new String[] { key });
	}

	/**
	 * Reads a value without a helper at hand, through the application context.
	 */
	public static String getValue(String key) {
		// BaseApplication.mContext must be set before this runs. Each call opens the database and
		// closes it again in finally, so it is meant for single lookups and not for loops.
		CardDbHelper helper = new CardDbHelper(BaseApplication.mContext);
		try {
			return helper.get(key);
		} finally {
			helper.close();
		}
	}

	public static void setConfig(String key, String value) {
		CardDbHelper helper = new CardDbHelper(BaseApplication.mContext);
		try {
			helper.put(key, value);
		} finally {
			helper.close();
		}
	}

	private static String read(SQLiteDatabase db, String key) {
		Cursor c = db.rawQuery("SELECT value FROM config WHERE name=?", new String[] { key });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private static void write(SQLiteDatabase db, String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("name", key);
		cv.put("value", value);
		// name is the primary key, so REPLACE swaps out any older row for the key, and put works
		// as both insert and update.
		db.insertWithOnConflict("config", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
