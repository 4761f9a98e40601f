/*
 * Holds one course's collected lectures; the course keeps its id and name, and each lecture its id
 * and name.
 */
package com.allenex.lib.list_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One course of a goods with the lectures the student collected in it.
 */
public class CollectCourseDetailBean {

    private String courseId;
    private String courseName;
    /**
     * The lectures in this course; it may be null or empty when nothing is collected.
     */
    private List<CollectListBean> collectList;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<CollectListBean> getCollectList() {
        return collectList;
    }

    public void setCollectList(List<CollectListBean> collectList) {
        this.collectList = collectList;
    }

    /**
     * A collected lecture.
     */
    public static class CollectListBean implements Serializable {
        /**
         * Only this inner class is Serializable, so a single lecture can be put into an Intent or
         * Bundle extra while the outer course cannot.
         */
        private String lectureId;
        private String lectureName;

        public String getLectureId() {
            return lectureId;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public String getLectureName() {
            return lectureName;
        }

        public void setLectureName(String lectureName) {
            this.lectureName = lectureName;
        }
    }
}
