/*
 * Plain bean with getters and setters only: the same type carries the parsed catalogue and the
 * cached database row, and nothing here keeps content in step with the parsed fields.
 */
package com.allenex.lib.wycplayer_module.player.bean;

import java.util.List;

/**
 * A course's catalogue (body of the course-info endpoints) and, as a row of the player database,
 * its cached copy: userId + cwCourseId identify the row, content holds the whole JSON.
 */
public class CourseBean {
    private long id;
    private String userId;
    private String cwCourseId;
    /**
     * Whole catalogue JSON as text, stored with the row; the fields below are not derived from it
     * in this class.
     */
    private String content;
    private String courseName;
    private String ccCourseId;
    /** 1: the lectures are grouped in chapters. */
    private int isHaveChapter;
    private String lastListenLectureId;
    /**
     * Stays null until a parser or caller sets it, so readers should check before iterating.
     */
    private List<ChapterBean> chapterList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCwCourseId() {
        return cwCourseId;
    }

    public void setCwCourseId(String cwCourseId) {
        this.cwCourseId = cwCourseId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCcCourseId() {
        return ccCourseId;
    }

    public void setCcCourseId(String ccCourseId) {
        this.ccCourseId = ccCourseId;
    }

    public int getIsHaveChapter() {
        return isHaveChapter;
    }

    public void setIsHaveChapter(int isHaveChapter) {
        this.isHaveChapter = isHaveChapter;
    }

    public String getLastListenLectureId() {
        return lastListenLectureId;
    }

    public void setLastListenLectureId(String lastListenLectureId) {
        this.lastListenLectureId = lastListenLectureId;
    }

    public List<ChapterBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterBean> chapterList) {
        this.chapterList = chapterList;
    }
}
