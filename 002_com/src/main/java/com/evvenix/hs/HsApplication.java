/*
 * Migrates card-group JSON data from this app into the storage of the companion package
 * com.evvenix.hs.plug at startup. onCreate runs cardsGroupDataMovePlug on a background thread.
 * That method finds the plug's context through getContextByPackName and copies each file listed in
 * the "file_name" preference from this app's json directory into the plug's. It then writes every
 * "jsonFile" preference as one JSON file there through saveSharePreToJson. The preferences are
 * cleared only after every key is handled, so a finished migration leaves nothing to copy on the
 * next launch.
 */
package com.evvenix.hs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evvenix.corelib.GameApplication;
import com.evvenix.hs.ui.game.Tool.FileTool;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HsApplication extends GameApplication {
    public HsApplication() {
    }

    public void onCreate() {
        (new Thread(new Runnable() {
            public void run() {
                HsApplication.this.cardsGroupDataMovePlug();
            }
        })).start();
        super.onCreate();
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    // Copies the stored JSON files and preferences into the plug package's storage, then clears the preferences.
    private void cardsGroupDataMovePlug() {
        try {
            String str_path = "";
            // Mode 0 is MODE_PRIVATE. When the preference set is empty there is nothing left to
            // move and the method does nothing.
            SharedPreferences sp = this.getSharedPreferences("jsonFile", 0);
            Map<String, String> allSp = (Map<String, String>) sp.getAll();
            SharedPreferences.Editor editor = sp.edit();
            if (allSp != null && allSp.size() > 0) {
                FileTool fileTool = new FileTool();
                File dirRoot;
                // The target is the plug's external files directory when that is available, and
                // its internal files directory otherwise.
                if (this.getContextByPackName(this.getApplicationContext()).getExternalFilesDir((String) null) != null) {
                    dirRoot = this.getContextByPackName(this.getApplicationContext()).getExternalFilesDir((String) null);
                    str_path = dirRoot + "/json/";
                } else {
                    str_path = this.getContextByPackName(this.getApplicationContext()).getFilesDir() + "/json/";
                }

                // This handles the fallback context, whose path names this package. For example,
                // ".../com.evvenix.hs/files/json/" becomes
                // ".../com.evvenix.hs.plug/files/json/". The contains() guard stops an existing
                // plug path from becoming ".plug.plug".
                if (!str_path.contains("com.evvenix.hs.plug")) {
                    str_path = str_path.replace("com.evvenix.hs", "com.evvenix.hs.plug");
                }

                String target_json_dir_path = str_path;
                // str_path is now reused as the source path: this app's own json directory, picked
                // in the same external-then-internal order.
                if (this.getExternalFilesDir((String) null) != null) {
                    dirRoot = this.getExternalFilesDir((String) null);
                    str_path = dirRoot + "/json/";
                } else {
                    str_path = this.getFilesDir() + "/json/";
                }

                JSONObject json = new JSONObject();
                Set<String> keys = allSp.keySet();
                Iterator keyIterator = keys.iterator();

                keyLoop:
                while (true) {
                    String m_name;
                    // Every key is put into json before the check, so the saved snapshot holds all
                    // preferences. The do-while exits to the file-copy step only when the key is
                    // "file_name".
                    do {
                        // The snapshot is saved and the preferences cleared only once the keys run
                        // out. An exception before this point leaves the preferences in place, so
                        // the next launch tries again.
                        if (!keyIterator.hasNext()) {
                            LogTool.e("数据导入成功");
                            this.saveSharePreToJson(this.getApplicationContext(), "jsonFile", json.toString());
                            editor.clear();
                            editor.commit();
                            break keyLoop;
                        }

                        m_name = (String) keyIterator.next();
                        json.putOpt(m_name, allSp.get(m_name));
                    } while (!"file_name".equals(m_name));

                    // The value is a comma-separated list of file names. For example,
                    // "a.json,,b.json" gives three entries, and the empty middle one is skipped by
                    // the isEmpty check.
                    String[] file_name = allSp.get(m_name).split(",");

                    for (int i = 0; i < file_name.length; ++i) {
                        if (!TextUtils.isEmpty(file_name[i])) {
                            String file_context = fileTool.readSDFile(str_path + file_name[i]);
                            fileTool.writeFile(target_json_dir_path, file_name[i], file_context);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the migration ends here with no log or signal to the thread.
            ;
        }

    }

    /**
     * Builds the same plug json path as the migration and writes message into a file named
     * project_name in that directory.
     */
    public void saveSharePreToJson(Context context, String project_name, String message) {
        File dirRoot2 = null;
        String target_json_dir_path2 = null;
        if (this.getContextByPackName(this.getApplicationContext()).getExternalFilesDir((String) null) != null) {
            dirRoot2 = this.getContextByPackName(this.getApplicationContext()).getExternalFilesDir((String) null);
            target_json_dir_path2 = dirRoot2 + "/json/";
        } else {
            target_json_dir_path2 = this.getContextByPackName(this.getApplicationContext()).getFilesDir() + "/json/";
        }

        if (!target_json_dir_path2.contains("com.evvenix.hs.plug")) {
            target_json_dir_path2 = target_json_dir_path2.replace("com.evvenix.hs", "com.evvenix.hs.plug");
        }

        FileUtils.saveStringToFile(message, target_json_dir_path2, project_name);
    }

    public Context getContextByPackName(Context context) {
        Context otherAppsContext = null;
        try {
            // Flag 2 is Context.CONTEXT_IGNORE_SECURITY. If the plug package is not installed, the
            // stack trace is printed and the passed context is returned. That is why callers
            // rewrite the package name in the resulting path.
            otherAppsContext = context.createPackageContext("com.evvenix.hs.plug", 2);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (otherAppsContext != null) {
            return otherAppsContext;
        } else {
            return context;
        }
    }
}
