/*
 * db is static and shared by every CardDao. open() seeds the tables through CardDbHelper.prepare()
 * and then makes this instance's database the one the static queries use. close() clears the
 * static only if it still points at this instance's database, so closing an older DAO does not cut
 * off a newer one. Every query returns a Cursor that the caller must close.
 */
package com.evvenix.hs.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries on the card table of CardDbHelper. open() prepares and opens the database; the static
 * queries then read the database the last open() opened. A query returns null while none is open.
 */
public class CardDao {
	/**
	 * The database the last open() set. It is null before any open() and after the owning instance
	 * closes.
	 */
	private static SQLiteDatabase db;

	private final CardDbHelper helper;
	private SQLiteDatabase opened;

	public CardDao(Context context) {
		helper = new CardDbHelper(context);
	}

	public CardDao open() {
		helper.prepare();
		opened = helper.getWritableDatabase();
		db = opened;
		return this;
	}

	public void close() {
		helper.close();
		if (db == opened) {
			db = null;
		}
		opened = null;
	}

	/**
	 * Cards of one class (a class id, "0" being neutral), cheapest first.
	 */
	public static Cursor queryByClass(String classId) {
		if (db == null || !db.isOpen()) {
			return null;
		}
		// CAST makes cost sort by number, so 10 comes after 9 and not after 1; card_name breaks
		// ties among cards of the same cost.
		return db.rawQuery("SELECT * FROM cards WHERE class=? ORDER BY CAST(cost AS INTEGER), card_name",
				new String[] { classId });
	}

	/**
	 * The cards of the hero's class.
	 */
	public static Cursor queryCards(String heroId) {
		return queryByClass(heroId);
	}

	/**
	 * Cards of one class, narrowed to a rarity and a cost; "-1" (or null) leaves that filter out.
	 * A cost of 7 or more matches every card costing at least that.
	 */
	public static Cursor queryByFilter(String rarity, String cost, String classId) {
		if (db == null || !db.isOpen()) {
			return null;
		}
		// The clause grows only from fixed text with ? marks; the values are bound through args,
		// in the same order as their marks.
		StringBuilder where = new StringBuilder("class=?");
		List<String> args = new ArrayList<String>();
		args.add(classId);
		if (rarity != null && !rarity.equals("-1")) {
			where.append(" AND rarity=?");
			args.add(rarity);
		}
		if (cost != null && !cost.equals("-1")) {
			// Example: "7" adds cost >= 7 and so matches 7, 8, 10 and so on, while "3" adds cost =
			// 3. In SQLite the CAST gives the left side integer affinity, so the bound text is
			// compared as a number.
			if (cost.equals("7")) {
				where.append(" AND CAST(cost AS INTEGER)>=?");
			} else {
				where.append(" AND CAST(cost AS INTEGER)=?");
			}
			args.add(cost);
		}
		return db.rawQuery("SELECT * FROM cards WHERE " + where + " ORDER BY CAST(cost AS INTEGER), card_name",
				args.toArray(new String[args.size()]));
	}
}
