/*
 * Stores per-deck strings in one private SharedPreferences file. Keys are built from the deck id
 * plus a suffix such as "_code", "_model" or "_occpation", or as id_type_key for the generic pair.
 * The writers skip invalid input and save with commit, which writes synchronously. The readers
 * return null for a missing context or id, and an empty string or a default for an absent key.
 */
package com.pelrodex.lscs.cardgroup2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/*
 * <p>
 *     记录卡组信息
 * </p>
 */
public class CardInfoPrefs {
	/**
	 * 记录卡组相关信息
	 *
	 * @param id       卡组id
	 * @param code_str 卡组编号
	 * @param model    模式类型
	 * @param profid   玩家职业
	 */
	public static void saveCardInfo(Context context, String id, String code_str, String model, String profid) {
		// A missing context, id or code stores nothing and leaves any earlier values for this id
		// in place.
		if (context == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(code_str)) {
			return;
		}

		StringBuilder builderCode = new StringBuilder(id).append("_code");
		StringBuilder builderModel = new StringBuilder(id).append("_model");
		StringBuilder builderProfid = new StringBuilder(id).append("_occpation");

		SharedPreferences sp = context.getSharedPreferences("lscs_card_code_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(builderCode.toString(), code_str);
		editor.putString(builderModel.toString(), "" + model);
		editor.putString(builderProfid.toString(), profid);
		editor.commit();
	}

	/**
	 * 获取 保存的卡组职业
	 * @param id 卡组id
	 * @return 保存的职业，未保存时为空串；参数无效时为 null
	 */
	public static String getCardOccupation(Context context, String id) {
		if (context == null || TextUtils.isEmpty(id)) {
			return null;
		}

		StringBuilder builderProfid = new StringBuilder(id).append("_occpation");

		SharedPreferences sp = context.getSharedPreferences("lscs_card_code_info", Context.MODE_PRIVATE);

		return sp.getString(builderProfid.toString(), "");
	}

	/**
	 * 获取 保存的卡组编号
	 * @param id 卡组id
	 * @return 保存的卡组编号，未保存时为空串；参数无效时为 null
	 */
	public static String getCardCode(Context context, String id) {
		if (context == null || TextUtils.isEmpty(id)) {
			return null;
		}

		StringBuilder builder = new StringBuilder(id).append("_code");
		SharedPreferences sp = context.getSharedPreferences("lscs_card_code_info", Context.MODE_PRIVATE);

		return sp.getString(builder.toString(), "");
	}

	/**
	 * 获取 卡组类型
	 * @param id 卡组id
	 * @return 返回 "1" 或 "2"；参数无效时为 null
	 */
	public static String getCardModel(Context context, String id) {
		if (context == null || TextUtils.isEmpty(id)) {
			return null;
		}

		StringBuilder builder = new StringBuilder(id).append("_model");
		SharedPreferences sp = context.getSharedPreferences("lscs_card_code_info", Context.MODE_PRIVATE);

		// An absent key defaults to "0", which falls into the branch that returns "1".
		String modelStr = sp.getString(builder.toString(), "0");

		// 保存值为 "2" 或 "normal" 时返回 "2"，其余返回 "1"
		if ("2".equals(modelStr) || "normal".equals(modelStr)) {
			return "2";
		} else {
			return "1";
		}

	}

	/**
	 * 保存卡组信息
	 */
	public static void saveCardInfoValue(Context context, String id, String type, String key, String value) {
		// An empty value is skipped rather than removed, so this method cannot clear an earlier
		// value. Key example: id "42", type "std" and key "name" give "42_std_name".
		if (context == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(value)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences("lscs_card_code_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(new StringBuilder(id).append("_").append(type).append("_").append(key).toString(), value);
		editor.commit();
	}

	/**
	 * 获取 卡组信息
	 */
	public static String getCardInfoValue(Context context, String id, String type, String key) {
		// Reads the same id_type_key key that saveCardInfoValue writes; an absent key yields an
		// empty string.
		if (context == null || TextUtils.isEmpty(id)) {
			return null;
		}

		SharedPreferences sp = context.getSharedPreferences("lscs_card_code_info", Context.MODE_PRIVATE);
		return sp.getString(new StringBuilder(id).append("_").append(type).append("_").append(key).toString(), "");
	}
}
