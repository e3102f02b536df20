package com.evvenix.base;

import java.util.Map;

/**
 * Codes of the card table and their names: class (pro), card type and rarity. Class "0" is
 * neutral, 1 to 9 are the heroes' classes.
 */
public class CardData {

	static final String[] PRO_NAMES = {"中立", "战士", "德鲁伊", "法师", "猎人", "圣骑士", "牧师", "潜行者", "萨满", "术士"};

	static final String[] CARD_TYPE_NAMES = {"", "仆从", "法术", "武器"};

	static final String[] RARITY_NAMES = {"免费", "普通", "稀有", "史诗", "传说"};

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
			int i = Integer.parseInt(code.trim());
			if (i >= 0 && i < names.length) {
				return names[i];
			}
		} catch (Exception e) {
		}
		return "";
	}

	private static String codeOf(String[] names, String name) {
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
