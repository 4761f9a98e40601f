/*
 * Holds the course list for a goods item and the id of the course last listened to. Each entry
 * pairs a course id and name with a separate cwCourseId.
 */
package com.allenex.lib.list_module.bean;

import java.util.List;

public class ListGoodsCourse {

    /**
     * A primitive int, so when no value is set it reads as 0 rather than null.
     */
    private int lastListenCourseId;
    private List<GoodsCourseListBean> goodsCourseList;

    public int getLastListenCourseId() {
        return lastListenCourseId;
    }

    public void setLastListenCourseId(int lastListenCourseId) {
        this.lastListenCourseId = lastListenCourseId;
    }

    public List<GoodsCourseListBean> getGoodsCourseList() {
        return goodsCourseList;
    }

    public void setGoodsCourseList(List<GoodsCourseListBean> goodsCourseList) {
        this.goodsCourseList = goodsCourseList;
    }

    /**
     * One course entry; both of its ids are ints and default to 0 when absent.
     */
    public static class GoodsCourseListBean {
        private int courseId;
        private String courseName;
        /**
         * Kept apart from courseId; the two ids are set and read independently.
         */
        private int cwCourseId;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getCwCourseId() {
            return cwCourseId;
        }

        public void setCwCourseId(int cwCourseId) {
            this.cwCourseId = cwCourseId;
        }
    }
}
