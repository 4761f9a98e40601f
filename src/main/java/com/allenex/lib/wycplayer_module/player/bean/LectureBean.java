/*
 * Serializable catalogue row that doubles as a list adapter item. getItemType always reports 1, so
 * adapters built on MultiItemEntity can draw lectures with a different layout from chapter rows.
 * Fields change only through their setters, with no checks or derived values.
 */
package com.allenex.lib.wycplayer_module.player.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A lecture of the catalogue (level-1 row). Times from the server: lectureListenTime and
 * totalTime in seconds, uploadTime in milliseconds. position/mainPosition (index in its chapter,
 * chapter index), cwCourseId, chapterId and type (1 new, 2 old course) are filled in by the app.
 */
public class LectureBean implements MultiItemEntity, Serializable {
    /**
     * The same id a LectureStudyLog stores as coursewareId.
     */
    private String lectureId;
    private String lectureName;
    private int isKey;
    private int isSelf;
    /**
     * Seconds, so it is compared directly with totalTime; multiply by 1000 before comparing with
     * uploadTime or a player position in milliseconds.
     */
    private long lectureListenTime;
    private long totalTime;
    private long uploadTime;
    private String cwCourseId;
    private String chapterId;
    /**
     * With mainPosition it locates the row: index within the chapter's lecture list plus the
     * chapter's index.
     */
    private int position;
    private int mainPosition;
    /**
     * Stays 0 until the app sets it, a value that is neither new nor old course.
     */
    private int type;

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

    public int getIsKey() {
        return isKey;
    }

    public void setIsKey(int isKey) {
        this.isKey = isKey;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public long getLectureListenTime() {
        return lectureListenTime;
    }

    public void setLectureListenTime(long lectureListenTime) {
        this.lectureListenTime = lectureListenTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getCwCourseId() {
        return cwCourseId;
    }

    public void setCwCourseId(String cwCourseId) {
        this.cwCourseId = cwCourseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMainPosition() {
        return mainPosition;
    }

    public void setMainPosition(int mainPosition) {
        this.mainPosition = mainPosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
