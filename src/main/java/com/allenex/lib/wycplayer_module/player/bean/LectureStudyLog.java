/*
 * Plain row and upload entry with getters and setters only. All fields other than id, currentTime
 * and status are strings, so callers format times and flags before setting them. coursewareId has
 * no setter of its own: setLectureId writes it, so code that pairs getters and setters by name
 * sees it as read-only.
 */
package com.allenex.lib.wycplayer_module.player.bean;

/**
 * What a student watched of one lecture, kept in the player database until uploaded (status 0
 * pending, 1 uploaded) and sent as one entry of the upload. coursewareId is the lecture id,
 * courseId the ccCourseId; times in seconds except currentTime (ms, when last saved).
 */
public class LectureStudyLog {
    /**
     * Database row id, 0 until the row has been stored.
     */
    private long id;
    private String userId;
    private String courseId;
    private String coursewareId;
    private String dateBeginTimeStr;
    private String dateEndTimeStr;
    /**
     * Held as a string for the upload, though it is a length of time; callers convert it before
     * any arithmetic.
     */
    private String minutesTime;
    /**
     * Milliseconds, unlike the second-based fields, so mixing the two needs a factor of 1000.
     */
    private long currentTime;
    private String coursewareType;
    private String source;
    private String accomplished;
    private String type;
    /**
     * Rows still at 0 are those yet to send; the upload step sets 1 afterwards.
     */
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    /**
     * The lecture the log is about: stored as coursewareId.
     */
    public void setLectureId(String lectureId) {
        this.coursewareId = lectureId;
    }

    public String getDateBeginTimeStr() {
        return dateBeginTimeStr;
    }

    public void setDateBeginTimeStr(String dateBeginTimeStr) {
        this.dateBeginTimeStr = dateBeginTimeStr;
    }

    public String getDateEndTimeStr() {
        return dateEndTimeStr;
    }

    public void setDateEndTimeStr(String dateEndTimeStr) {
        this.dateEndTimeStr = dateEndTimeStr;
    }

    public String getMinutesTime() {
        return minutesTime;
    }

    public void setMinutesTime(String minutesTime) {
        this.minutesTime = minutesTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getCoursewareType() {
        return coursewareType;
    }

    public void setCoursewareType(String coursewareType) {
        this.coursewareType = coursewareType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAccomplished() {
        return accomplished;
    }

    public void setAccomplished(String accomplished) {
        this.accomplished = accomplished;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
