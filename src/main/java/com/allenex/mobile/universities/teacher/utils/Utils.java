/*
 * Static helpers for the teacher screens: converting between dp and pixels by display density,
 * showing a single toast, formatting a millisecond duration as hours:minutes:seconds, taking the
 * text before a colon, and reading the window width.
 */
package com.allenex.mobile.universities.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

import com.allenex.lib.base_module.utils.ToastUtils;

public class Utils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density 2.0
        // and 10.3dp give 20.6 + 0.5 = 21.1, so 21.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static void showMsgForToast(Context context, String msg) {

        ToastUtils.showSingleToast(msg);
    }


    /**
     * Integer division drops leftover milliseconds, and fields are not zero-padded: 3723000 ms is
     * 3723 s, seconds 3 go in first, then minutes 2 with a trailing colon, then hours 1, giving
     * "1:2:3". Hours are not reduced modulo 24.
     */
    public static String mSec2hms(Long ms) {
        Long second = ms /1000;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 2; i > 0; i--) {
            Long remain = second % 60;
            stringBuilder.insert(0, remain + ((i % 2 == 1) ? ":" : ""));
            second = second / 60;
        }
        stringBuilder.insert(0, second + ":");
        return stringBuilder.toString();
    }
    public static String getSplit(String str) {
        String[] split ;
        // str.split never returns null, so the full-width colon split runs only when the ASCII
        // split yields no elements, as for a string of ':' characters only. For "12:30" the result
        // is "12".
        if((split= str.split(":")) !=null&&split.length!=0){

        }else {
            split = str.split("：");
        }
        return split[0];
    }

    //获取屏幕宽度
    public static int getWindowWidth(Activity activity) {
        // Width in pixels of the default display of the activity's window manager.
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        return defaultDisplay.getWidth();
    }
}
