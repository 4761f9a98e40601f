/*
 * Constants for the goods management screens: int codes for chapter-practice and mock-exam goods,
 * string names for paper and class-goods ids and paper usage, and small numeric values such as a
 * minimum height of 60.
 */
package com.allenex.mobile.universities.teacher.utils;

/**
 * Describe: 商品管理页面用到的常量
 */
public interface TeacherGoodsListUtils {
    /**章节练习类型的商品*/
    public int TYPE_CHAPTER = 0;
    /**模拟考试类型的商品*/
    public int TYPE_SIMULATE_EXAM = 1;
    /**试卷编号*/
    public final String PAPER_ID = "paperId";
    public final String PARTNER_TEACHER_CLASS_Cc_ID = "partnerTeacherClassCcId";
    public final String PARTNER_TEACHER_CLASS_GOODS_ID = "partnerTeacherClassGoodsId";

    public final String PAPER_USED = "paperUsed";

    float NUM_FLOAT_ZERO = 0f;

    int NUM_TWO = 2;
    int NUM_ZERO = 0;

    int MINHEIGHT = 60;
}
