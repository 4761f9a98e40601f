/*
 * Holds one page of practice records as parsed from the server and exposes total and list to the
 * paging list through PageInterface. Each ListBean carries its values, numbers included, as
 * display strings.
 */
package com.allenex.lib.list_module.bean;

import com.allenex.lib.base_module.view.listview.page.PageInterface;

import java.util.List;

/**
 * The student's practice records; total is the number of records in the list.
 */
public class PracticeRecordBean implements PageInterface<PracticeRecordBean.ListBean> {

    /**
     * Reported by getTotal to the paging code; nothing here keeps it equal to list.size(), since
     * the two setters are independent.
     */
    private int total;
    /**
     * May be null until set; getList hands back this same reference, not a copy.
     */
    private List<ListBean> list;

    @Override
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record: type "1" homework, "2" test, "3" practice; correctRate like "85%".
     */
    public static class ListBean {
        /**
         * Every value is kept as the received text, so score, totalCount and spentTime must be
         * parsed by any caller that needs numbers.
         */
        private String goodsName;
        private String type;
        private String correctRate;
        private String score;
        private String examTime;
        private String spentTime;
        private String totalCount;
        private String paperName;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(String correctRate) {
            this.correctRate = correctRate;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getExamTime() {
            return examTime;
        }

        public void setExamTime(String examTime) {
            this.examTime = examTime;
        }

        public String getSpentTime() {
            return spentTime;
        }

        public void setSpentTime(String spentTime) {
            this.spentTime = spentTime;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }
    }
}
