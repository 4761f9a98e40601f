/*
 * Static helpers for dp/px conversion, toast display, formatting milliseconds as a clock string,
 * and cutting a title at its first colon.
 */
package com.allenex.lib.list_module.utils;

import android.content.Context;

import com.allenex.lib.base_module.utils.ToastUtils;

public class Utils {
    public Utils() {
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static void showMsgForToast(Context context, String message) {
        ToastUtils.showSingleToast(message);
    }

    /**
     * Builds h:m:s with no zero padding. For 3725000 ms, sec is 3725: the loop prepends 5, then
     * "2:", leaving sec at 1, so the result is "1:2:5". A null msec throws on unboxing.
     */
    public static String mSec2hms(Long msec) {
        Long sec = msec / 1000;
        StringBuilder sb = new StringBuilder();
        for (int i = 2; i > 0; i--) {
            Long res = sec % 60;
            sb.insert(0, res + (i % 2 == 1 ? ":" : ""));
            sec /= 60;
        }
        sb.insert(0, sec + ":");
        return sb.toString();
    }

    /**
     * Returns the text before the first ASCII colon, so "Unit 1:Intro" gives "Unit 1". The else
     * branch runs only when split drops every piece as a trailing empty, as for ":".
     */
    public static String getSplit(String title) {
        String[] split = title.split(":");
        if (split != null && split.length != 0) {
            return split[0];
        } else {
            return title.split("：")[0];
        }
    }
}
