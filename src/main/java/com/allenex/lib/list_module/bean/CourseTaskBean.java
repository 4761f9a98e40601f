/*
 * Data holder for one course task. It covers identity and timing (task id, name, start, end and
 * task time), progress (taskStatus, isSubmit), the linked paper (paperId, paperUsed,
 * personPaperScoreId, totalCount) and display settings (showMode, showAnswer, showAnswerWay,
 * viewReportStatus). Every field is a String read and written through a plain getter and setter
 * with no validation.
 */
package com.allenex.lib.list_module.bean;

public class CourseTaskBean {

    private String taskId;
    private String taskName;
    /**
     * Start and end times are independent text values; their ordering and format are not checked
     * here.
     */
    private String startTime;
    private String endTime;
    private String taskStatus;
    /**
     * A flag held as text, not a boolean, so callers compare string values.
     */
    private String isSubmit;
    private String paperId;
    private String paperUsed;
    private String personPaperScoreId;
    /**
     * totalCount is text, so arithmetic on it needs parsing.
     */
    private String totalCount;
    private String taskTime;

    /**
     * Unlike CourseTestBean, these display getters return null when unset rather than an empty
     * string, so callers must null-check before comparing.
     */
    private String showMode;
    private String showAnswer;
    private String showAnswerWay;
    private String viewReportStatus;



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

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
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

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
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

    public String getViewReportStatus() {
        return viewReportStatus;
    }

    public void setViewReportStatus(String viewReportStatus) {
        this.viewReportStatus = viewReportStatus;
    }
}
