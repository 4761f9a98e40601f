/*
 * A plain holder of the paper rule: knowledge point ids plus one QuestionInfoBean per question
 * type; only setCount converts anything.
 */
package com.allenex.lib.teacherbase_module.bean;

import java.util.List;

/**
 * The rule of an automatic paper (examRule of genPaperByInfo): the knowledge points and, per
 * question type, how many questions to draw.
 */
public class AutoUploadBean {
    /**
     * Kept as text exactly as set; nothing here reads it as a flag.
     */
    private String isHaveScore;
    /**
     * The array is stored and returned as the same object.
     */
    private String[] kpId;
    private List<QuestionInfoBean> questionInfo;

    public String getIsHaveScore() {
        return isHaveScore;
    }

    public void setIsHaveScore(String isHaveScore) {
        this.isHaveScore = isHaveScore;
    }

    public String[] getKpId() {
        return kpId;
    }

    public void setKpId(String[] kpId) {
        this.kpId = kpId;
    }

    public List<QuestionInfoBean> getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(List<QuestionInfoBean> questionInfo) {
        this.questionInfo = questionInfo;
    }

    /**
     * One question type: its code and name, the count asked for (typed as text, read as a
     * number) and the bank's count.
     */
    public static class QuestionInfoBean {
        private String questypeCode;
        private String quesName;
        /**
         * Stays 0 until setCount parses a value into it.
         */
        private int count;
        private int questionCount;

        public String getQuestypeCode() {
            return questypeCode;
        }

        public void setQuestypeCode(String questypeCode) {
            this.questypeCode = questypeCode;
        }

        public String getQuesName() {
            return quesName;
        }

        public void setQuesName(String quesName) {
            this.quesName = quesName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(String count) {
            // Integer.parseInt neither trims nor accepts empty text: "05" gives 5, but "", " 5" or
            // "5.0" throw NumberFormatException and leave the old count in place.
            this.count = Integer.parseInt(count);
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }
    }
}
