/*
 * Stand-in for AndroLua (com.androlua), which is not served: the file helper that copies a script
 * shipped in the assets into the app's files directory (with the app's FileUtils.copyAssets).
 * There is no Lua interpreter here.
 */
package com.androlua;

import android.content.Context;

import com.evvenix.support.component.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class LuaFileUtils {

    /**
     * Copies the asset assetName to fileName in the files directory, replacing it. Throws when the
     * asset is missing or the file cannot be written; a half-written file is removed.
     */
    public static void coppyAssert(Context context, String assetName, String fileName) throws IOException {
        File target = new File(context.getFilesDir(), fileName);
        if (!FileUtils.copyAssets(context, assetName, target.getPath())) {
            target.delete();
            throw new IOException("cannot copy the asset " + assetName);
        }
    }
}
