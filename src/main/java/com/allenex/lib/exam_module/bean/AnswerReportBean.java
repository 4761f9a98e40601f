/*
 * Holds a paper's report for display. Every figure is kept as a String, so it must be parsed
 * before any arithmetic. The chapter and knowledge-point rows plug into an expandable multi-type
 * adapter. Chapters are top-level rows of type 0 and expand into knowledge points of type 1. The
 * buttom flags mark the final row so the list can draw its closing edge.
 */
package com.allenex.lib.exam_module.bean;

import com.allenex.lib.question_base.bean.QuestionBean;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The answer report of one submitted paper (v2/paper/getPaperReport): score or correct rate,
 * right and wrong counts, the questions with the user's answers and, when asked for (type "2"),
 * the right count per chapter and knowledge point.
 */
public class AnswerReportBean {
    /**
     * Score figures stay strings, so "" or a non-number must be handled wherever they are parsed.
     */
    private String score;
    private String totleScore;
    private String rightNum;
    private String wrongNum;
    /**
     * A string like the others, so any percentage formatting comes from the server value.
     */
    private String rightRate;
    private String examTime;
    /**
     * "true" when the analysis may be read from the report.
     */
    private String showAnalysis;
    /**
     * Filled only when the report was asked for per chapter; otherwise expect null or empty.
     */
    private List<ChapterListBean> chapterList;
    /**
     * The questions of the paper, in the report's order.
     */
    private List<QuestionBean> voMobileList;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotleScore() {
        return totleScore;
    }

    public void setTotleScore(String totleScore) {
        this.totleScore = totleScore;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }

    public String getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(String wrongNum) {
        this.wrongNum = wrongNum;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getShowAnalysis() {
        return showAnalysis;
    }

    public void setShowAnalysis(String showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    public List<QuestionBean> getVoMobileList() {
        return voMobileList;
    }

    public void setVoMobileList(List<QuestionBean> voMobileList) {
        this.voMobileList = voMobileList;
    }

    /**
     * A chapter row of the report list (item type 0); expanding it shows its knowledge points.
     */
    public static class ChapterListBean extends AbstractExpandableItem<ChapterListBean.KpListBean> implements MultiItemEntity {
        /**
         * Shown as the group header of the row.
         */
        private String chapterName;
        /**
         * The server's list; the adapter expands the sub items of AbstractExpandableItem, so these
         * must be added with addSubItem before the row can open.
         */
        private List<KpListBean> kpList;
        /**
         * The last row of the list.
         */
        private boolean buttom;

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public List<KpListBean> getKpList() {
            return kpList;
        }

        public void setKpList(List<KpListBean> kpList) {
            this.kpList = kpList;
        }

        public boolean isButtom() {
            return buttom;
        }

        public void setButtom(boolean buttom) {
            this.buttom = buttom;
        }

        /**
         * Type 0 picks the chapter layout in the multi-type adapter; knowledge points use 1.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * Level 0 makes this a top-level row when the adapter expands and collapses.
         */
        @Override
        public int getLevel() {
            return 0;
        }

        /**
         * A knowledge point of a chapter (item type 1): right answers of its questions.
         */
        public static class KpListBean implements MultiItemEntity {
            private String kpName;
            /**
             * Right answers out of questionCount, so the row's rate is rightCount over
             * questionCount; guard against a zero questionCount.
             */
            private int rightCount;
            private int questionCount;
            /**
             * Set on the client for the last knowledge point shown, like the chapter's flag.
             */
            private boolean buttom;

            public String getKpName() {
                return kpName;
            }

            public void setKpName(String kpName) {
                this.kpName = kpName;
            }

            public int getRightCount() {
                return rightCount;
            }

            public void setRightCount(int rightCount) {
                this.rightCount = rightCount;
            }

            public int getQuestionCount() {
                return questionCount;
            }

            public void setQuestionCount(int questionCount) {
                this.questionCount = questionCount;
            }

            public boolean isButtom() {
                return buttom;
            }

            public void setButtom(boolean buttom) {
                this.buttom = buttom;
            }

            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
