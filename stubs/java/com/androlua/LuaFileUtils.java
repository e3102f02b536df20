/*
 * Stand-in for AndroLua (com.androlua), which is not served: the file helper that copies a script
 * shipped in the assets into the app's files directory. There is no Lua interpreter here.
 */
package com.androlua;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LuaFileUtils {

    /**
     * Copies the asset assetName to fileName in the files directory, replacing it. Throws when the
     * asset is missing or the file cannot be written; a half-written file is removed.
     */
    public static void coppyAssert(Context context, String assetName, String fileName) throws IOException {
        File target = new File(context.getFilesDir(), fileName);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = context.getAssets().open(assetName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            out = null;
        } catch (IOException e) {
            target.delete();
            throw e;
        } finally {
            in.close();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                target.delete();
            }
        }
    }
}
