/*
 * Resolves the app's JSON storage folder and reads or writes JSON files in it.
 * getwrapperExternalFilesDir tries external files storage first, then internal files storage, then
 * a fixed external path. It switches to a sibling ".plug" folder while that folder still holds
 * files, and starts a background move of them into the main folder. getJsonObjFormJsonFile reads
 * through that resolved folder. saveSharePreToJson builds its folder the same way but skips the
 * ".plug" step.
 */
package com.evvenix.hs.ui.game.Tool;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvenix.support.component.util.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Creates the folder if it is missing, then reads file_path + file, so file is a bare name
     * such as "deck.json" with no leading slash. A JSON syntax error is printed and the empty
     * object is returned instead.
     */
    public static JSONObject getJsonObjFormJsonFile(Context c, String file) {
        JSONObject json_obj = new JSONObject();
        String string = "";
        String file_path = getwrapperExternalFilesDir(c);
        File file_dir = new File(file_path);
        if (!file_dir.exists()) {
            file_dir.mkdirs();
        }
        string = FileUtils.getStringFromSd(file_path + file);//json文件

        try {
            json_obj = new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_obj;
    }

    /**
     * 获取json文件存储路径
     * 若"com.evvenix.hs.plug"下的对应目录存在，则将其中的文件迁移回"com.evvenix.hs"下的目录
     */
    @NonNull
    public static String getwrapperExternalFilesDir(Context c) {
        String file_path;
        try {
            if (c.getExternalFilesDir(null) != null) {
                file_path = c.getExternalFilesDir(null) + "/json/";
            } else {
                file_path = c.getFilesDir() + "/json/";
            }
        } catch (Exception e) {
            // Reached only if a Context call throws; the path is then built from the shared
            // external storage root.
            file_path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.evvenix.hs/files/json/";
        }

        // Example: ".../com.evvenix.hs/files/json/" becomes
        // ".../com.evvenix.hs.plug/files/json/".
        final String file_path_new = file_path.replace("com.evvenix.hs", "com.evvenix.hs.plug");
        // The contains checks keep a path that already names the ".plug" package from being
        // treated as the main folder and rewritten again.
        if (new File(file_path_new).exists() && file_path.contains("com.evvenix.hs") && !file_path.contains("com.evvenix.hs.plug")) {
            final String file_path_new_2 = file_path.replace("com.evvenix.hs", "com.evvenix.hs.plug");
            // The move runs on a background thread, so the .plug folder usually still holds its
            // files on return and this call keeps using it.
            jsonFileMove(file_path_new_2, file_path);
            String[] remaining = new File(file_path_new_2).list();
            if(remaining != null && remaining.length > 0){
                file_path = file_path_new_2;
            }
        }

        return file_path;
    }

    /**
     * 在后台线程中将oldPath目录拷贝到newPath，拷贝成功后删除oldPath中的文件
     */
    private static void jsonFileMove(final String oldPath, final String newPath) {
        if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(oldPath);
                    if (file.exists()) {
                        // The source is deleted only when copyFolder reports success. A failed
                        // copy leaves the ".plug" files in place, so a later call tries the move
                        // again.
                        if (FileUtils.copyFolder(oldPath, newPath)) {
                            FileUtils.deleteAllFileInFolder(oldPath);
                        }
                    }
                }
            }).start();
        }
    }

    public static void saveSharePreToJson(Context c, String file, String content) {
        String file_path = "";
        try {
            if (c.getExternalFilesDir(null) != null) {
                file_path = c.getExternalFilesDir(null) + "/json/";
            } else {
                file_path = c.getFilesDir() + "/json/";
            }
        } catch (Exception e) {
            file_path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.evvenix.hs/files/json/";// file path
        }

        FileUtils.saveStringToFile(content, file_path, file);
    }


}
