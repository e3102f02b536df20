/*
 * Turns a JSON message whose dataGame is "lscs" into one of two actions: opening a card detail
 * screen, or saving a card group locally under a name the user types. handleJson parses and
 * filters the message, and dispatchData picks the action by dataType. For a download,
 * parseCardData copies the message into the instance fields and showDownloadDialog opens the name
 * dialog. Its confirm button calls saveCardGroup, which reads those same fields through
 * buildDownloadJson. The fields are therefore shared state that must be filled before the dialog
 * is shown, and they carry over between messages handled by the same instance.
 */
package com.pelrodex.lscs.cardgroup2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cache.CardGroupDao;
import com.pelrodex.lscs.cache.CardGroupHelper;
import com.pelrodex.lscs.cards.activity.CardDetailActivity;
import com.pelrodex.view.dialog.AnzoUiDialog9Fragment;

public class CardDownloader {

    /**
     * Set from BaseActivity.currentActivity only when a message passes the game check; used for
     * resources and toasts, and as the dialog host.
     */
    private Activity activity;

    private String format;

    private String roleId;

    /**
     * Holds the message title, then the prefixed title the dialog shows, and finally the name the
     * user typed, which is the value stored.
     */
    private String cardTitle;
    private String speedTag;
    private String priceTag;
    private String typeTag;
    private String wayTag;
    /**
     * Comma-separated card ids; adjacent repeats are folded into counts when the stored JSON is
     * built.
     */
    private String cardIds;
    private String coreIds;
    private String roleName;

    /**
     * Any other value, or a missing key, makes handleJson drop the message.
     */
    private Boolean isLscsData(JSONObject jsonObject) {
        String dataGame = jsonObject.getString("dataGame");
        return "lscs".equals(dataGame);
    }

    private void showDownloadDialog() {
        final AnzoUiDialog9Fragment dialog = new AnzoUiDialog9Fragment();
        dialog.setDescribtionMessage(cardTitle);
        dialog.setContentMessage(activity.getResources().getString(R.string.lscs_card_down_title));
        dialog.setLeftButtonMessage("取消");
        dialog.setRightButtonMessage("确定");
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = dialog.getInputText();
                // Input that is empty or only whitespace keeps the dialog open and shows a toast
                // instead of saving.
                if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
                    ToastUtil.show(activity, "请输入正确名称");
                    return;
                }
                dialog.dismiss();

                saveCardGroup(content);
            }
        });
        // The cast requires the current activity to be a FragmentActivity; any other Activity type
        // throws ClassCastException here.
        dialog.showStyleDialog((FragmentActivity) activity);
    }

    private void markAsDownloading(int type) {
        // The prefixed title becomes the dialog's description; saveCardGroup later replaces it
        // with the typed name.
        cardTitle = "[下载]" + cardTitle;
    }

    /**
     * Returns null when cardIds is null, and saveCardGroup then passes that null json to the DAO.
     */
    private String buildDownloadJson() {
        if (cardIds == null) {
            return null;
        }
        String[] ids = cardIds.split(",");
        if (ids == null) {
            return null;
        }

        // consecutive equal ids are merged into one entry with a count
        JSONArray dataInfo = new JSONArray();
        // Example: "a,a,b,a" gives {a,2}, {b,1}, {a,1}, so only adjacent repeats merge. After the
        // inner scan, i moves to the last repeat so that the loop's i++ lands on the next
        // different id. An empty cardIds splits to one empty string and yields one entry with an
        // empty id.
        for (int i = 0; i < ids.length; i++) {
            String idStr = ids[i];
            int dupArrayCount = 1;
            for (int j = i + 1; j < ids.length; j++) {
                if (ids[i].equals(ids[j])) {
                    dupArrayCount++;
                } else {
                    break;
                }
            }
            i = i + dupArrayCount - 1;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", idStr);
            jsonObject.put("count", dupArrayCount);
            dataInfo.add(jsonObject);
        }

        JSONArray importantDataInfo = new JSONArray();
        if (coreIds != null) {
            String importantCardIds[] = coreIds.split(",");
            if (importantCardIds != null) {
                // Core ids get one entry each, with no merging of repeats.
                for (String id : importantCardIds) {
                    JSONObject oj = new JSONObject();
                    oj.put("important_id", id);
                    importantDataInfo.add(oj);
                }
            }
        }

        JSONObject data = new JSONObject();
        data.put("data_info", dataInfo);
        data.put("important_cards_data", importantDataInfo);
        data.put("cards_name", cardTitle);
        data.put("cards_explain", "");

        // Nulls are replaced in the fields themselves, so later calls on this instance also see
        // empty strings.
        if (speedTag == null) {
            speedTag = "";
        }
        if (priceTag == null) {
            priceTag = "";
        }
        if (typeTag == null) {
            typeTag = "";
        }
        if (wayTag == null) {
            wayTag = "";
        }
        if (format == null) {
            format = "";
        }

        data.put("info_speed", speedTag);
        data.put("info_price", priceTag);
        data.put("info_type", typeTag);
        data.put("info_way", wayTag);
        data.put("modeltype", format);

        // The whole payload is wrapped under a top-level "data" key.
        JSONObject json = new JSONObject();
        json.put("data", data);
        return json.toJSONString();
    }

    private void dispatchData(JSONObject jsonObject) {
        String type = jsonObject.getString("dataType");
        // Any other dataType, or a missing one, does nothing.
        if ("card_detail".equals(type)) {
            //跳转
            openCardDetail(jsonObject);
        } else if ("card_down".equals(type)) {
            //下载
            parseCardData(jsonObject);
            // Order matters: the fields must be parsed before the title is prefixed and before the
            // dialog reads cardTitle.
            markAsDownloading(1);
            showDownloadDialog();
        }
    }

    private void saveCardGroup(String tag) {

        cardTitle = tag;
        String json = buildDownloadJson();
        CardGroupDao cardGroupDao = new CardGroupDao();
        // Seconds since the epoch, not milliseconds.
        long currTime = System.currentTimeMillis() / 1000;
        long insertResult = cardGroupDao.insertCardGroup(activity, roleId, roleName, format, cardTitle, json, currTime);
        // A result above zero counts as success; zero or a negative value shows the failure toast.
        if (insertResult > 0) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.lscs_card_down_success));
        } else {
            ToastUtil.show(activity, activity.getResources().getString(R.string.lscs_card_down_failed));
        }
    }

    private void parseCardData(JSONObject json) {
        cardIds = json.getString("dataId");
        roleId = json.getString("dataRoleId");
        roleName = json.getString("dataRoleName");
        cardTitle = json.getString("dataTitle");
        coreIds = json.getString("core_ids");
        format = json.getString("format");

        // Keys "2", "3", "4" and "5" fill speed, way, type and price. When tags is absent, these
        // four fields keep the values from an earlier message handled by this instance.
        JSONObject tags = json.getJSONObject("tags");
        if (tags != null) {
            speedTag = tags.getString("2");
            wayTag = tags.getString("3");
            typeTag = tags.getString("4");
            priceTag = tags.getString("5");
        }
    }

    /**
     * 打开卡组详情
     */
    private void openCardDetail(JSONObject jsonObject) {
        // Reads BaseActivity.currentActivity directly rather than the activity field, and does
        // nothing if there is none or it is finishing.
        if (BaseActivity.currentActivity == null || BaseActivity.currentActivity.isFinishing()) {
            return;
        }

        String cardid = jsonObject.getString("dataId");

        Bundle bundle = new Bundle();
        // The dataId value reaches CardDetailActivity under the key "params_id".
        bundle.putString("params_id", cardid);
        ActivityNavigator.startActivity(BaseActivity.currentActivity, CardDetailActivity.class, bundle);
    }

    public void handleJson(String message) {
        JSONObject json = null;
        // A parse failure is printed and the message is dropped.
        try {
            json = JSON.parseObject(message);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (json == null) {
            return;
        }

        if (!isLscsData(json)) {
            return;
        }

        // The activity is captured only after the game check, so a message for another game leaves
        // the previous activity in place.
        activity = BaseActivity.currentActivity;
        new CardGroupHelper(activity);
        dispatchData(json);
    }
}
