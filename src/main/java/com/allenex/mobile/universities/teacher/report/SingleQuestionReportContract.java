/*
 * Pairs the single-question report screen with its presenter: getData takes personPaperScoreIds,
 * the question id, the paper id and the class ids, and bindView receives the loaded question.
 */
package com.allenex.mobile.universities.teacher.report;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.question_base.bean.QuestionBean;

public interface SingleQuestionReportContract {
    interface SingleQuestionReportView extends BaseContract.BaseView{
        void bindView(QuestionBean questionBean);
    }

    interface SingleQuestionReportPresenter extends BaseContract.BasePresenter<SingleQuestionReportView>{
        void getData(String personPaperScoreIds, String questionId, String paperId, String paperUsed, String teacherClassGoodsId, String teacherClassCcId);
    }
}
