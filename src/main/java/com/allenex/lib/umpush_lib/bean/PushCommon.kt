/*
 * Holds the common display fields of a push: names, answer display settings and times, all kept as
 * strings that default to empty.
 */
package com.allenex.lib.umpush_lib.bean

class PushCommon {

    var teacherName: String = ""
    var paperName: String = ""
    var planName: String = ""
    var showAnswer: String = ""
    var showMode: String = ""
    var endTime: String = ""
    var examTime: String = ""
    var paperUsed: String = ""
    var paperId: String = ""
    var taskId: String = ""
    var showAnswerWay: String = ""

}
