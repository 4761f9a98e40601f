/*
 * Holds the name and student number that getStudentInfo passes to the view.
 */
package com.allenex.lib.list_module.bean

class CourseIntoClassUserInfo {
    var userName: String = ""
    var studentNum: String = ""
}
