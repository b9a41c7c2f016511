/*
 * Holds string helpers for numeric text typed or shown by the app, plus a few Android helpers. The
 * string helpers are static and stateless, taking and returning plain strings. getInstance lazily
 * builds a single instance along with two shared DecimalFormats. These use '.' as decimal
 * separator and a space as grouping separator, and the instance getters return those same format
 * objects.
 */
package format;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtils implements Serializable
{
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile FormatUtils instance;
    private static DecimalFormat integerFormat;
    private static DecimalFormat decimalFormat;

    /**
     * Throws once the instance exists, so only the first construction, inside getInstance,
     * succeeds.
     */
    private FormatUtils() {
        if (FormatUtils.instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    // Keeps at most maxIntegerDigits integer digits and maxFractionDigits fraction digits.
    public static String limitDigits(final String text, final int maxIntegerDigits, final int maxFractionDigits) {
        // Truncates without rounding, stopping at the first digit over a limit. "12.345" with
        // limits 2 and 2 gives "12.34", and ".5" becomes "0.5".
        String kept = "";
        if (!text.isEmpty()) {
            String digits = text;
            if (text.charAt(0) == '.') {
                digits = "0" + text;
            }
            int integerDigits = 0;
            int fractionDigits = 0;
            boolean afterPoint = false;
            for (int length = digits.length(), i = 0; i < length; ++i) {
                final char c = digits.charAt(i);
                // Every character before the point counts as an integer digit; characters after it
                // count as fraction digits.
                if (c == '.' || afterPoint) {
                    if (c == '.') {
                        afterPoint = true;
                    }
                    else if (++fractionDigits > maxFractionDigits) {
                        return kept;
                    }
                }
                else {
                    ++integerDigits;
                    if (integerDigits > maxIntegerDigits) {
                        return kept;
                    }
                }
                kept = kept + c;
            }
        }
        return kept;
    }

    /**
     * Returns text unchanged when it already has length or more characters.
     */
    public static String padLeft(final String text, final char padChar, final int length) {
        final StringBuilder sb = new StringBuilder();
        // padLeft("7", '0', 3) gives "007".
        for (int i = 0; i < length - text.length(); ++i) {
            sb.append(padChar);
        }
        return sb + text;
    }

    public static void fitDialogWidth(final Dialog dialog) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static int extractDecimalPart(final BigDecimal bigDecimal) {
        // The remainder keeps the sign and scale, so 12.345 gives 345 and -1.50 gives 50. Because
        // the result depends on scale, 12.50 gives 50 while 12.5 gives 5.
        return bigDecimal.remainder(BigDecimal.ONE).movePointRight(bigDecimal.scale()).abs().toBigInteger().intValue();
    }

    public static FormatUtils getInstance() {
        if (FormatUtils.instance == null) {
            synchronized (FormatUtils.class) {
                if (FormatUtils.instance == null) {
                    // Only the French symbol set is taken, with both separators overridden. Once
                    // both formats below are built, 1234567.5 formats as "1 234 567.50".
                    final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(new Locale("fr", "FR"));
                    decimalFormatSymbols.setDecimalSeparator('.');
                    decimalFormatSymbols.setGroupingSeparator(' ');
                    FormatUtils.integerFormat = new DecimalFormat("#,##0", decimalFormatSymbols);
                    FormatUtils.decimalFormat = new DecimalFormat("#,##0.00", decimalFormatSymbols);
                    // Published last, so a thread that sees the instance also sees both formats.
                    FormatUtils.instance = new FormatUtils();
                }
            }
        }
        return FormatUtils.instance;
    }

    // Inserts a space between each group of three digits of the integer part.
    public static String groupThousands(String s) {
        int integerLength;
        if (s.contains(".")) {
            integerLength = s.indexOf(".");
        }
        else {
            integerLength = s.length();
        }
        if (integerLength > 3) {
            // Starting at integerLength % 3 puts the short leading group first. After each insert,
            // integerLength and i both advance so the next step lands past the space. "1234567.89"
            // becomes "1 234 567.89", and three or fewer integer characters are left alone.
            for (int i = integerLength % 3; i < integerLength; i += 3) {
                if (i != 0) {
                    s = s.substring(0, i) + " " + s.substring(i);
                    ++integerLength;
                    ++i;
                }
            }
        }
        return s;
    }

    public static boolean isNetworkAvailable(final Context context) {
        // False when there is no active network; a network still connecting counts as available.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // Strips the leading run of the given characters.
    public static String removeChars(final String s, final char[] chars) {
        final StringBuilder sb = new StringBuilder("^[");
        for (int length = chars.length, i = 0; i < length; ++i) {
            sb.append(chars[i]);
        }
        sb.append("]*");
        // The ^ anchors the class to the start, so removeChars("00012", {'0'}) gives "12" and
        // later matches stay.
        return s.replaceAll(sb.toString(), "");
    }

    public static String stripLeadingZeros(String s) {
        // Text starting with "0." is left alone, so "0.5" keeps its zero; "007" becomes "7", and
        // "000" becomes "0" rather than empty.
        if (!s.startsWith("0.")) {
            s = s.replaceFirst("^0*", "");
            if (s.isEmpty()) {
                s = "0";
            }
        }
        return s;
    }

    public static String stripTrailingZeros(final String s) {
        // "1.500" becomes "1.5"; an all-zero string collapses to "0" rather than empty.
        final String stripped = s.replaceAll("0*$", "");
        if (stripped.isEmpty()) {
            return "0";
        }
        return stripped;
    }

    public static String removeWhitespace(final String s) {
        return s.replaceAll("\\s", "");
    }

    public static BigDecimal parseBigDecimal(final String s) {
        if (!s.isEmpty()) {
            // Empty text maps to zero; other text must be valid BigDecimal syntax, or
            // NumberFormatException is thrown, so grouping spaces must be removed first.
            return new BigDecimal(s);
        }
        return BigDecimal.ZERO;
    }

    /**
     * Returns the shared format created in getInstance. It is null until getInstance has run, and
     * DecimalFormat is not synchronized across threads.
     */
    public DecimalFormat getIntegerFormat() {
        return FormatUtils.integerFormat;
    }

    public DecimalFormat getDecimalFormat() {
        return FormatUtils.decimalFormat;
    }
}
