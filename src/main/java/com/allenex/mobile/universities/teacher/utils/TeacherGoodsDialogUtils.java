package com.allenex.mobile.universities.teacher.utils;

/**
 * Describe: 商品对应的DialogUtils
 */
public interface TeacherGoodsDialogUtils {
    /** 配置任务*/
    String TYPE_CONFIGURE_TASK = "1";
    /** 评测*/
    String TYPE_TEST = "2";
    /** 签到*/
    String TYPE_SIGN_IN = "3";
    /** 课程*/
    String TYPE_COURSE = "4";
}
