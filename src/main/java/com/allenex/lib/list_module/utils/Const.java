/*
 * Holds shared String constants: Intent extra keys, plus status codes that are compared as
 * strings.
 */
package com.allenex.lib.list_module.utils;

public interface Const {
    String EXTRA_CCPLAN_ID = "extra_ccplan_id";
    String EXTRA_CCPLAN_NAME = "extra_ccplan_name";
    // 直播未开始
    String UN_START = "2";
    // 直播进行中
    String DOING = "1";
    //直播已结束
    String COMPLETE = "3";

    /**
     * The task codes overlap the live codes above: "2" means doing here but not started for a
     * live, so compare each value only against its own group.
     */
    String TYPE_TASK_DOING = "2";

    String TYPE_TASK_UN_START = "1";



    String EXTRA_DATA = "extra_data";
    String EXTRA_COURSE_ID = "extra_course_id";



    //扩展购买
    String EXTRA_GOODS_ID = "extra_goods_id";
    String EXTRA_GOODS_NAME = "extra_goods_name";

}
