/*
 * Both public methods turn the text into milliseconds with toMillis. friendly then picks a label
 * by how far the moment lies before the current clock, checking minutes, hours within today, then
 * yesterday, then the date.
 */
package com.evvenix.support.component.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns server times (Unix seconds, as number or text) into short "how long ago" labels.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * "刚刚", "N分钟前", "N小时前", "昨天 HH:mm", otherwise "yyyy-MM-dd". Empty or bad input gives "".
     */
    public static String newFriendlyTime(String time) {
        return friendly(toMillis(time), "yyyy-MM-dd");
    }

    /**
     * Like newFriendlyTime, but older dates are shown as "MM-dd".
     */
    public static String noYearFriendlyTime(String time) {
        return friendly(toMillis(time), "MM-dd");
    }

    private static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        try {
            // Surrounding spaces are trimmed; text that is not a plain integer gives -1, and so an
            // empty label.
            return toMillis(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // Values below 10^12 are seconds, larger ones already milliseconds.
    private static long toMillis(long time) {
        if (time <= 0) {
            return -1;
        }
        // Example: 1500000000 seconds becomes 1500000000000 ms, while a value already at or above
        // 10^12 is kept as milliseconds.
        return time < 1000000000000L ? time * 1000 : time;
    }

    private static String friendly(long millis, String oldPattern) {
        if (millis < 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // A future time gives a negative diff and is also shown as just now.
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Whole minutes, rounded down: 119 seconds ago gives 1分钟前.
            return diff / MINUTE + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        // Hours are counted only while the moment is still today: at 15:00, 09:30 gives 5小时前, but
        // 23:30 yesterday gives 昨天 23:30.
        if (millis >= startOfToday) {
            return diff / HOUR + "小时前";
        }
        if (millis >= startOfToday - 24 * HOUR) {
            // SimpleDateFormat is not thread-safe, so a new one is made per call instead of a
            // shared field.
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
        }
        return new SimpleDateFormat(oldPattern, Locale.CHINA).format(new Date(millis));
    }
}
