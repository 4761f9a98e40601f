package com.allenex.lib.teacherbase_module.bean;

import java.util.List;

/**
 * The rule of a paper made automatically (examRule of v2/paper/genPaperByInfo): whether questions
 * are scored, the knowledge points, and per question type the count wanted.
 */
public class AutoUploadBean {
    private String isHaveScore;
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
     * A question type: its code and name, the count wanted (typed as text, read as a number; 0
     * when not a number) and the count the bank holds.
     */
    public static class QuestionInfoBean {
        private String questypeCode;
        private String quesName;
        private String count;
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
            try {
                return Integer.parseInt(count.trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }
    }
}
