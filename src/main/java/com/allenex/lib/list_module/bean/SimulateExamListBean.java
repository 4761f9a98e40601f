/*
 * Holds one simulated exam paper row: name, question count, used marker and id, all strings.
 */
package com.allenex.lib.list_module.bean;

public class SimulateExamListBean {
    private String paperName;
    /**
     * totalCount and paperUsed stay as text; any parsing or comparison is left to the caller.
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
