/*
 * Data holder for one entry of a plan's unpublished-task list. All fields are text and null when
 * absent. It lacks the start, end, rate and submission fields of the published form.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * An unpublished homework task of a class plan (key taskList); taskType "1" hides the time, "2"
 * shows createTime.
 */
public class CcUnPublishedBean {
    private String taskId;
    private String taskName;
    /**
     * A count as text; check it before parsing.
     */
    private String totalCount;
    /**
     * "1" or "2", compared as text. With "1", createTime is not shown even if present.
     */
    private String taskType;
    /**
     * Shown only for taskType "2"; it is kept as sent.
     */
    private String createTime;
    private String paperId;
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

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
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
