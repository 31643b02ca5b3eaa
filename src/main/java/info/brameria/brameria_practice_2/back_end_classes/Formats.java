/*
 * Converts between doubles and the text the calculators show or read back: fixed and trimmed
 * roundings, a confidence percent to an alpha and back, plain decimal text, a tail count from an
 * alternative's code, and screen width in dp. Every method is static and keeps no state, so calls
 * can come in any order.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import android.content.Context;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Static helpers that turn numbers into display text and back. Numbers are always written with a
 * "." decimal point, no grouping separator and no exponent, whatever the device language, because
 * some callers parse the text again (e.g. the chi-square matrix sums).
 */
public class Formats {

    /**
     * Rounds to a fixed number of decimals, half up: (2.345, 2) gives "2.35", (4.0, 0) gives "4".
     * NaN and infinities are written as "NaN" and "Infinity" rather than thrown.
     */
    public static String userRounded(double value, int places) {
        // The pattern is built at run time, so places 2 gives "%.2f". A negative places makes an
        // invalid pattern, and String.format throws an IllegalFormatException.
        return String.format(Locale.US, "%." + places + "f", value);
    }

    /**
     * Short form for labels: at most 4 decimals, rounded half up, without trailing zeros. 100.0
     * gives "100" and 4.000000000000001 gives "4".
     */
    public static String truncateDouble(double value) {
        // The leading '0' keeps "0" for values below one, so 0.00004 gives "0" while 0.25 gives
        // "0.25".
        DecimalFormat format = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat defaults to HALF_EVEN. This sends ties away from zero, as String.format
        // does in userRounded.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Confidence level in percent for an alpha: 0.05 gives "95" and 0.001 gives "99.9". Decimal
     * arithmetic avoids binary leftovers such as "94.99999999999999".
     */
    public static String textForCIPercent(double alpha) {
        // BigDecimal.valueOf reads 0.05 as exactly 0.05, so 1 - 0.05 = 0.95 becomes 95. For 0.1
        // the result 90 is stripped to 9E+1, which toPlainString writes back as "90".
        BigDecimal percent = BigDecimal.ONE.subtract(BigDecimal.valueOf(alpha)).movePointRight(2);
        return percent.stripTrailingZeros().toPlainString();
    }

    /**
     * Alpha for a confidence level typed in percent: "95" gives 0.05 and "99.9" gives 0.001,
     * exactly the doubles written as those literals, since Validation looks alphas up with exact
     * equality. Text that is not a number, such as "" or "--" while typing, gives 0.0.
     */
    public static double percentConfToAlpha(String percentConf) {
        try {
            // The string constructor is exact: 100 - 99.9 = 0.1, and moving the point left two
            // places gives 0.001. Surrounding spaces make the constructor throw, so " 95" also
            // gives 0.0.
            BigDecimal alpha = new BigDecimal(100).subtract(new BigDecimal(percentConf)).movePointLeft(2);
            // Parsing the exact decimal rounds once, to the double nearest to it
            return Double.parseDouble(alpha.toString());
        } catch (NumberFormatException e) {
            // "100" also gives 0.0 (100 - 100), so a 0.0 result does not by itself show that the
            // text failed to parse.
            return 0.0;
        }
    }

    /**
     * Plain decimal text of a double, never in E notation: 5.0E-5 gives "0.00005" and 0.025 gives
     * "0.025". The digits are those of Double.toString, without trailing zeros.
     */
    public static String preventSciNotation(double value) {
        // new BigDecimal(double) would write out every digit of the binary value of 0.1, so
        // valueOf is used. NaN and infinities make valueOf throw NumberFormatException.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * Number of tails for an alternative hypothesis: "2" gives 2, while "L" and "R" give 1.
     */
    public static int HaToTailsInt(String Ha) {
        // Calling equals on the literal keeps a null Ha from throwing, and null counts as one tail
        // like any other text.
        return "2".equals(Ha) ? 2 : 1;
    }

    /**
     * Screen width in dp, as MainActivity.getDpWidth: 1080 px at density 3.0 gives 360.
     */
    public static float getDPWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Integer pixels divided by a float density give a float, so 1080 px at density 2.625
        // gives about 411.43, not a truncated whole number.
        return displayMetrics.widthPixels / displayMetrics.density;
    }
}
