/*
 * Saves a card list, received as comma-separated ids, to a JSON file and records it in a stored
 * index named "jsonFile". run() takes the current activity as context, which every later step
 * uses, so it must come first. It then picks a title "[下载NN]name" not yet in the index and shows a
 * PromptDlg. Confirming starts a thread that writes a timestamp-named .json file and appends one
 * comma-terminated entry to each parallel list in the index. The outcome goes to mHandler as a
 * message code, and the handler shows a success or failure toast.
 */
package com.evvenix.hs.plug.js;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.ui.game.Tool.FileTool;
import com.evvenix.hs.plug.ui.game.dialog.PromptDlg;
import com.evvenix.plug.base.utils.JsonUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;

import org.json.JSONObject;

public class JsCardDown {
    /**
     * Message codes sent from the saving thread to mHandler.
     */
    private static final int SAVE_SUCC = 200;
    private static final int SAVE_FAILURE = 201;
    private String cards_name;
    private String ids;
    private String important_ids;
    private String Occpation_ID;
    private String Occpation_name;
    private String wayinfo;

    private String model_type;
    private String speedinfo;
    private String typeinfo;
    private String priceinfo;

    private Context context;
    /**
     * producemethodstring is stored as wayinfo, type as typeinfo and price as priceinfo; the names
     * differ from the fields.
     */
    public JsCardDown(String cards_name, String ids, String important_ids, String Occpation_ID, String Occpation_name, String model_type, String speedinfo,String producemethodstring,String type,String price) {
        this.cards_name = cards_name;
        this.ids = ids;
        this.important_ids = important_ids;
        this.Occpation_ID = Occpation_ID;
        this.Occpation_name = Occpation_name;
        this.wayinfo = producemethodstring;

        //下载、普通收藏（是否标准），稀有度（模式类型），产出途径，收藏类型，金币价格
        this.model_type = model_type;
        this.speedinfo = speedinfo;
        this.wayinfo = producemethodstring;
        this.typeinfo = type;
        this.priceinfo = price;
    }

    public void run() {
        context = BaseActivity.getCurrentActivity();
        calcCardName(1);
        showPromptDlg();
    }

    /**
     * Tries "[下载" + two-digit index + "]" + name and recurses with the next index while that exact
     * title is already in the index. Example: if "[下载01]X" and "[下载02]X" are stored, calling with
     * 1 sets cards_name to "[下载03]X". Indexes from 10 up are not padded, giving "[下载10]X".
     */
    private void calcCardName(int index) {
        String name_first = "下载";
        String name = null;
        if(index < 10) {
            name = "0" + index;
        } else {
            name = String.valueOf(index);
        }

        String nameTmp = "[" + name_first + name + "]" + cards_name;
        Boolean hasSameName = false;
        JSONObject myJsonFile =  JsonUtils.getJsonObjFormJsonFile(context, "jsonFile");
        // optString yields an empty string when the key is missing, so the split gives one empty
        // entry and no title matches.
        String[] localNames = myJsonFile.optString("cards_name").split(",");
        for(int i=0; i < localNames.length; i++) {
            if(nameTmp.equals(localNames[i])) {
                hasSameName = true;
            }
        }

        if(hasSameName) {
            calcCardName(index + 1);
        } else {
            // Overwrites cards_name with the full decorated title, which stringToJson later writes
            // into the file.
            cards_name = nameTmp;
        }
    }

    private void showPromptDlg() {
        // Passes the computed title and eventListener; the content string handed back to
        // onClickSure is what the index records as the title.
        PromptDlg dlg = new PromptDlg(context, 1, cards_name, context.getResources().getString(R.string.card_down_title), eventListener);
        dlg.show();
    }

    /**
     * Created with no Looper argument, so it runs on the thread that built this object; the saving
     * thread posts here so the toast is not shown from the worker.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCC:
                    ToastUtil.showToast(context, context.getResources().getString(R.string.card_down_save_success));
                    break;
                case SAVE_FAILURE:
                    ToastUtil.showToast(context, context.getResources().getString(R.string.card_down_save_failed));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private PromptDlg.EventListener eventListener =  new PromptDlg.EventListener() {
        @Override
        public void onClickSure(int type, final String content) {
            // The file write and index update run on a new thread, not on the dialog's thread.
            startThreadSave(content);

        }

        @Override
        public void onClickCancel() {

        }
    };

    public void startThreadSave(final String title) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                saveFile(title);
            }
        });

        thread.start();
    }

    /**
     * Runs on the worker thread. It writes the file first and only touches the index when the
     * write reports success.
     */
    public void saveFile(String title) {
        // The current time in milliseconds names the file, and the same name is appended to the
        // index's "file_name" list.
        String file_name = System.currentTimeMillis() + ".json";
        FileTool fileTool = new FileTool();
        JSONObject myJsonFile;
        String path = JsonUtils.getwrapperExternalFilesDir(context);
        String jsonString = stringToJson();
        boolean is_succe = fileTool.writeFile(path, file_name, jsonString);
        if(is_succe) {
            try {
                myJsonFile =  JsonUtils.getJsonObjFormJsonFile(context, "jsonFile");
                String  name = myJsonFile.optString("Occpation_name");
                String  ID = myJsonFile.optString("Occpation_ID", "");
                String  filename = myJsonFile.optString("file_name", "");
                String  cards_name1 = myJsonFile.optString("cards_name", "");

                //卡牌模式类型解析（“标准”、“狂野”）
                String modelTypeStr = myJsonFile.optString("model_type", "");
                // An index with names but no "model_type" list gets one "wild," per stored name,
                // so the lists stay aligned. Example: "A,B," splits to two names (trailing empties
                // are dropped), giving "wild,wild,".
                if(TextUtils.isEmpty(modelTypeStr)){
                    if(!TextUtils.isEmpty(name)){
                        String[] Occpation_name1 = name.split(",");
                        for(int m = 0; m < Occpation_name1.length; m++){
                            modelTypeStr += "wild,";
                        }
                        myJsonFile.putOpt("model_type",modelTypeStr);
                    }
                }
                StringBuffer cards_nameBuffer = new StringBuffer();
                // Each list gets one entry ending in a comma, so entry i of every list describes
                // the same saved file.
                myJsonFile.putOpt("Occpation_name", name+this.Occpation_name+",");
                myJsonFile.putOpt("Occpation_ID", ID + this.Occpation_ID + ",");
                myJsonFile.putOpt("file_name", filename + file_name + ",");
                // Only the value "标准" maps to "normal"; empty and every other value map to "wild".
                if(TextUtils.isEmpty(model_type)){
                    myJsonFile.putOpt("model_type", modelTypeStr+"wild,");
                }else{
                    if("标准".equals(model_type)){
                        myJsonFile.putOpt("model_type", modelTypeStr+"normal,");
                    }else{
                        myJsonFile.putOpt("model_type", modelTypeStr+"wild,");
                    }
                }
                cards_nameBuffer.append(cards_name1);
                // The index records the dialog's content, while the file itself holds the
                // cards_name field.
                cards_nameBuffer.append(title);
                cards_nameBuffer.append(",");
                myJsonFile.putOpt("cards_name", cards_nameBuffer.toString());
                JsonUtils.saveSharePreToJson(context, "jsonFile", myJsonFile.toString());
            } catch (Exception e) {
            }
        }

        // The code depends only on the file write; an exception while updating the index is
        // swallowed and still reports success.
        Message message = new Message();
        if(is_succe) {
            message.what = SAVE_SUCC;
        } else {
            message.what = SAVE_FAILURE;
        }

        mHandler.sendMessage(message);
    }

    /**
     * 返回json string：
     *  ｛
     *      data: {
     *          data1: JSONArray,
     *          important_cards_data: JSONArray,
     *          cards_name: string（卡组名字）,
     *          cards_explain：string（卡组额外的说明和概括）,
     *          info_speed,
     *          info_price,
     *          info_type,
     *          info_way,
     *          modeltype
     *      }
     *   }
     */
    private String stringToJson() {
        // Returns null when there are no ids, and that null is what gets handed to writeFile.
        String s = null;
        if(ids == null) {
            return s;
        }
        String[] idsArray = ids.split(",");
        if(idsArray != null) {
            int count;
            JSONArray jsonArray = new JSONArray();
            // Counts runs of equal adjacent ids, and i jumps past each run. Example: "a,a,b,a"
            // gives {a,2}, {b,1}, {a,1}, because only neighbouring repeats merge.
            for(int i=0; i < idsArray.length; i+= count) {
                count = 1;
                for (int j = i + 1; j < idsArray.length; j++) {
                    if (idsArray[i].equals(idsArray[j])) {
                        count++;
                    } else{
                        break;
                    }
                }

                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                json.put("id", idsArray[i]);
                json.put("count", count);
                jsonArray.add(json);
            }

            JSONArray jsonArray2 = new JSONArray();
            if(important_ids != null) {
                String[] important_idsArray = important_ids.split(",");
                if(important_idsArray != null) {
                    // Each important id becomes its own object, with no counting and no merging.
                    for(int i=0; i < important_idsArray.length; i++) {
                        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                        json.put("important_id", important_idsArray[i]);
                        jsonArray2.add(json);
                    }
                }
            }


            com.alibaba.fastjson.JSONObject data1 = new com.alibaba.fastjson.JSONObject();
            data1.put("data1", jsonArray);
            data1.put("important_cards_data",jsonArray2);
            data1.put("cards_name", cards_name);
            data1.put("cards_explain","");
            // Null tag values become empty strings so every info key is written with a string
            // value.
            if(speedinfo == null) {
                speedinfo = "";
            }
            if(priceinfo == null) {
                priceinfo = "";
            }
            if(typeinfo == null){
                typeinfo = "";
            }
            if(wayinfo == null){
                wayinfo = "";
            }
            if(model_type == null){
                model_type = "";
            }

            data1.put("info_speed",speedinfo);
            data1.put("info_price",priceinfo);
            data1.put("info_type",typeinfo);
            data1.put("info_way",wayinfo);
            data1.put("modeltype",model_type);

            // The whole record is wrapped under a single "data" key, matching the layout in the
            // comment above.
            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
            data.put("data", data1);
            s = data.toJSONString();
        }

        return s;
    }
}
