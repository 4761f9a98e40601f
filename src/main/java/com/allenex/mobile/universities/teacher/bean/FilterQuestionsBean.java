/*
 * One page of a question-bank search result. getList gives the PageInterface the same list as
 * getQuestionList. total counts every match, not just this page, and stays 0 when absent.
 */
package com.allenex.mobile.universities.teacher.bean;

import com.allenex.lib.base_module.view.listview.page.PageInterface;
import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.List;

/**
 * One page of a question bank search (v2/question/listQuestionInfo) and the count of all matches.
 */
public class FilterQuestionsBean implements PageInterface<QuestionBean> {
    private List<QuestionBean> questionList;
    private int total;

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionBean> questionList) {
        this.questionList = questionList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public List<QuestionBean> getList() {
        // The same reference as questionList, which may be null.
        return questionList;
    }
}
