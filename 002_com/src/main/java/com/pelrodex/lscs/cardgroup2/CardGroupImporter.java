/*
 * Moves card groups from a legacy on-disk store into CardGroupDao, then deletes the legacy
 * directory. An index JSON holds parallel comma-separated lists of class names, class ids, file
 * names and group names. Each file name points to a group file. That file's "data" object is
 * rewritten into a CardGroupDataBean, serialized with Gson and inserted.
 */
package com.pelrodex.lscs.cardgroup2;

import android.content.Context;
import android.text.TextUtils;

import app.deck.legacy.storage.LegacyDeckStorage;
import common.util.json.GsonHolder;

import com.pelrodex.base.util.FileUtil;
import com.pelrodex.lscs.cache.CardGroupDao;
import com.pelrodex.lscs.entity.CardGroupDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardGroupImporter {
    /**
     * Entries with a missing or empty id are skipped, and a missing count becomes 0. A null array
     * gives an empty list. Each element must be an object, since optJSONObject(i) is dereferenced
     * at once.
     */
    private List<CardGroupDataBean.CardIdInfo> toCardIdInfos(JSONArray jsonArray) {
        List<CardGroupDataBean.CardIdInfo> cardIdInfoList = new ArrayList<>();
        CardGroupDataBean.CardIdInfo cardIdInfo;
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            String id = jsonArray.optJSONObject(i).optString("id");
            int count = jsonArray.optJSONObject(i).optInt("count");
            if (!TextUtils.isEmpty(id)) {
                cardIdInfo = new CardGroupDataBean.CardIdInfo();
                cardIdInfo.setId(id);
                cardIdInfo.setCount(count);
                cardIdInfoList.add(cardIdInfo);
            }
        }
        return cardIdInfoList;
    }

    public void importCards(Context context) {
        JSONObject jsonObject = LegacyDeckStorage.readJson(context, "jsonFile");
        // An empty or missing Occpation_name means there is nothing to import, and the directory
        // is left in place.
        if (TextUtils.isEmpty(jsonObject.optString("Occpation_name"))) {
            return;
        }
        CardGroupDao cardGroupDao = new CardGroupDao();
        String jobStr = jsonObject.optString("Occpation_name", "");//职业名称
        String jobIdStr = jsonObject.optString("Occpation_ID", "");//职业ID
        String fileNameStr = jsonObject.optString("file_name", "");//文件名
        String cardsNameStr = jsonObject.optString("cards_name", "");//卡组名字
        // The lists are matched by position, so entry i of each belongs to file i. jobIds, jobs
        // and cardsName therefore need at least as many entries as fileNames, or indexing throws.
        String[] jobs = jobStr.split(",");
        String[] jobIds = jobIdStr.split(",");
        String[] fileNames = fileNameStr.split(",");
        String[] cardsName = cardsNameStr.split(",");
        String jsonPath = LegacyDeckStorage.getDirectory(context);
        for (int i = 0; i < fileNames.length; i++) {

            String jsonFile = jsonPath + fileNames[i];

            String json = FileUtil.readString(jsonFile);
            JSONObject jsonObject1;

            try {
                jsonObject1 = new JSONObject(json);
                jsonObject1 = jsonObject1.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
                // A file that is not valid JSON, or that lacks a "data" object, ends the whole
                // import. Later files are skipped and the directory is not deleted, while groups
                // inserted earlier stay.
                return;
            }
            String cardName = jsonObject1.optString("cards_name");
            String modeltype = jsonObject1.optString("modeltype");
            JSONArray dataInfo = jsonObject1.optJSONArray("data1");

            // Only the exact string "狂野" maps to "1"; any other value, including empty, maps to
            // "2".
            if (modeltype.equals("狂野")) {
                modeltype = "1";
            } else {
                modeltype = "2";
            }

            // The name without ".json" must be a decimal number or parseLong throws; for example
            // "123456.json" gives 123. This matches the divide-by-1000 that saveCardGroup applies
            // to System.currentTimeMillis().
            long downloadTime = Long.parseLong(fileNames[i].replace(".json", "")) / 1000;

            //生成导入的json格式数据
            CardGroupDataBean.CardGroupInfoBean cardGroupInfoBean = new CardGroupDataBean.CardGroupInfoBean();
            cardGroupInfoBean.setModeltype(modeltype);
            cardGroupInfoBean.setCards_name(cardName);
            cardGroupInfoBean.setData_info(toCardIdInfos(dataInfo));
            CardGroupDataBean cardGroupDataBean = new CardGroupDataBean();
            cardGroupDataBean.setData(cardGroupInfoBean);
            String importJson = GsonHolder.getGson().toJson(cardGroupDataBean);
            // The stored group name comes from the index list, not from the file's cards_name.
            cardGroupDao.insertCardGroup(context, jobIds[i], jobs[i], modeltype, cardsName[i], importJson, downloadTime);

        }
        // Reached only when every file has parsed.
        LegacyDeckStorage.deleteDirectory(LegacyDeckStorage.getDirectory(context));
    }
}
