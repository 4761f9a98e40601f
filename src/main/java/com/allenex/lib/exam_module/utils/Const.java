package com.allenex.lib.exam_module.utils;

/**
 *  Exam模块不需要操作的常量数据类
 */

public interface Const {

    /**
     * 购买类型 套餐购买 选课购买
     */
    String TYPE_GOODS = "2";
    /**
     * Purchase type "1" is buying by course selection (plan); "2" above is buying a bundle
     * (goods).
     */
    String TYPE_PLAN = "1";
}
