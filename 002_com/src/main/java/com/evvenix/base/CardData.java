/*
 * Translates between the numeric codes of the card table and their names. A code is an index into
 * one of three name arrays, and a name is turned back into the index of its first match. Unknown
 * or unparsable input gives an empty string rather than null.
 */
package com.evvenix.base;

import java.util.Map;

/**
 * Codes of the card table and their names: class (pro), card type and rarity, numbered as in the
 * guide pack (assets guide/tblrole, tblcardtype, tblrarity). Class "0" is neutral, 2 to 10 are the
 * heroes' classes; the rarities 3 to 5 (稀有, 史诗, 传说) are the codes the deck builder checks.
 */
public class CardData {

	/**
	 * The index is the code; the empty entry at 1 has no name to look up.
	 */
	static final String[] PRO_NAMES = {"中立", "", "德鲁伊", "猎人", "法师", "圣骑士", "牧师", "潜行者", "萨满", "术士", "战士"};

	static final String[] CARD_TYPE_NAMES = {"", "", "", "", "仆从", "法术", "英雄", "武器"};

	static final String[] RARITY_NAMES = {"", "普通", "免费", "稀有", "史诗", "传说"};

	public static String proName(String code) {
		return nameOf(PRO_NAMES, code);
	}

	public static String cardTypeName(String code) {
		return nameOf(CARD_TYPE_NAMES, code);
	}

	public static String rarityName(String code) {
		return nameOf(RARITY_NAMES, code);
	}

	/**
	 * "盗贼" is taken as the other name of 潜行者. An unknown name gives "".
	 */
	public static String proCode(String name) {
		// Example: proCode("盗贼") is looked up as "潜行者" and gives "7".
		if ("盗贼".equals(name)) {
			name = "潜行者";
		}
		return codeOf(PRO_NAMES, name);
	}

	public static String cardTypeCode(String name) {
		return codeOf(CARD_TYPE_NAMES, name);
	}

	public static String rarityCode(String name) {
		return codeOf(RARITY_NAMES, name);
	}

	/**
	 * The card's fields, with its class under "pro"; null for an unknown id.
	 */
	public static Map<String, String> getCardInfo(String cardId) {
		return CardDataUtil.getCard(cardId);
	}

	private static String nameOf(String[] names, String code) {
		try {
			// A null or non-numeric code throws and falls through to "", as does a code outside
			// the array, such as "11" for classes.
			int i = Integer.parseInt(code.trim());
			if (i >= 0 && i < names.length) {
				return names[i];
			}
		} catch (Exception e) {
		}
		return "";
	}

	private static String codeOf(String[] names, String name) {
		// An empty name never matches, so the empty placeholder entries cannot be reached by name.
		if (name != null && name.length() > 0) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(name)) {
					return String.valueOf(i);
				}
			}
		}
		return "";
	}
}
