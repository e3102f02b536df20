/*
 * Static helpers that format numbers and second-based timestamps as text, and map a percentage to
 * one of three colors that are cached after the first lookup.
 */
package com.pelrodex.lscs.view;

import android.content.Context;

import com.pelrodex.lscs.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class ValueFormatter {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    private static int heightColor;
    private static int mediumColor;
    private static int lowColor;


    public static int getPercentColor(Context context, double rate) {
        // The three colors are read from resources on the first call and kept in statics. A cached
        // 0 counts as not yet loaded.
        if (heightColor == 0 || mediumColor == 0 || lowColor == 0) {
            heightColor = context.getResources().getColor(R.color.height_percent);
            mediumColor = context.getResources().getColor(R.color.medium_percent);
            lowColor = context.getResources().getColor(R.color.low_percent);
        }
        // A rate of 50 or more is high and a rate below 45 is low, so 47.5 falls in the medium
        // band.
        if (rate >= 50) {
            return heightColor;
        } else if (rate < 45) {
            return lowColor;
        }
        return mediumColor;
    }

    public static String formatOneDecimal(double value) {
        // Zero prints as "0" rather than "0.0". Other values round with DecimalFormat's default
        // half-even mode, so 0.25 gives "0.2".
        if (value == 0) {
            return "0";
        }
        return oneDecimalFormat.format(value);
    }

    public static String formatDate(long createTime) {
        // createTime is in seconds and is multiplied to milliseconds. The date uses the device's
        // default time zone.
        return dateFormat.format(createTime * 1000);
    }

    public static String formatTwoDecimal(double value) {
        // As with one decimal, zero gives "0"; otherwise the value is rounded to two places, so
        // 1.005 gives "1.00" or "1.01" depending on its binary value.
        if (value == 0) {
            return "0";
        }
        return twoDecimalFormat.format(value);
    }
}
