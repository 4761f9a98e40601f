/*
 * One list pairing a question type id with the bank's count for that type; the class only holds
 * values and checks nothing.
 */
package com.allenex.lib.teacherbase_module.bean;

import java.util.List;

/**
 * How many questions of each type the bank holds for the chosen knowledge points.
 */
public class CheckQuestionNumBean {
    /**
     * Null until set.
     */
    private List<QuestionCountListBean> questionCountList;

    public List<QuestionCountListBean> getQuestionCountList() {
        return questionCountList;
    }

    public void setQuestionCountList(List<QuestionCountListBean> questionCountList) {
        this.questionCountList = questionCountList;
    }

    public static class QuestionCountListBean {
        private String questionTypeId;
        /**
         * Stays 0 until set.
         */
        private int questionCount;

        public String getQuestionTypeId() {
            return questionTypeId;
        }

        public void setQuestionTypeId(String questionTypeId) {
            this.questionTypeId = questionTypeId;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }
    }
}
