/*
 * Loads one question's report and passes it to the view. As in PaperReportPresenter, a
 * shared-preference flag picks the Cc or regular endpoint and so decides which class id is sent.
 * Loading is shown through the view, the response is unwrapped, and the question is bound before
 * content is shown. Failures go to SimpleDealThrowable.
 */
package com.allenex.mobile.universities.teacher.report;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.functions.Consumer;

public class SingleQuestionReportPresenter extends BaseRxPresenter<SingleQuestionReportContract.SingleQuestionReportView> implements SingleQuestionReportContract.SingleQuestionReportPresenter {
    TeacherGoodsListApiService apiService;

    public SingleQuestionReportPresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData(String personPaperScoreIds, String questionId, String paperId, String paperUsed, String teacherClassGoodsId, String teacherClassCcId) {
        // Both endpoints take personPaperScoreIds, questionId, paperId and paperUsed; only the
        // last argument differs, being teacherClassCcId or teacherClassGoodsId.
        addSubscribe((BaseSp.getInstance().isTeacherCcPlan() ? apiService.getCcPersonReport(personPaperScoreIds, questionId, paperId, paperUsed, teacherClassCcId) :
                apiService.getPersonReport(personPaperScoreIds, questionId, paperId, paperUsed, teacherClassGoodsId))
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .subscribe(new Consumer<QuestionBean>() {
                    @Override
                    public void accept(QuestionBean beans) throws Exception {
                        // Unlike the paper report, there is no empty check: whatever question
                        // arrives is bound.
                        mView.bindView(beans);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
