/*
 * Formats dates with the dotted pattern, parses dash-pattern strings into epoch milliseconds, and
 * shifts dates by whole days through a Calendar; the three-days-later helpers build on
 * getDateAfterCalendar.
 */
package com.allenex.lib.teacherbase_module.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String SIMPLE_TIME = "yyyy.MM.dd HH:mm";
    public static String SIMPLE_TIME_CHANGE = "yyyy-MM-dd HH:mm";

    /**
     * Formats in the device's default time zone and locale, since the SimpleDateFormat is built
     * without either.
     */
    public static String changeDate(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat(SIMPLE_TIME);
        return sf.format(date);
    }

    public static String changeDate(long dateLong) {
        Date date = new Date(dateLong);
        SimpleDateFormat sf = new SimpleDateFormat(SIMPLE_TIME);
        return sf.format(date);
    }

    public static String changeDate3DayLater() {
        Date date = new Date(System.currentTimeMillis());
        Date dateAfter = getDateAfter(date, 3);
        SimpleDateFormat sf = new SimpleDateFormat(SIMPLE_TIME);
        return sf.format(dateAfter);
    }

    /**
     * Parsing uses the dash pattern, not the dotted formatting pattern, so a string in the dotted
     * format fails; any failure, null input included, returns 0.
     */
    public static long convertTimeToLong(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(SIMPLE_TIME_CHANGE);
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Calendar getDateAfterCalendar(Date date, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // Calendar is lenient by default, so days past the month end roll over, e.g. Jan 30 plus 3
        // gives Feb 2; a negative day moves backwards.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now;
    }

    public static Date getDateAfter(Date date, int day) {
        return getDateAfterCalendar(date, day).getTime();
    }

    public static Calendar getNowDate3LaterCalendar() {
        Date date = new Date(System.currentTimeMillis());
        return getDateAfterCalendar(date, 3);
    }


}
