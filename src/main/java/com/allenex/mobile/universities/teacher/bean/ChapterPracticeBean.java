/*
 * Data holder for one paper of a course's practice or simulated-exam list. Each field is text and
 * null when its key is absent.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A chapter practice or simulated exam paper of a course (key paperList).
 */
public class ChapterPracticeBean {
    private String paperName;
    /**
     * A count as text; parse it before doing any arithmetic.
     */
    private String totalCount;
    private String paperUsed;
    private String paperId;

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

    public String getPaperUsed() {
        return paperUsed;
    }

    public void setPaperUsed(String paperUsed) {
        this.paperUsed = paperUsed;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }
}
