package com.allenex.lib.teacherbase_module.bean;

/**
 * One question of a saved task's change list: its id, its first knowledge point and its status,
 * "1" kept, "2" added, "3" removed.
 */
public class SaveQuestionBean {
    private String questionId;
    private String kpId;
    private String status;

    public SaveQuestionBean(String questionId, String kpId, String status) {
        this.questionId = questionId;
        this.kpId = kpId;
        this.status = status;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getKpId() {
        return kpId;
    }

    public String getStatus() {
        return status;
    }
}
