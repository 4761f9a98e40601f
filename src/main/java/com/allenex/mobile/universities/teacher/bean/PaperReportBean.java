/*
 * Holds a paper report as plain fields with getters and setters. The report has overall figures
 * for a task, such as submit count, total students, rate and time range. It also has a list of
 * parts, one per question type, and each part holds its own per-question results. No method
 * computes or checks anything, so every value is exactly what was last set, and lists or strings
 * stay null until they are set.
 */
package com.allenex.mobile.universities.teacher.bean;

import java.util.List;

public class PaperReportBean {

    /**
     * Kept as a String, so any formatting comes from the source; it is not derived here from
     * submitCount and totalStudent.
     */
    private String rate;
    /**
     * A String here, although PartListBean keeps its questionCount as an int.
     */
    private String questionCount;
    private int submitCount;
    private int totalStudent;
    /**
     * The start and end times are kept as raw strings with no parsing or ordering check.
     */
    private String taskName;
    private String startTime;
    private String endTime;
    private int teacherClassGoodsId;
    /**
     * All the ids are held in one String; nothing here splits it.
     */
    private String personPaperScoreIds;
    /**
     * Null until set; callers iterating the parts must handle that.
     */
    private List<PartListBean> partList;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public int getTotalStudent() {
        return totalStudent;
    }

    public void setTotalStudent(int totalStudent) {
        this.totalStudent = totalStudent;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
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

    public int getTeacherClassGoodsId() {
        return teacherClassGoodsId;
    }

    public void setTeacherClassGoodsId(int teacherClassGoodsId) {
        this.teacherClassGoodsId = teacherClassGoodsId;
    }

    public String getPersonPaperScoreIds() {
        return personPaperScoreIds;
    }

    public void setPersonPaperScoreIds(String personPaperScoreIds) {
        this.personPaperScoreIds = personPaperScoreIds;
    }

    public List<PartListBean> getPartList() {
        return partList;
    }

    public void setPartList(List<PartListBean> partList) {
        this.partList = partList;
    }

    /**
     * One section of the paper, grouped by question type, giving the type name, its numeric code,
     * the question count, a score and the questions.
     */
    public static class PartListBean {

        private String quesTypeName;
        private int quesTypeCode;
        private int questionCount;
        /**
         * A double, so fractional scores are kept.
         */
        private double questionScore;
        /**
         * Per-question results for this part; null until set.
         */
        private List<QuestionListBean> questionList;

        public String getQuesTypeName() {
            return quesTypeName;
        }

        public void setQuesTypeName(String quesTypeName) {
            this.quesTypeName = quesTypeName;
        }

        public int getQuesTypeCode() {
            return quesTypeCode;
        }

        public void setQuesTypeCode(int quesTypeCode) {
            this.quesTypeCode = quesTypeCode;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public double getQuestionScore() {
            return questionScore;
        }

        public void setQuestionScore(double questionScore) {
            this.questionScore = questionScore;
        }

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<QuestionListBean> questionList) {
            this.questionList = questionList;
        }

        /**
         * Results for a single question, including the submissions, how many were right, an answer
         * string and a correct-rate string.
         */
        public static class QuestionListBean {

            private int questionId;
            private double score;
            private int submitCount;
            private int rightCount;
            private String answer;
            /**
             * Stored independently of rightCount and submitCount; the class keeps the two in step
             * only if the caller does.
             */
            private String rightRate;

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public int getSubmitCount() {
                return submitCount;
            }

            public void setSubmitCount(int submitCount) {
                this.submitCount = submitCount;
            }

            public int getQuestionId() {
                return questionId;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public String getRightRate() {
                return rightRate;
            }

            public void setRightRate(String rightRate) {
                this.rightRate = rightRate;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getRightCount() {
                return rightCount;
            }

            public void setRightCount(int rightCount) {
                this.rightCount = rightCount;
            }
        }
    }
}
