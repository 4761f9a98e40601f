/*
 * Holds one row of a home page list as a flat set of string fields. The fields fall into groups:
 * task, paper and exam, goods and sign-in, cc plan, lecture, and flags. Nothing here checks which
 * group is filled for a given row or converts any value, so times and counts stay exactly as
 * received. Only isSelf and isKey interpret anything: each turns a "1" flag into a boolean, next
 * to the string getters that return the raw flag.
 */
package com.allenex.lib.list_module.bean;

public class HomePageListBean {
    /**
     * type is stored and returned as is; no branch in this class depends on it.
     */
    private String type;
    private String taskId;
    private String taskName;
    private String endTime;
    private String paperId;
    private String paperName;
    private String examTime;
    /**
     * totalCount is text rather than a number, so any arithmetic or comparison needs a parse by
     * the caller, which must handle null or non-numeric text.
     */
    private String totalCount;
    private String goodsId;
    private String goodsName;
    private String teacherSignId;
    /**
     * signEndTime, signStartTime, signEndTimeWeek and the other time fields are plain strings with
     * no format enforced here.
     */
    private String signEndTime;
    private String paperUsed;
    private String showMode;
    private String showAnswer;
    private String showAnswerWay;
    private String userPlanId;
    private String userGoodsId;
    /**
     * The getter and setter for singKey use the same spelling as the field, so they stay paired
     * under that name.
     */
    private String singKey;
    private String signStartTime;
    private String signEndTimeWeek;

    /**
     * The cc plan fields sit beside goodsId and userPlanId; a row can carry either set, and this
     * class does not require either.
     */
    private String ccPlanId;
    private String ccPlanName;
    private String ccCourseSignId;

    /**
     * The lecture group holds lectureListenTime and uploadTime as strings like the other times,
     * alongside lectureId and lectureName.
     */
    private String lectureId;
    private String lectureName;
    private String lectureListenTime;
    private String uploadTime;

    /**
     * isKey and isSelf each have a string accessor pair and a boolean reader below. The boolean
     * readers are stricter than a plain non-null check.
     */
    private String isKey;
    private String isSelf;
    private String totalVideoTime;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getTeacherSignId() {
        return teacherSignId;
    }

    public void setTeacherSignId(String teacherSignId) {
        this.teacherSignId = teacherSignId;
    }

    public String getSingKey() {
        return singKey;
    }

    public void setSingKey(String singKey) {
        this.singKey = singKey;
    }

    public String getSignStartTime() {
        return signStartTime;
    }

    public void setSignStartTime(String signStartTime) {
        this.signStartTime = signStartTime;
    }

    public String getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(String signEndTime) {
        this.signEndTime = signEndTime;
    }

    public String getSignEndTimeWeek() {
        return signEndTimeWeek;
    }

    public void setSignEndTimeWeek(String signEndTimeWeek) {
        this.signEndTimeWeek = signEndTimeWeek;
    }

    public String getPaperUsed() {
        return paperUsed;
    }

    public void setPaperUsed(String paperUsed) {
        this.paperUsed = paperUsed;
    }

    public String getShowMode() {
        return showMode;
    }

    public void setShowMode(String showMode) {
        this.showMode = showMode;
    }

    public String getShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(String showAnswer) {
        this.showAnswer = showAnswer;
    }

    public String getShowAnswerWay() {
        return showAnswerWay;
    }

    public void setShowAnswerWay(String showAnswerWay) {
        this.showAnswerWay = showAnswerWay;
    }

    public String getUserGoodsId() {
        return userGoodsId;
    }

    public void setUserGoodsId(String userGoodsId) {
        this.userGoodsId = userGoodsId;
    }

    public String getUserPlanId() {
        return userPlanId;
    }

    public void setUserPlanId(String userPlanId) {
        this.userPlanId = userPlanId;
    }

    public String getCcPlanId() {
        return ccPlanId;
    }

    public void setCcPlanId(String ccPlanId) {
        this.ccPlanId = ccPlanId;
    }

    public String getCcPlanName() {
        return ccPlanName;
    }

    public void setCcPlanName(String ccPlanName) {
        this.ccPlanName = ccPlanName;
    }

    public String getCcCourseSignId() {
        return ccCourseSignId;
    }

    public void setCcCourseSignId(String ccCourseSignId) {
        this.ccCourseSignId = ccCourseSignId;
    }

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

    public String getLectureListenTime() {
        return lectureListenTime;
    }

    public void setLectureListenTime(String lectureListenTime) {
        this.lectureListenTime = lectureListenTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getIsKey() {
        return isKey;
    }

    public void setIsKey(String isKey) {
        this.isKey = isKey;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * True only for the exact string "1". For example "1" gives true, while "0", "true", " 1" or
     * null give false; the null check comes first, so a missing value cannot throw.
     */
    public boolean isSelf() {
        return isSelf != null && isSelf.equals("1");
    }

    /**
     * Same rule as isSelf: only "1" counts as set, and null gives false.
     */
    public boolean isKey() {
        return isKey != null && isKey.equals("1");
    }

    /**
     * totalVideoTime is kept as text; no unit or format is applied here.
     */
    public String getTotalVideoTime() {
        return totalVideoTime;
    }

    public void setTotalVideoTime(String totalVideoTime) {
        this.totalVideoTime = totalVideoTime;
    }
}
