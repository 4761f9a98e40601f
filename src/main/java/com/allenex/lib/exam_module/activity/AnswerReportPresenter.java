/*
 * Fetches the answer report and turns it into the paper that the answer sheet shows. The request
 * runs through the loading and common response transformers. The map step first hands the raw
 * report to the view. When the report has questions, it also fills the exam provider's shared
 * paper with them, setting on each question whether answers can be selected and whether the right
 * and user answers are shown. The subscriber binds that shared paper and switches the view to
 * content, and errors go to the view through SimpleDealThrowable.
 */
package com.allenex.lib.exam_module.activity;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.exam_module.bean.AnswerReportBean;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class AnswerReportPresenter extends BaseRxPresenter<AnswerReportContract.AnswerReportView> implements AnswerReportContract.AnswerReportPresenter {
    ExamApiService apiService;
    ExamProviderImp examProviderImp;

    public AnswerReportPresenter(ExamApiService apiService, ExamProviderImp examProviderImp) {
        this.apiService = apiService;
        this.examProviderImp = examProviderImp;
    }

    /**
     * 获取数据
     *
     * @param personPaperScoreId 个人试卷id
     */
    @Override
    public void getPaperReport(String personPaperScoreId, String paperUsed, String type) {
        addSubscribe(apiService.getPaperReport(personPaperScoreId, paperUsed, type).compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .map(new Function<AnswerReportBean, PaperBean>() {
                    @Override
                    public PaperBean apply(AnswerReportBean answerReportBean) {
                        // Runs inside map, so setAnswerReport always comes before bindView for the
                        // same response.
                        mView.setAnswerReport(answerReportBean);
                        if (answerReportBean.getVoMobileList() != null) {
                            examProviderImp.getPaperBean().initPaper(answerReportBean.getVoMobileList(), new QuestionBean.OnPrepareQuestion() {
                                @Override
                                public void prepareQuestion(QuestionBean question) {
                                    question.setCanSelectAnswer(examProviderImp.isCanAnswer());
                                    question.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
                                }
                            });
                        }
                        // Returned even when the report has no question list, so the view then
                        // binds whatever paper the provider already holds.
                        return examProviderImp.getPaperBean();
                    }
                })
                .subscribe(new Consumer<PaperBean>() {
                    @Override
                    public void accept(PaperBean paperBean) throws Exception {
                        mView.bindView(paperBean);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
