/*
 * Saves a deck received from page script as a JSON file and records it in a shared index file
 * named jsonFile. run takes the current activity as context, calcCardName picks a free name with a
 * "[下载NN]" prefix from the index, and showPromptDlg shows a dialog. Confirming the dialog starts a
 * worker thread that calls saveFile. saveFile writes the deck built by stringToJson under a
 * timestamp name, appends one entry to each comma-separated list in the index, and posts a result
 * to mHandler, which shows a toast. The static helpers read and write files in one json directory.
 */
package com.evvenix.hs.js;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.evvenix.hs.R;
import com.evvenix.hs.ui.game.Tool.FileTool;
import com.evvenix.hs.ui.game.dialog.PromptDlg;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCardDown {
    /**
     * Message codes sent from the save thread to mHandler.
     */
    private static final int SAVE_SUCC = 200;
    private static final int SAVE_FAILURE = 201;
    private String ids;
    private String important_ids;
    private String cards_name;
    private String Occpation_ID;
    private String Occpation_name;
    private String speedinfo;
    private String wayinfo;
    private String typeinfo;
    private String priceinfo;
    private String model_type;
    /**
     * Set in run; every later step, including the save thread and the toasts, uses it, so run must
     * come first.
     */
    private Context context;

    public JsCardDown(String name, String ids, String importids, String occpation_ID, String occpatiion_name, String modeltype, String speedinfo, String wayinfo, String typeinfo, String priceinfo) {
        this.cards_name = name;
        this.ids = ids;
        this.important_ids = importids;
        this.Occpation_ID = occpation_ID;
        this.Occpation_name = occpatiion_name;
        this.speedinfo = speedinfo;
        this.wayinfo = wayinfo;
        this.model_type = modeltype;
        this.speedinfo = speedinfo;
        this.wayinfo = wayinfo;
        this.typeinfo = typeinfo;
        this.priceinfo = priceinfo;
    }

    /**
     * The name is computed before the dialog so the dialog opens with it.
     */
    public void run() {
        context = BaseActivity.getCurrentActivity();
        calcCardName(1);
        showPromptDlg();

    }

    /**
     * Tries numbers upward until a name is free. If "[下载01]X" and "[下载02]X" exist, the result is
     * "[下载03]X". Numbers below 10 are zero-padded and 10 and above are not. Names are checked
     * against the comma-separated cards_name of the "jsonFile" index, where saveFile adds them.
     */
    private void calcCardName(int i) {
        String str = "[下载" + (i < 10 ? "0" + i : String.valueOf(i)) + "]";
        str = str + cards_name;
        Boolean isDuplicate = false;
        // The index is reread on every attempt. With no index, the empty object gives "", whose
        // split is [""], so the first try, "[下载01]" plus the name, is taken.
        String name = getJsonObjFormJsonFile(context, "jsonFile").optString("cards_name", "");
        String[] cards_names = name.split(",");
        for (int j = 0; j < cards_names.length; j++) {
            if (str.equals(cards_names[j])) {
                isDuplicate = true;
            }
        }
        if (isDuplicate) {
            calcCardName(i + 1);
        } else {
            cards_name = str;
        }
    }

    private void showPromptDlg() {
        PromptDlg dlg = new PromptDlg(context, 1, cards_name,context.getResources().getString(R.string.card_down_title), eventListener);
        dlg.show();
    }

    private PromptDlg.EventListener eventListener = new PromptDlg.EventListener() {
        @Override
        public void onClickSure(int type, final String title) {
            // Called with the title the dialog hands back; saving runs off the calling thread.
            startThreadSave(title);
        }

        @Override
        public void onClickCancel() {
        }
    };

    public void startThreadSave(String title) {
        final String cards_name =  title;
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveFile(cards_name);
            }
        }).start();
    }

    /**
     * 储存下载的卡组
     */
    public void saveFile(String cards_name_toShow) {
        // Holds null when ids is null.
        String cardJsonStr = stringToJson();
        FileTool fileTool = new FileTool();
        // Uses the external storage path when getExternalFilesDir(null) is non-null, else a path
        // under getFilesDir(); each save gets a new millisecond-timestamp file name.
        String file_sdcard_dir = context.getExternalFilesDir(null) != null ? Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/com.evvenix.hs/files/json/" : context.getFilesDir() + "/Android/data/com.evvenix.hs/files/json/";
        String file_name = System.currentTimeMillis() + ".json";
        boolean saveSucc = fileTool.writeFile(file_sdcard_dir, file_name, cardJsonStr);
        if (saveSucc) {
            // The index holds comma-terminated lists, such as file_name "a.json,b.json,". Each
            // successful save appends one entry to each list, so entries line up by position.
            JSONObject cardsObj = getJsonObjFormJsonFile(context, "jsonFile");
            // cards_ID_tmp holds the Occpation_name list, not IDs.
            String cards_ID_tmp = cardsObj.optString("Occpation_name", "");
            String occ_ID_tmp = cardsObj.optString("Occpation_ID", "");
            String file_name_tmp = cardsObj.optString("file_name", "");
            String cards_name_tmp = cardsObj.optString("cards_name", "");

            // If the name is already indexed, the file just written is deleted, the index is left
            // unchanged, and failure is reported.
            if (!TextUtils.isEmpty(cards_name_tmp)) {
                String[] cards_names = cards_name_tmp.split(",");
                if (cards_names != null && cards_names.length > 0) {
                    for (int j = 0; j < cards_names.length; j++) {
                        if (cards_names[j].equals(cards_name_toShow)) {
                            new File(file_sdcard_dir + file_name).delete();
                            Message msg = new Message();
                            msg.what = SAVE_FAILURE;
                            mHandler.sendMessage(msg);
                            return;
                        }
                    }
                }
            }

            // When the index has names but no model_type list, one "wild," is added per existing
            // name so the lists match. For example, "A,B," splits to two items because split drops
            // trailing empties, which yields "wild,wild,".
            String model_str = cardsObj.optString("model_type", "");
            try {
                if (TextUtils.isEmpty(model_str) && !TextUtils.isEmpty(cards_ID_tmp)) {
                    String[] cards = cards_ID_tmp.split(",");
                    for (int i = 0; i < cards.length; i++) {
                        model_str = model_str + "wild" + ",";
                    }
                    cardsObj.putOpt("model_type", model_str);
                }
                StringBuffer stringBuffer = new StringBuffer();
                cardsObj.putOpt("Occpation_name", cards_ID_tmp + Occpation_name + ",");
                cardsObj.putOpt("Occpation_ID", occ_ID_tmp + Occpation_ID + ",");
                cardsObj.putOpt("file_name", file_name_tmp + file_name + ",");
                // A null or empty model_type, or anything other than 标准, records wild; only 标准
                // records normal.
                if (TextUtils.isEmpty(model_type)) {
                    cardsObj.putOpt("model_type", model_str + "wild" + ",");
                } else if ("标准".equals(model_type)) {
                    cardsObj.putOpt("model_type", model_str + "normal" + ",");
                } else
                    cardsObj.putOpt("model_type", model_str + "wild" + ",");
                // The name recorded here is the dialog title, while the file's own cards_name
                // comes from the field set by calcCardName.
                stringBuffer.append(cards_name_tmp).append(cards_name_toShow).append(",");
                cardsObj.putOpt("cards_name", stringBuffer.toString());

//              储存修改
                saveSharePreToJson(context, "jsonFile", cardsObj.toString());

            } catch (JSONException e) {
                // A JSONException skips the index write, but the file stays and success is still
                // reported because saveSucc was true.
                e.printStackTrace();
            }
        }
        // Posted to mHandler because this runs on the save thread; a failed write reports failure
        // with no index change.
        Message msg = new Message();
        if (saveSucc) {
            msg.what = SAVE_SUCC;
        } else {
            msg.what = SAVE_FAILURE;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * Creates the json directory if it is missing, then parses the named file. When parsing throws
     * JSONException, the empty object is returned, so callers still get an object they can query
     * with optString.
     */
    public static JSONObject getJsonObjFormJsonFile(Context context, String file_name) {
        //        获取jsonfile文件路径

        String file_sdcard_dir = getwrapperExternalFilesDir(context);
        File file = new File(file_sdcard_dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        String str = com.evvenix.support.component.util.FileUtils.getStringFromSd(file_sdcard_dir + file_name);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj = new JSONObject(str);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    @NonNull
    public static String getwrapperExternalFilesDir(Context context) {
        String file_sdcard_dir;
        try {
            file_sdcard_dir = context.getExternalFilesDir(null) != null ? Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/com.evvenix.hs/files/json/" : context.getFilesDir() + "/json/";
        } catch (Exception e) {
            file_sdcard_dir = Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/com.evvenix.hs/files/json/";
        }
        return file_sdcard_dir;
    }

    /**
     * Stores string under filename in the json directory chosen as in getwrapperExternalFilesDir;
     * saveFile passes the full index each time.
     */
    public static void saveSharePreToJson(Context context, String filename, String string) {
        String file_sdcard_dir;
        try {
            file_sdcard_dir = context.getExternalFilesDir(null) != null ? Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/com.evvenix.hs/files/json/" : context.getFilesDir() + "/json/";
        } catch (Exception e) {
            file_sdcard_dir = Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/com.evvenix.hs/files/json/";
        }
        FileUtils.saveStringToFile(string, file_sdcard_dir, filename);
    }

    /**
     * Builds {"data":{...}} for the deck file, or returns null when ids is null. Null tag fields
     * are replaced by "" and written back to the fields.
     */
    private String stringToJson() {
        String s = null;
        int count = 1;
        if (ids != null) {
            String[] idStrArray = ids.split(",");
            if (idStrArray != null) {
                JSONArray array = new JSONArray();
                // Counts runs of equal adjacent ids: "1,1,2,1" gives [{id 1, count 2}, {id 2,
                // count 1}, {id 1, count 1}], since the repeated 1 is not adjacent.
                for (int i = 0; i < idStrArray.length; ) {
                    count = 1;
                    // 只合并相邻的相同id
                    for (int j = i + 1; j < idStrArray.length && idStrArray[i].equals(idStrArray[j]); j++) {
                        count++;
                    }
                    // i now points past the run, so i - count is its first index.
                    i += count;
                    com.alibaba.fastjson.JSONObject jobj = new com.alibaba.fastjson.JSONObject();
                    jobj.put("id", idStrArray[i - count]);
                    jobj.put("count", count);
                    array.add(jobj);
                }
                JSONArray important_array = new JSONArray();
                if (important_ids != null) {
                    // Each core id becomes its own object with key important_id, with no counting
                    // or merging.
                    String[] important_ID_Array = important_ids.split(",");
                    if (important_ID_Array != null) {
                        for (int i = 0; i < important_ID_Array.length; i++) {
                            com.alibaba.fastjson.JSONObject jobj = new com.alibaba.fastjson.JSONObject();
                            jobj.put("important_id", important_ID_Array[i]);
                            important_array.add(jobj);
                        }
                    }
                }
                com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                obj.put("data1", array);
                obj.put("important_cards_data", important_array);
                obj.put("cards_name", cards_name);
                obj.put("cards_explain", "");
                speedinfo = speedinfo == null ? "" : speedinfo;
                priceinfo = priceinfo == null ? "" : priceinfo;
                typeinfo = typeinfo == null ? "" : typeinfo;
                wayinfo = wayinfo == null ? "" : wayinfo;
                model_type = model_type == null ? "" : model_type;
                obj.put("info_speed", speedinfo);
                obj.put("info_price", priceinfo);
                obj.put("info_type", typeinfo);
                obj.put("info_way", wayinfo);
                obj.put("modeltype", model_type);
                com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                data.put("data", obj);
                s = data.toJSONString();
            }
        }
        return s;
    }


    /**
     * Created with new Handler() when JsCardDown is constructed, so it runs on that thread's
     * Looper; unknown codes are ignored.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case SAVE_SUCC:
                    ToastUtil.showToast(context, context.getResources().getString(R.string.card_down_save_success));
                    break;
                case SAVE_FAILURE:
                    ToastUtil.showToast(context, context.getResources().getString(R.string.card_down_save_failed));
                    break;
            }
            super.handleMessage(message);
        }
    };
}
