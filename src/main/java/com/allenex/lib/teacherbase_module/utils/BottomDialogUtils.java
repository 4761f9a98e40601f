/*
 * Holds public static question-type code strings for single, multiple, judge and indefinite
 * choice, plus a static int COUNT.
 */
package com.allenex.lib.teacherbase_module.utils;

public class BottomDialogUtils {
    public static String TYPE_MULTIPLE_CHOICE = "1002";//多选题
    public static String TYPE_SINGLE_CHOICE = "1001";//单选题
    public static String TYPE_JUDGE_QUESTIONS = "1003";//判断题
    public static String TYPE_INDEFINITE_CHOICE = "1006";//不定项选题
    public static int COUNT;
}
