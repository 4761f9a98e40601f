/*
 * Data holder for one course test paper: name, time window, status and submission flag, paper
 * identifiers, question count and exam time, and the display settings that control answers and
 * reports. All fields are Strings with plain setters. The three display getters differ from the
 * rest in never returning null.
 */
package com.allenex.lib.list_module.bean;

public class CourseTestBean {

    private String paperName;
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String paperStatus;//试卷状态
    private String isSubmit;//是否提交
    private String paperId;//试卷id
    private String paperUsed;//试卷用途
    /**
     * Stored as given; nothing here checks it against paperId.
     */
    private String personPaperScoreId;
    private String totalCount;
    /**
     * Kept separate from startTime and endTime, with no link among the three enforced.
     */
    private String examTime;
    private String showMode;//是否显示
    private String showAnswer;//是否显示答案
    private String showAnswerWay;//显示答案的方式
    private String viewReportStatus;


    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(String paperStatus) {
        this.paperStatus = paperStatus;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperUsed() {
        return paperUsed;
    }

    public void setPaperUsed(String paperUsed) {
        this.paperUsed = paperUsed;
    }

    public String getPersonPaperScoreId() {
        return personPaperScoreId;
    }

    public void setPersonPaperScoreId(String personPaperScoreId) {
        this.personPaperScoreId = personPaperScoreId;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getShowMode() {
        // Maps null to an empty string, so callers can call equals on the result without a null
        // check; for example, an unset showMode reads as "" rather than null.
        return showMode == null?"":showMode;
    }

    public void setShowMode(String showMode) {
        this.showMode = showMode;
    }

    public String getShowAnswer() {
        // Same null-to-empty mapping as getShowMode.
        return showAnswer == null ?"":showAnswer;
    }

    public void setShowAnswer(String showAnswer) {
        this.showAnswer = showAnswer;
    }

    public String getShowAnswerWay() {
        // Same null-to-empty mapping, so an unset answer mode compares as "".
        return showAnswerWay == null ?"":showAnswerWay;
    }

    public void setShowAnswerWay(String showAnswerWay) {
        this.showAnswerWay = showAnswerWay;
    }

    public String getViewReportStatus() {
        // Unlike the three display getters above, this returns null when unset.
        return viewReportStatus;
    }

    public void setViewReportStatus(String viewReportStatus) {
        this.viewReportStatus = viewReportStatus;
    }
}
