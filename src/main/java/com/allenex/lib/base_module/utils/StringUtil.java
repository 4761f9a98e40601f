/*
 * Converts between millisecond positions and colon-separated time text.
 */
package com.allenex.lib.base_module.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * A play position as the handout page writes it: 65000 ms gives "00:01:05".
     */
    public static String changTimeToStr(long millis) {
        // Negative input clamps to "00:00:00". Hours do not wrap, so 360000000 ms gives
        // "100:00:00". Locale.ROOT keeps the digits ASCII.
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The other way: "00:01:05" (or "01:05", "65") gives 65000 ms; anything else 0.
     */
    public static long getLongMills(String time) {
        if (isEmpty(time)) {
            return 0;
        }
        long seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                // Each part is folded in base 60: "01:05" gives 1, then 1*60+5 = 65, so 65000 ms.
                // An empty or non-numeric part, as in "1::2", returns 0.
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds * 1000;
    }
}
