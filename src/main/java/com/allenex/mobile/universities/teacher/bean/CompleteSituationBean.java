/*
 * Data holder for one student row of a paper's completion list. An unfinished student's row may
 * leave spentTime and correctRate null.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * One student of a paper's completion list (keys completeList / noCompleteList): the name, and for
 * a finished paper the minutes spent and the right rate (e.g. "75%").
 */
public class CompleteSituationBean {
    private String realName;
    private String spentTime;
    /**
     * Kept with its percent sign, so strip it before any number parse.
     */
    private String correctRate;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSpentTime() {
        return spentTime;
    }

    public void setSpentTime(String spentTime) {
        this.spentTime = spentTime;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }
}
