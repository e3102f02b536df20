/*
 * Each of the tables info, catalog and album holds rows for all lists; kind, together with
 * cattype, subtype and subcatid, tells them apart, while banner holds a single list. Writes go
 * through this instance's own connection, each in a transaction that deletes the old rows and then
 * inserts the new ones; if an insert fails, the rollback keeps the old rows. Most queries are
 * static and read the shared db, returning null while no database is open. str() stores missing
 * values as empty strings, and null query arguments become "" in the same way, so the two match.
 */
package com.evvenix.hs.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local cache of the news, guide and video lists, so a page can show what it loaded last time
 * before the network answers. Items keep the keys the pages use (ID, TITLE, PICURL, DESC,
 * PUBLISHED, VIDEOURL); the cursors return them as the columns infoid, title, picurl, desc,
 * publishtime and videourl. The static queries read the database the last open() opened.
 */
public class InfoDatabase {
	private static final String DB_NAME = "info_cache.db";
	private static final int DB_VERSION = 1;

	/**
	 * These values go in the kind column, so the lists can share tables without mixing.
	 */
	private static final String KIND_NEWS = "news";
	private static final String KIND_GUIDE = "guide";
	private static final String KIND_VIDEO = "video";
	private static final String KIND_SEARCH = "search";

	/**
	 * Shared by every instance; the last open() wins, and close() clears it only when it belongs
	 * to the closing instance.
	 */
	private static SQLiteDatabase db;

	private final OpenHelper helper;
	private SQLiteDatabase opened;

	public InfoDatabase(Context context) {
		helper = new OpenHelper(context.getApplicationContext());
	}

	public void open() {
		opened = helper.getWritableDatabase();
		db = opened;
	}

	/**
	 * Checks only this instance's connection, not the shared static one.
	 */
	public boolean isOpen() {
		return opened != null && opened.isOpen();
	}

	/**
	 * Closes this instance's database; the static queries stop reading it if it was the last one
	 * opened.
	 */
	public void close() {
		helper.close();
		if (db == opened) {
			db = null;
		}
		opened = null;
	}

	/**
	 * Makes sure every cache table exists, opening the database first if needed.
	 */
	public void prepare() {
		if (!isOpen()) {
			open();
		}
		// Every CREATE uses IF NOT EXISTS, so running them again on an existing file is harmless;
		// it adds only tables that are missing.
		createTables(opened);
	}

	private static void createTables(SQLiteDatabase d) {
		d.execSQL("CREATE TABLE IF NOT EXISTS info (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, cattype TEXT, subtype TEXT, subcatid TEXT, infoid TEXT, title TEXT, picurl TEXT, \"desc\" TEXT, publishtime TEXT, videourl TEXT)");
		d.execSQL("CREATE TABLE IF NOT EXISTS catalog (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, cattype TEXT, subtype TEXT, cataid TEXT, name TEXT)");
		d.execSQL("CREATE TABLE IF NOT EXISTS banner (id INTEGER PRIMARY KEY AUTOINCREMENT, infoid TEXT, picurl TEXT, type TEXT)");
		d.execSQL("CREATE TABLE IF NOT EXISTS album (id INTEGER PRIMARY KEY AUTOINCREMENT, catid TEXT, catwordid TEXT, name TEXT, picurl TEXT, \"desc\" TEXT, lasttime TEXT)");
		d.execSQL("CREATE TABLE IF NOT EXISTS readinfo (infoid TEXT PRIMARY KEY)");
	}

	// ---------- read marks ----------

	public void markRead(String infoId) {
		if (infoId == null || !isOpen()) {
			return;
		}
		// infoid is the primary key, so IGNORE turns a second mark of the same id into a no-op and
		// not an error.
		opened.execSQL("INSERT OR IGNORE INTO readinfo (infoid) VALUES (?)", new Object[] { infoId });
	}

	public void setRead(String infoId) {
		markRead(infoId);
	}

	/**
	 * Adds the ids of every item marked read to the given set.
	 */
	public void loadReadIds(Set<String> readIds) {
		// While closed, the set is left as it is. Ids are only added to it, never removed.
		if (!isOpen()) {
			return;
		}
		Cursor c = opened.rawQuery("SELECT infoid FROM readinfo", null);
		while (c.moveToNext()) {
			readIds.add(c.getString(0));
		}
		c.close();
	}

	// ---------- items ----------

	public void saveNewsItems(List<Map<String, Object>> items, String subCatId, String catType) {
		// News rows always have an empty subtype, which is what queryNewsItems asks for.
		replaceItems(items, KIND_NEWS, catType, "", subCatId);
	}

	public void saveGuideItems(List<Map<String, Object>> items, String subCatId, String catType, String subType) {
		replaceItems(items, KIND_GUIDE, catType, subType, subCatId);
	}

	/**
	 * Adds a page of guide items of a sub-category, keeping the rows saved before; an item already
	 * stored there is replaced.
	 */
	public void saveInfos(List<Map<String, Object>> items, String subCatId, String type, String categoryId) {
		if (!isOpen()) {
			return;
		}
		opened.beginTransaction();
		try {
			for (Map<String, Object> item : items) {
				// Each item's old row is deleted and a new one inserted. A re-fetched item
				// therefore gets a fresh id and moves to the end of the id-ordered query results.
				opened.delete("info", "kind=? AND cattype=? AND subtype=? AND subcatid=? AND infoid=?",
						new String[] { KIND_GUIDE, str(type), str(categoryId), str(subCatId), str(item.get("ID")) });
				insertItem(item, KIND_GUIDE, type, categoryId, subCatId);
			}
			opened.setTransactionSuccessful();
		} finally {
			opened.endTransaction();
		}
	}

	public void saveInfoList(List<Map<String, Object>> items, String subCatId, String category) {
		// Video items store their category in cattype and leave subtype empty.
		replaceItems(items, KIND_VIDEO, category, "", subCatId);
	}

	public void saveResults(List<Map<String, Object>> items, String subCatId, String searchType) {
		replaceItems(items, KIND_SEARCH, searchType, "", subCatId);
	}

	public static Cursor queryNewsItems(String catType) {
		return queryItems(KIND_NEWS, catType, "");
	}

	public static Cursor queryGuideItems(String catType, String subType) {
		return queryItems(KIND_GUIDE, catType, subType);
	}

	/**
	 * Reads the same rows as queryGuideItems: type goes in cattype and categoryId in subtype,
	 * which matches how saveInfos stores them.
	 */
	public static Cursor queryInfos(String type, String categoryId) {
		return queryItems(KIND_GUIDE, type, categoryId);
	}

	public static Cursor queryInfoList(String category) {
		return queryItems(KIND_VIDEO, category, "");
	}

	/**
	 * subcatid is not filtered, so the rows of every sub-category under one kind, cattype and
	 * subtype come back together. ORDER BY id returns them in insert order.
	 */
	private static Cursor queryItems(String kind, String catType, String subType) {
		if (db == null || !db.isOpen()) {
			return null;
		}
		return db.rawQuery("SELECT * FROM info WHERE kind=? AND cattype=? AND subtype=? ORDER BY id",
				new String[] { kind, str(catType), str(subType) });
	}

	/**
	 * The rows of one sub-category become exactly the given items, in list order.
	 */
	private void replaceItems(List<Map<String, Object>> items, String kind, String catType, String subType, String subCatId) {
		if (!isOpen() || items == null) {
			return;
		}
		opened.beginTransaction();
		try {
			// The delete includes subcatid, so saving one sub-category leaves its siblings under
			// the same cattype and subtype untouched.
			opened.delete("info", "kind=? AND cattype=? AND subtype=? AND subcatid=?",
					new String[] { kind, str(catType), str(subType), str(subCatId) });
			for (Map<String, Object> item : items) {
				insertItem(item, kind, catType, subType, subCatId);
			}
			opened.setTransactionSuccessful();
		} finally {
			opened.endTransaction();
		}
	}

	private void insertItem(Map<String, Object> item, String kind, String catType, String subType, String subCatId) {
		// desc is quoted because DESC is an SQL keyword. A key missing from the map is stored as
		// "".
		opened.execSQL("INSERT INTO info (kind, cattype, subtype, subcatid, infoid, title, picurl, \"desc\", publishtime, videourl) VALUES (?,?,?,?,?,?,?,?,?,?)",
				new Object[] { kind, str(catType), str(subType), str(subCatId), str(item.get("ID")), str(item.get("TITLE")),
						str(item.get("PICURL")), str(item.get("DESC")), str(item.get("PUBLISHED")), str(item.get("VIDEOURL")) });
	}

	// ---------- catalogs ----------

	public void saveNewsCatalogs(List<Map<String, Object>> catalogs, String catType) {
		replaceCatalogs(catalogs, KIND_NEWS, catType, "");
	}

	public void saveGuideCatalogs(List<Map<String, Object>> catalogs, String catType, String subType) {
		replaceCatalogs(catalogs, KIND_GUIDE, catType, subType);
	}

	public void saveCategories(List<Map<String, Object>> categories, String videoType) {
		replaceCatalogs(categories, KIND_VIDEO, videoType, "");
	}

	public static Cursor queryNewsCatalogs(String catType) {
		return queryCatalogs(KIND_NEWS, catType, "");
	}

	public static Cursor queryGuideCatalogs(String catType, String subType) {
		return queryCatalogs(KIND_GUIDE, catType, subType);
	}

	public static Cursor queryCategories(String videoType) {
		return queryCatalogs(KIND_VIDEO, videoType, "");
	}

	private static Cursor queryCatalogs(String kind, String catType, String subType) {
		if (db == null || !db.isOpen()) {
			return null;
		}
		return db.rawQuery("SELECT * FROM catalog WHERE kind=? AND cattype=? AND subtype=? ORDER BY id",
				new String[] { kind, str(catType), str(subType) });
	}

	private void replaceCatalogs(List<Map<String, Object>> catalogs, String kind, String catType, String subType) {
		if (!isOpen() || catalogs == null) {
			return;
		}
		opened.beginTransaction();
		try {
			// Catalogs are replaced per kind, cattype and subtype, with no finer key; each save
			// rewrites the whole catalog list for that pair.
			opened.delete("catalog", "kind=? AND cattype=? AND subtype=?", new String[] { kind, str(catType), str(subType) });
			for (Map<String, Object> catalog : catalogs) {
				opened.execSQL("INSERT INTO catalog (kind, cattype, subtype, cataid, name) VALUES (?,?,?,?,?)",
						new Object[] { kind, str(catType), str(subType), str(catalog.get("ID")), str(catalog.get("NAME")) });
			}
			opened.setTransactionSuccessful();
		} finally {
			opened.endTransaction();
		}
	}

	// ---------- banners ----------

	public void saveBanners(List<Map<String, Object>> banners) {
		if (!isOpen() || banners == null) {
			return;
		}
		opened.beginTransaction();
		try {
			// The whole table is cleared, so it holds only the latest banner list. Each banner's
			// TARGET value is stored in the type column.
			opened.delete("banner", null, null);
			for (Map<String, Object> banner : banners) {
				opened.execSQL("INSERT INTO banner (infoid, picurl, type) VALUES (?,?,?)",
						new Object[] { str(banner.get("ID")), str(banner.get("PICURL")), str(banner.get("TARGET")) });
			}
			opened.setTransactionSuccessful();
		} finally {
			opened.endTransaction();
		}
	}

	public static Cursor queryBanners() {
		if (db == null || !db.isOpen()) {
			return null;
		}
		return db.rawQuery("SELECT * FROM banner ORDER BY id", null);
	}

	// ---------- video albums ----------

	/**
	 * Stores the albums of every category given; the albums stored before for those categories
	 * are replaced.
	 */
	public void saveAlbums(List<List<Map<String, Object>>> albumLists) {
		if (!isOpen() || albumLists == null) {
			return;
		}
		opened.beginTransaction();
		try {
			// Deletes and inserts run in separate loops. Example: with two albums of CATID "5", a
			// single loop would insert the first album and then delete it while handling the
			// second. Categories not present in albumLists keep their old albums.
			for (List<Map<String, Object>> albums : albumLists) {
				for (Map<String, Object> album : albums) {
					opened.delete("album", "catid=?", new String[] { str(album.get("CATID")) });
				}
				for (Map<String, Object> album : albums) {
					opened.execSQL("INSERT INTO album (catid, catwordid, name, picurl, \"desc\", lasttime) VALUES (?,?,?,?,?,?)",
							new Object[] { str(album.get("CATID")), str(album.get("CATWORDID")), str(album.get("NAME")),
									str(album.get("PICURL")), str(album.get("DESC")), str(album.get("LASTTIME")) });
				}
			}
			opened.setTransactionSuccessful();
		} finally {
			opened.endTransaction();
		}
	}

	/**
	 * Albums of the categories stored for this video type.
	 */
	public Cursor queryAlbums(String videoType) {
		if (!isOpen()) {
			return null;
		}
		// An album is returned only if its catid appears as a cataid among the stored video
		// catalogs of that type, so saveCategories must have stored them first. Unlike the other
		// queries, this one uses the instance's own connection.
		return opened.rawQuery("SELECT * FROM album WHERE catid IN (SELECT cataid FROM catalog WHERE kind=? AND cattype=?) ORDER BY id",
				new String[] { KIND_VIDEO, str(videoType) });
	}

	private static String str(Object value) {
		// Turns null into "", so a missing value and an empty one are stored and matched the same
		// way.
		return value == null ? "" : value.toString();
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase d) {
			createTables(d);
		}

		@Override
		public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
			// Only creates tables that are missing, so raising DB_VERSION leaves existing columns
			// and rows as they are.
			createTables(d);
		}
	}
}
