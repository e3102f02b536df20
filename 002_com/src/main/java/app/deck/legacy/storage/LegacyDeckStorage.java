/*
 * Works on the old deck folder, whose path comes from JsonUtils. readJson turns one file of that
 * folder into a JSONObject and never returns null. deleteDirectory removes a folder together with
 * everything under it.
 */
package app.deck.legacy.storage;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import com.pelrodex.base.util.FileUtil;

/**
 * The folder where older versions kept downloaded card groups as JSON files, read once to import
 * them and then deleted.
 */
public class LegacyDeckStorage {

    /** The folder path, ending with a separator: where the old deck pages (JsonUtils) keep the decks and the "jsonFile" index. */
    public static String getDirectory(Context context) {
        return com.evvenix.hs.ui.game.Tool.JsonUtils.getwrapperExternalFilesDir(context);
    }

    /** The JSON object in the named file of the folder; empty when missing or unreadable. */
    public static JSONObject readJson(Context context, String fileName) {
        // The path is plain concatenation, so it relies on getDirectory ending with a separator,
        // as in the folder path + "jsonFile".
        String text = FileUtil.readString(getDirectory(context) + fileName);
        if (text != null) {
            try {
                return new JSONObject(text);
            } catch (JSONException ignored) {
                // treated as no legacy data
            }
        }
        // Returning an empty object lets callers read keys without any null check.
        return new JSONObject();
    }

    public static void deleteDirectory(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which is where the
        // recursion stops.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first, because a folder can be deleted only once it is empty.
        file.delete();
    }
}
