/*
 * Holds two int type codes, one for the answer sheet and one for the answer report.
 */
package com.allenex.lib.exam_module.utils;

/**
 * 跟考试模块业务相关的轮子类
 */

public class Utils {

    static public int TYPE_ANSWER_SHEET = 0x0001;

    static public int TYPE_ANSWER_REPORT = 0x0002;
}
