/*
 * Every formatter multiplies seconds by 1000 to make a Date and formats it with a new
 * SimpleDateFormat on each call, in the device's default time zone with Locale.CHINA. The String
 * variants parse first and fall back to the input, so non-numeric text passes through unchanged.
 */
package com.pelrodex.base.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which are epoch seconds (as numbers or numeric strings).
 */
public class DateUtils {

    /** Today: "HH:mm"; other days: "yyyy-MM-dd HH:mm". */
    public static String formatTime(long seconds) {
        if (isToday(seconds)) {
            return format(seconds, "HH:mm");
        }
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /** As formatTime(long); a string that is not a number is returned unchanged. */
    public static String formatTime(String seconds) {
        Long value = parse(seconds);
        // A null input becomes "", and any other unparsable text is returned as given.
        return value == null ? (seconds == null ? "" : seconds) : formatTime(value);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(long seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /** The date with the given separator, e.g. "2020/03/01" for "/". */
    public static String formatDate(long seconds, String separator) {
        return format(seconds, "yyyy" + separator + "MM" + separator + "dd");
    }

    /**
     * A "yyyyMMdd" day becomes "MM/dd", other numbers are epoch seconds ("yyyy-MM-dd"); any other
     * text is returned unchanged, so formatting twice is harmless.
     */
    public static String formatDate(String value) {
        if (value == null) {
            return "";
        }
        // Eight digits are taken as a day, not as epoch seconds: "12345678" becomes "56/78" by
        // slicing characters 4 to 5 and 6 to 7.
        if (value.length() == 8 && TextUtils.isDigitsOnly(value)) {
            return value.substring(4, 6) + "/" + value.substring(6, 8);
        }
        Long seconds = parse(value);
        return seconds == null ? value : formatDate(seconds);
    }

    /**
     * Compares year and day-of-year in the default time zone, so the answer follows the device's
     * calendar day rather than a 24-hour window.
     */
    public static boolean isToday(long seconds) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(seconds * 1000);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    private static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static Long parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Surrounding whitespace is trimmed, so " 42 " parses to 42; anything non-numeric
            // yields null.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
