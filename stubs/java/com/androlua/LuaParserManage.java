/*
 * Stand-in for AndroLua (com.androlua), which is not served: it names the parser archive the app
 * copies from its assets into the files directory and unzips there. There is no Lua interpreter
 * here: the parsers are not loaded.
 */
package com.androlua;

public class LuaParserManage {

    private static final LuaParserManage INSTANCE = new LuaParserManage();

    /** File name of the parser archive, in the assets and in the files directory. */
    public final String DEFAULT_LUA_PARSER = "luaparser.zip";

    private LuaParserManage() {
    }

    public static LuaParserManage getInstance() {
        return INSTANCE;
    }
}
