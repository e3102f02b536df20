/*
 * Reads guide data from two places: single cards from the card SQLite database, which is opened
 * fresh for each lookup, and heroes and decks from JSON assets, which are parsed anew on every
 * call with nothing cached. Code names are delegated to CardData. Both kinds of read depend on
 * BaseApplication.mContext being set. Failures in the JSON reads are printed and turned into empty
 * lists or null.
 */
package com.evvenix.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.RoleBaseModel;
import com.evvenix.model.RoleBaseModel.RoleBaseMasterModel;
import com.evvenix.ui.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Card, hero and deck data of the guide screens. Cards come from the app's card database
 * (CardDbHelper, each card's class given as "pro"); the heroes (assets card/roles.json) and the
 * built-in decks and key-card groups (assets card/groups.json) ship with the app.
 */
public class CardDataUtil {

	private static final String ROLES_ASSET = "card/roles.json";
	private static final String GROUPS_ASSET = "card/groups.json";

	/**
	 * Cheapest first, then by name.
	 */
	public static class CardComparator implements Comparator<Map<String, String>> {
		@Override
		public int compare(Map<String, String> a, Map<String, String> b) {
			// Missing or non-numeric costs count as 0, so such cards sort first; a missing name
			// sorts as "".
			int costA = toInt(a.get("cost"));
			int costB = toInt(b.get("cost"));
			if (costA != costB) {
				return costA < costB ? -1 : 1;
			}
			String nameA = a.get("card_name") == null ? "" : a.get("card_name");
			String nameB = b.get("card_name") == null ? "" : b.get("card_name");
			return nameA.compareTo(nameB);
		}
	}

	/**
	 * The card's fields (card_id, card_name, pic_url, cost, pro, card_type, rarity,
	 * card_text_in_hand, flavor_text, decomposition, synthesis); null for an unknown id.
	 */
	public static Map<String, String> getCard(String cardId) {
		if (cardId == null) {
			return null;
		}
		CardDbHelper helper = new CardDbHelper(context());
		try {
			// prepare() runs before the database is opened for reading; the cursor and the helper
			// are closed on every path, including the not-found return.
			helper.prepare();
			SQLiteDatabase db = helper.getReadableDatabase();
			// The id is trimmed and bound as a parameter, so " 123 " finds card 123.
			Cursor c = db.rawQuery("SELECT * FROM cards WHERE card_id=?", new String[]{cardId.trim()});
			try {
				if (!c.moveToFirst()) {
					return null;
				}
				Map<String, String> card = new HashMap<String, String>();
				// Every column is copied as a string, keyed by its column name.
				for (int i = 0; i < c.getColumnCount(); i++) {
					card.put(c.getColumnName(i), c.getString(i));
				}
				// Adds "pro" as a copy of the "class" column; it is null when the row has no class
				// value.
				card.put("pro", card.get("class"));
				return card;
			} finally {
				c.close();
			}
		} finally {
			helper.close();
		}
	}

	public static Map<String, String> getCardInfo(String cardId) {
		return getCard(cardId);
	}

	public static Map<String, String> getCardDetail(String cardId) {
		return getCard(cardId);
	}

	public static String getProName(String code) {
		return CardData.proName(code);
	}

	public static String getProfessionName(String code) {
		return CardData.proName(code);
	}

	public static String getClassName(String classId) {
		return CardData.proName(classId);
	}

	public static String getClassId(String className) {
		return CardData.proCode(className);
	}

	public static String getCardTypeName(String code) {
		return CardData.cardTypeName(code);
	}

	public static String getRarityName(String code) {
		return CardData.rarityName(code);
	}

	/**
	 * All heroes, in the order of the data file; empty when it cannot be read.
	 */
	public static ArrayList<RoleBaseMasterModel> getRoles() {
		try {
			// The roles file is parsed with fastjson into RoleBaseModel; a missing "data" list, or
			// any read or parse error, gives a new empty list.
			RoleBaseModel model = JSON.parseObject(readAsset(ROLES_ASSET), RoleBaseModel.class);
			if (model != null && model.getData() != null) {
				return model.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<RoleBaseMasterModel>();
	}

	/**
	 * The hero's whole record from the data file (name, identity, faction, race, skill ...).
	 */
	static JSONObject getRoleRecord(String roleId) {
		try {
			// Parsed with org.json into raw objects, so fields are returned as they stand in the
			// file; the file is reread and searched linearly on each call, and the first record
			// with a matching id wins.
			JSONArray roles = new JSONObject(readAsset(ROLES_ASSET)).getJSONArray("data");
			for (int i = 0; i < roles.length(); i++) {
				JSONObject role = roles.getJSONObject(i);
				if (role.optString("id").equals(roleId)) {
					return role;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static RoleBaseMasterModel getRoleModel(String roleId) {
		for (RoleBaseMasterModel role : getRoles()) {
			// A null roleId matches nothing, so it gives null.
			if (role.getId() != null && role.getId().equals(roleId)) {
				return role;
			}
		}
		return null;
	}

	/**
	 * Built-in decks of the hero's class: id, name, desc and card_id (the deck's card ids, comma
	 * separated).
	 */
	public static ArrayList<Map<String, String>> getGroupCards(String roleId) {
		return getGroups(roleId, "group");
	}

	/**
	 * Key-card groups of the hero's class, in the same form as getGroupCards.
	 */
	public static ArrayList<Map<String, String>> getKeyCardGroups(String heroId) {
		return getGroups(heroId, "key");
	}

	private static ArrayList<Map<String, String>> getGroups(String roleId, String type) {
		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
		if (roleId == null) {
			return result;
		}
		try {
			// groups.json is a top-level array. An entry is kept only when both its role_id and
			// its type ("group" or "key") match, and fields missing from an entry become ""
			// through optString.
			JSONArray groups = new JSONArray(readAsset(GROUPS_ASSET));
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				if (roleId.equals(group.optString("role_id")) && type.equals(group.optString("type"))) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", group.optString("id"));
					map.put("role_id", group.optString("role_id"));
					map.put("name", group.optString("name"));
					map.put("desc", group.optString("desc"));
					map.put("card_id", group.optString("card_id"));
					result.add(map);
				}
			}
		} catch (Exception e) {
			// An error part way through keeps the entries already added, so the list can be
			// partial.
			e.printStackTrace();
		}
		return result;
	}

	static String readAsset(String path) throws IOException {
		InputStream in = context().getAssets().open(path);
		try {
			// The whole asset is read into memory and decoded as UTF-8.
			return new String(FileUtil.readAll(in), "UTF-8");
		} finally {
			FileUtil.close(in);
		}
	}

	private static Context context() {
		return BaseApplication.mContext;
	}

	private static int toInt(String s) {
		try {
			// A null string throws inside the try and, like a non-number, gives 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
