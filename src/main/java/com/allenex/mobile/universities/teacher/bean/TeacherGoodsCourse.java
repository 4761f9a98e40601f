/*
 * Holds a course name together with two string ids, a courseId and a cwCourseId, which are set and
 * read independently.
 */
package com.allenex.mobile.universities.teacher.bean;

public class TeacherGoodsCourse {

    private String courseName;
    private String cwCourseId;
    private String courseId;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCwCourseId() {
        return cwCourseId;
    }

    public void setCwCourseId(String cwCourseId) {
        this.cwCourseId = cwCourseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
