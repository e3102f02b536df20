/*
 * Negative counts and counts under 10000 print unchanged.
 */
package com.pelrodex.base.util;

/**
 * Counts as shown beside comments and likes: below 10000 as is, above as "1.2万".
 */
public class NumberFormatUtil {

    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Truncates to thousands rather than rounding: 12345 gives 12, shown as 1.2万, and 20000
        // gives 20, shown as 2万.
        long tenths = count / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }
}
