/*
 * Mutable holder for one practice record: thirteen String properties, each read and written
 * through a plain getter and setter pair with no checks or conversion. Every field starts as null
 * and stays null until its setter runs, so callers must handle null for any value the source did
 * not supply. No field is derived from another; setting score, for example, leaves totalScore and
 * correctRate untouched.
 */
package com.allenex.lib.list_module.bean;

public class CcPlanPracticeRecordBean {

    /**
     * Held as text like every other field here, so any numeric or percentage reading, and handling
     * of a malformed value, is left to whoever calls getCorrectRate.
     */
    private String correctRate;
    private String examTime;
    private String paperId;
    private String paperName;
    private String paperUsed;
    /**
     * Stored independently of paperId, and nothing here checks that the two refer to the same
     * record.
     */
    private String personPaperScoreId;
    /**
     * score and totalScore are separate strings with no derived link, so any ratio between them
     * must be computed by the caller after parsing both.
     */
    private String score;
    private String showAnswerWay;
    private String showMode;
    private String spentTime;
    private String totalNum;
    private String totalScore;
    private String viewReportStatus;

    public String getShowAnswerWay() {
        return showAnswerWay;
    }

    public void setShowAnswerWay(String showAnswerWay) {
        this.showAnswerWay = showAnswerWay;
    }

    public String getShowMode() {
        return showMode;
    }

    public void setShowMode(String showMode) {
        this.showMode = showMode;
    }

    public String getPaperUsed() {
        return paperUsed;
    }

    public void setPaperUsed(String paperUsed) {
        this.paperUsed = paperUsed;
    }

    public String getSpentTime() {
        return spentTime;
    }

    public void setSpentTime(String spentTime) {
        this.spentTime = spentTime;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getViewReportStatus() {
        return viewReportStatus;
    }

    public void setViewReportStatus(String viewReportStatus) {
        this.viewReportStatus = viewReportStatus;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPersonPaperScoreId() {
        return personPaperScoreId;
    }

    public void setPersonPaperScoreId(String personPaperScoreId) {
        this.personPaperScoreId = personPaperScoreId;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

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
}
