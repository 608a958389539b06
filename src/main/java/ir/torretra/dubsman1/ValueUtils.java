/*
 * Static helpers for text direction, duration and number formatting, lenient number parsing and
 * resource strings.
 */
package ir.torretra.dubsman1;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public class ValueUtils {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static boolean startsWithRtl(String str) {
        boolean isRtl = false;
        if (!TextUtils.isEmpty(str)) {
            char firstChar = str.charAt(0);
            // U+0590 to U+06FF spans the Hebrew and Arabic blocks; only the first character is
            // checked, and null or empty input gives false.
            if (firstChar >= '\u0590' && firstChar <= '\u06ff') {
                isRtl = true;
            }
        }
        return isRtl;
    }

    public static String formatDurationInt(int value) {
        return formatDuration(value);
    }

    public static String formatDuration(long durationMilliseconds) {
        // Seconds are the total minus whole minutes: 125000 ms gives 2 and 125 − 120 = 5, so
        // "02:05"; minutes are not capped, so one hour prints "60:00".
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(durationMilliseconds), TimeUnit.MILLISECONDS.toSeconds(durationMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMilliseconds)));
    }

    public static int parseIntSafe(String value) {
        int ret = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Keeps digits and minus signs, then drops every minus not at the start, so
                // "a-12-3" becomes "-123".
                String newValue = value.replaceAll("[^\\d\\-]+", "").replaceAll("(?<!^)\\-", "");
                if (!newValue.replace("-", "").equals("")) {
                    // A value past int range throws, and the catch leaves 0; a lone "-" is skipped
                    // by the check above.
                    ret = Integer.parseInt(newValue);
                }
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    public static long parseLongSafe(String value) {
        long ret = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                String newValue = value.replaceAll("[^\\d\\-]+", "").replaceAll("(?<!^)\\-", "");
                if (!newValue.replace("-", "").equals("")) {
                    ret = Long.parseLong(newValue);
                }
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    public static String formatThousands(int value) {
        return String.format("%,d", value);
    }

    public static String getString(int resId) {
        return App.resources.getString(resId);
    }
}
