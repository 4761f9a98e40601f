package com.allenex.mobile.universities.teacher.utils;

/**
 * Describe: 签到长按dialog
 */
public class SignLongUtils {
    /**到课*/
    public static int TYPE_ATTENDANCE = 1;
    /**请假*/
    public static int TYPE_LEAVE = 0 ;
    /**迟到*/
    public static int TYPE_LATE = 2 ;
    /**缺席*/
    public static int TYPE_ABSENTEEISM = 3 ;


}
