/*
 * Data holder for one entry of a goods class's task list. It holds published and unpublished tasks
 * alike, told apart by isPublish. Every field is text and is null when its key is absent.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A homework task of a goods class (key taskList); isPublish "0"/"1", isStart "0" not started,
 * "1" started, "2" finished; submitNumber "submitted/students", correctRate e.g. "85.5%".
 */
public class ConfigureTaskBean {
    private String taskId;
    private String taskName;
    private String totalCount;
    /**
     * "0" or "1"; compare as text, e.g. "1".equals(getIsPublish()).
     */
    private String isPublish;
    /**
     * Like isPublish, this is a code held as text, not a number.
     */
    private String isStart;
    private String startTime;
    private String endTime;
    /**
     * Kept as sent, like startTime and endTime.
     */
    private String createTime;
    /**
     * Kept with its percent sign: "85.5%" has to lose the "%" before Double.parseDouble.
     */
    private String correctRate;
    /**
     * Two counts in one string: "12/30" split at "/" gives 12 submitted out of 30 students.
     */
    private String submitNumber;
    private String paperId;
    private String paperUsed;
    private String courseId;
    private String formMode;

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

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public String getIsStart() {
        return isStart;
    }

    public void setIsStart(String isStart) {
        this.isStart = isStart;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public String getSubmitNumber() {
        return submitNumber;
    }

    public void setSubmitNumber(String submitNumber) {
        this.submitNumber = submitNumber;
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

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getFormMode() {
        return formMode;
    }

    public void setFormMode(String formMode) {
        this.formMode = formMode;
    }
}
