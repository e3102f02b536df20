/*
 * Stand-in for AndroLua (com.androlua), which is not served. The app keeps one Lua script in its
 * files directory; LuaDao names it and gives its path. There is no Lua interpreter here: nothing
 * runs the script.
 */
package com.androlua;

import android.content.Context;

import java.io.File;

public class LuaDao {

    private static final String LUA_FILE_NAME = "luaupdate.lua";

    /** The name of the script file in the files directory. */
    public static String getLuaFileName() {
        return LUA_FILE_NAME;
    }

    /** The full path of the script file. */
    public static String getLuaPath(Context context) {
        return new File(context.getFilesDir(), getLuaFileName()).getAbsolutePath();
    }
}
