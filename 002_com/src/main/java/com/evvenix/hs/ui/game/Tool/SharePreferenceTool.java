/*
 * Stores and reads deck data as strings in the private "card_code_info" preferences file.
 * saveCardIds writes three keys per deck id, made by appending "_code", "_model" and "_occpation",
 * and each key has its own getter. saveCardCode and getCardCode use keys of the form
 * id_cardtype_cardid.
 */
package com.evvenix.hs.ui.game.Tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharePreferenceTool {

    private final static String CARD_CODE_INFO = "card_code_info";

    public static void saveCardIds(Context c, String id, String card_id, String model_type, String info_occupation) {
        // Both id and card_id must be non-empty or nothing is written; model_type and
        // info_occupation are not checked.
        if (c == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(card_id)) {
            return;
        }
        StringBuilder sb = new StringBuilder(id).append("_code");
        StringBuilder sb_model = new StringBuilder(id).append("_model");
        StringBuilder sb_occupation = new StringBuilder(id).append("_occpation");
        SharedPreferences.Editor edit = c.getSharedPreferences(CARD_CODE_INFO, Context.MODE_PRIVATE).edit();
        edit.putString(sb.toString(), card_id);
        edit.putString(sb_model.toString(), model_type);
        edit.putString(sb_occupation.toString(), info_occupation);
        // commit writes synchronously and returns only after the save finishes.
        edit.commit();
    }


    public static String getCardIds(Context c, String id) {
        if (c == null || TextUtils.isEmpty(id)) {
            // These getters return null for a null context or an empty id, and "" when the key was
            // never saved, so callers must handle both.
            return null;
        }
        SharedPreferences info = c.getSharedPreferences(CARD_CODE_INFO,
                Context.MODE_PRIVATE);
        return info.getString(new StringBuilder(id).append("_code").toString(), "");
    }

    public static String getModelType(Context c, String id) {
        if (c == null || TextUtils.isEmpty(id)) {
            return null;
        }
        SharedPreferences info = c.getSharedPreferences(CARD_CODE_INFO,
                Context.MODE_PRIVATE);
        return info.getString(new StringBuilder(id).append("_model").toString(), "");
    }

    public static String getOccpationId(Context c, String id) {
        if (c == null || TextUtils.isEmpty(id)) {
            return null;
        }
        SharedPreferences info = c.getSharedPreferences(CARD_CODE_INFO,
                Context.MODE_PRIVATE);
        return info.getString(new StringBuilder(id).append("_occpation").toString(), "");
    }

    public static void saveCardCode(Context c, String id, String card_type, String card_id, String card_code) {
        // An empty card_code is not stored, so a saved code cannot be cleared through this method.
        if (c == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(card_code)) {
            return;
        }
        SharedPreferences.Editor edit = c.getSharedPreferences(CARD_CODE_INFO, Context.MODE_PRIVATE).edit();
        // Example: id "7", card_type "2" and card_id "15" give the key "7_2_15".
        edit.putString(id + "_" + card_type + "_" + card_id, card_code);
        edit.commit();
    }

    public static String getCardCode(Context c, String id, String card_type, String card_id) {
        if (c == null || TextUtils.isEmpty(id)) {
            return null;
        }
        SharedPreferences info = c.getSharedPreferences(CARD_CODE_INFO,
                Context.MODE_PRIVATE);
        return info.getString(id + "_" + card_type + "_" + card_id, "");
    }

}
