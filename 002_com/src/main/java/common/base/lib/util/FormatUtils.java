package common.base.lib.util;

import java.math.BigDecimal;

/**
 * Number formatting for rates and percentages.
 */
public class FormatUtils {

    /** The value rounded half-up to the given number of decimals, e.g. (52.345, 2) -> "52.35". */
    public static String formatDecimal(double value, int decimals) {
        return new BigDecimal(Double.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
