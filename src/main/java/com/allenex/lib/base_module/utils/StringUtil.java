package com.allenex.lib.base_module.utils;

import android.text.TextUtils;

/**
 * String helpers.
 */
public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
