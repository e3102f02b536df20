package com.evvenix.util;

/**
 * Helper object a screen may hold for shared page state. AlbumIntroActivity declares a field of
 * this type but calls nothing on it, so the class has no members yet.
 */
public class CommonHelper {
}
