/*
 * MVP contract for the analysis screen: getData fetches the paper and answers with bindView, and
 * collectQuestion toggles a question's collection and answers with setCollectSuccess.
 */
package com.allenex.lib.exam_module.activity;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;

public interface ExamAnalysisContract {

    interface ExamAnalysisView extends BaseContract.BaseView {
        void bindView(PaperBean paperBean);

        void setCollectSuccess(QuestionBean questionBean);

    }

    interface ExamAnalysisPresenter extends BaseContract.BasePresenter<ExamAnalysisView> {
        void collectQuestion(QuestionBean questionBean);

        void getData(PaperBean paperBean, String personPaperScoreId, String showType, boolean isShowWrong);

    }
}
