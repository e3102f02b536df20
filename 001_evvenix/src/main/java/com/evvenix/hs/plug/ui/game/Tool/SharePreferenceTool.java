/*
 * Persists deck information in the private preferences file card_code_info. Two kinds of entries
 * share that file. The first is a set of three keys per codeType, holding card ids, mode and
 * occupation id; saveCardIds writes them together and three getters read them one by one. The
 * second is a cache from a card ids, mode and occupation triple to its deck code, written by
 * saveCardCode and read by getCardCode. Every write uses commit, which writes synchronously.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharePreferenceTool {

    private final static String CARD_CODE_INFO = "card_code_info";


    /**
     * 保存卡组信息
     * @param context
     * @param codeType
     * @param cardIds
     */
    public static void saveCardIds(Context context, String codeType, String cardIds, String modelType, String occpationId) {
        if (context == null || TextUtils.isEmpty(codeType) || TextUtils.isEmpty(cardIds)) {
            return;
        }
        // Keys are codeType plus a suffix: for codeType "A" the entries are "A_code", "A_model"
        // and "A_occpation", and the getters rebuild the same names.
        StringBuilder codeKey = new StringBuilder(codeType);
        codeKey.append("_code");
        StringBuilder modelKey = new StringBuilder(codeType);
        modelKey.append("_model");
        StringBuilder occpationKey = new StringBuilder(codeType);
        occpationKey.append("_occpation");
        SharedPreferences shared = context.getSharedPreferences(CARD_CODE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(codeKey.toString(), cardIds);
        // modelType and occpationId are not checked; a null value removes that key instead of
        // storing text.
        editor.putString(modelKey.toString(), modelType);
        editor.putString(occpationKey.toString(), occpationId);
        editor.commit();

    }

    /**
     * 获取卡组信息
     * @param context
     * @param codeType
     * @return
     */
    public static String getCardIds(Context context, String codeType) {
        // Returns null for a missing context or an empty codeType, but an empty string when the
        // key was never saved, so callers must handle both.
        if (context == null || TextUtils.isEmpty(codeType)) {
            return null;
        }
        SharedPreferences shared = context.getSharedPreferences(CARD_CODE_INFO, Context.MODE_PRIVATE);
        StringBuilder codeKey = new StringBuilder(codeType);
        codeKey.append("_code");
        return shared.getString(codeKey.toString(), "");
    }

    /**
     * 获取模式
     * @param context
     * @param codeType
     * @return
     */
    public static String getModelType(Context context, String codeType) {
        if (context == null || TextUtils.isEmpty(codeType)) {
            return null;
        }
        SharedPreferences shared = context.getSharedPreferences(CARD_CODE_INFO, Context.MODE_PRIVATE);
        StringBuilder codeKey = new StringBuilder(codeType);
        codeKey.append("_model");
        return shared.getString(codeKey.toString(), "");

    }

    /**
     * 获取职业id
     *
     * @param context
     * @param codeType
     * @return
     */
    public static String getOccpationId(Context context, String codeType) {
        if (context == null || TextUtils.isEmpty(codeType)) {
            return null;
        }
        SharedPreferences shared = context.getSharedPreferences(CARD_CODE_INFO, Context.MODE_PRIVATE);
        StringBuilder codeKey = new StringBuilder(codeType);
        codeKey.append("_occpation");
        return shared.getString(codeKey.toString(), "");
    }

    /**
     * 保存卡组code  卡组ids _ 模式 _occpationId
     * @param context
     * @param cardIds
     * @param modelType
     * @param occpationId
     */
    public static void saveCardCode(Context context,String cardIds,String modelType,String occpationId,String code){

        if (context == null || TextUtils.isEmpty(cardIds)|| TextUtils.isEmpty(code)) {
            return;
        }
          SharedPreferences shared = context.getSharedPreferences(CARD_CODE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // The key joins the three parts with underscores, so "3,5", "1" and "7" give "3,5_1_7". A
        // null part becomes the text "null", so getCardCode must be called with exactly the same
        // parts.
        editor.putString(cardIds+"_"+modelType+"_"+occpationId,code);
        editor.commit();

    }


    public static String getCardCode(Context context,String cardIds,String modelType,String occpationId){
        // Unlike saveCardCode, this takes no code; an empty cardIds gives null, and a triple that
        // was never saved gives an empty string.
        if (context == null || TextUtils.isEmpty(cardIds)) {
            return null;
        }
        SharedPreferences shared = context.getSharedPreferences(CARD_CODE_INFO, Context.MODE_PRIVATE);
        return shared.getString(cardIds+"_"+modelType+"_"+occpationId,"");
    }

}
