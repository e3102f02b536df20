/*
 * Returns a fixed string that needs no context, usable before any screen exists.
 */
package com.pelrodex.base.util;

/**
 * Facts about this app that the API calls send along.
 */
public class AppInfoUtil {

    /** The game alias of this app, as the other lscs calls send it in params[game_alias]. */
    public static String getGameAlias() {
        return "lscs";
    }
}
