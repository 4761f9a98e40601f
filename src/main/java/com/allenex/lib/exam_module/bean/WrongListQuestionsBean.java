/*
 * Holds one page of wrong questions in the shape the paging list expects. The same list is exposed
 * twice: once under its JSON name and once through PageInterface.
 */
package com.allenex.lib.exam_module.bean;

import com.allenex.lib.base_module.view.listview.page.PageInterface;
import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.List;

/**
 * One page of a knowledge point's wrong questions (v2/question/listWrongByKpId,
 * listByKpIdsAndType) and the count of all of them.
 */
public class WrongListQuestionsBean implements PageInterface<QuestionBean> {
    private List<QuestionBean> questionList;
    private int total;

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionBean> questionList) {
        this.questionList = questionList;
    }

    /**
     * Returns the same list as getQuestionList, so a null page stays null here too.
     */
    @Override
    public List<QuestionBean> getList() {
        return questionList;
    }

    /**
     * Counts all matching questions, not this page's size, so the pager can tell when there is
     * nothing more to load.
     */
    @Override
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
