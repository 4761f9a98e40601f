/*
 * Holds one unit test of a class as the server describes it, with its paper, its schedule and its
 * results. Every value except started stays text: times, counts, submitNumber and correctRate are
 * never computed here. started arrives as a boolean, so it is read directly rather than worked out
 * from startTime in this class.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A unit test of a class course (key unitTestingList); submitNumber is "submitted/students" and
 * correctRate a percentage such as "64.6%".
 */
public class UnitTestingBean {
    /** "1": activated */
    private String status;
    private String teacherPaperName;
    /** The start time has passed. */
    private boolean started;
    private String startTime;
    private String endTime;
    /** Minutes to answer. */
    private String examTime;
    /**
     * A count held as a string, so any arithmetic needs parsing first, and parsing fails on an
     * empty or non-numeric value.
     */
    private String totalCount;
    private String submitNumber;
    private String correctRate;
    private String paperId;
    private String paperUsed;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeacherPaperName() {
        return teacherPaperName;
    }

    public void setTeacherPaperName(String teacherPaperName) {
        this.teacherPaperName = teacherPaperName;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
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

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returned as sent, for example "12/30" for 12 submissions out of 30 students; no getter
     * splits it into numbers.
     */
    public String getSubmitNumber() {
        return submitNumber;
    }

    public void setSubmitNumber(String submitNumber) {
        this.submitNumber = submitNumber;
    }

    /**
     * Includes the percent sign, so parsing it as a number needs the sign removed first.
     */
    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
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
}
