/*
 * Formats a number of seconds as zero-padded mm:ss, switching to hh:mm:ss once the value reaches
 * one hour.
 */
package com.allenex.lib.exam_module;

/**
 * 时间工具类
 */

public class TimeUtil {
    public static String secToTime(long time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero and negative inputs both give "00:00".
        if (time <= 0)
            return "00:00";
        else {
            // Example: 125 gives minute 2, which is under 60, so the result is "02:05". For 3725,
            // minute is 62, so hour 1, minute 2 and second 3725 - 3600 - 120 = 5, giving
            // "01:02:05".
            minute = (int) (time / 60);
            if (minute < 60) {
                second = (int) (time % 60);
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                minute = minute % 60;
                second = (int) (time - hour * 3600 - minute * 60);
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr;
        // Values 0–9 get a leading zero. Other values print unchanged, so 100 hours shows three
        // digits.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}
