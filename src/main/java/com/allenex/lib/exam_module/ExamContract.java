/*
 * MVP contract for an exam screen. The presenter loads a paper, a past record, wrong questions or
 * collected questions, toggles a question's collection and submits answers, and it reports results
 * through the view callbacks.
 */
package com.allenex.lib.exam_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;

public interface ExamContract {
    interface ExamView extends BaseContract.BaseView {
        void bindView(PaperBean paperBean);

        void setCollectSuccess(QuestionBean questionBean);

        void submitSuccess();

        /**
         * isNetError is true only when the failure was a network error, which lets the view treat
         * it apart from data or other errors.
         */
        void submitFail(boolean isNetError, Throwable t);

        void submitTempSuccess();

        void submitTempFail();
    }

    interface ExamPresenter extends BaseContract.BasePresenter<ExamView> {
        void getPaper();

        void getRecord();

        void getWrong();

        void getCollectionExercise();

        void collectQuestion(QuestionBean questionBean);

        //交卷
        void submitPaper();

        void submitTempPaper();

        void submitTempBackgroundPaper();
    }
}
