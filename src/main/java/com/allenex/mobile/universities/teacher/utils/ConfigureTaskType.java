package com.allenex.mobile.universities.teacher.utils;

/**
 * Describe: 配置任务状态
 */
public class ConfigureTaskType {
    /**接口返回，已发布*/
    public static String TYPE_RELEASED = "1";
    /**接口返回，未发布*/
    public static String TYPE_UNPUBLISHED = "0";

    /**接口返回，已经开始*/
    public static String TYPE_ALREADY_START = "1";
    /**接口返回，未开始*/
    public static String TYPE_NOT_START = "0";

    /**激活状态*/
    public static String TYPE_ACTIVATED = "1";
    /**结束状态*/
    public static String TYPE_FINISHED = "2";

}
