/*
 * Holds a paper fetched for viewing: its list of questions and three string fields, read and
 * written only through plain getters and setters. PaperListFragment reads voMobileList from a
 * response body of this shape to fill its list.
 */
package com.allenex.lib.exam_module.bean;

import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.List;

public class MobilePaperBean {

    private String spendTime;
    private String selectPaperID;
    private String examPersonSelectPaperId;
    /**
     * Stays null until set, so callers must check for null before iterating it.
     */
    private List<QuestionBean> voMobileList;

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public String getSelectPaperID() {
        return selectPaperID;
    }

    public void setSelectPaperID(String selectPaperID) {
        this.selectPaperID = selectPaperID;
    }

    public String getExamPersonSelectPaperId() {
        return examPersonSelectPaperId;
    }

    public void setExamPersonSelectPaperId(String examPersonSelectPaperId) {
        this.examPersonSelectPaperId = examPersonSelectPaperId;
    }

    public List<QuestionBean> getVoMobileList() {
        return voMobileList;
    }

    public void setVoMobileList(List<QuestionBean> voMobileList) {
        this.voMobileList = voMobileList;
    }
}
