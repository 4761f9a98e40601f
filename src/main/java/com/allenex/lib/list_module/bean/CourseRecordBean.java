/*
 * Holds listening progress for one lecture: identifying strings, lastListenTime and totalTime as
 * ints, and an upload time as a long, each with a getter and setter.
 */
package com.allenex.lib.list_module.bean;

public class CourseRecordBean {

    private int lastListenTime;
    private String lectureNo;
    private String lectureName;
    private String lectureId;
    private int totalTime;

    public int getLastListenTime() {
        return lastListenTime;
    }

    public void setLastListenTime(int lastListenTime) {
        this.lastListenTime = lastListenTime;
    }

    public String getLectureNo() {
        return lectureNo;
    }

    public void setLectureNo(String lectureNo) {
        this.lectureNo = lectureNo;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Alias for lastListenTime: getLectureListenTime and getLastListenTime read the same field,
     * and either setter overwrites it, so a value set through one is seen through the other.
     */
    public int getLectureListenTime() {
        return lastListenTime;
    }

    public void setLectureListenTime(int lectureListenTime) {
        this.lastListenTime = lectureListenTime;
    }
     /**
      * Defaults to 0 when never set.
      */
     private long uploadTime;

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
