/*
 * Response body for the join-class request, read by the presenter after a join succeeds.
 */
package com.allenex.lib.list_module.bean

import com.alibaba.fastjson.annotation.JSONField

class CourseIntoClassStudentInfo {
    @set:JSONField(name = "isInfd")
    var isInfd: String = ""
    /**
     * 是否补充照片，是否必填(0-不必填，1-必填)
     */
    @set:JSONField(name = "isMustSupply")
    var isMustSupply: Int = 0
    /**
     * Lazy, so it is computed once on first read and cached; only 1 gives true.
     */
    val isMust: Boolean by lazy { isMustSupply == 1 }

    var partnerName: String = ""
    //合作系统id
    var partnerId: String = ""
}
