/*
 * Builds the answer-analysis version of an exam paper for the view, and lets the view collect or
 * uncollect a question. getData either fetches the paper from the API when the passed paper has no
 * questions, or reuses the passed paper. In both cases it derives a new PaperBean that holds
 * either every question or only the wrongly answered ones, with each question put into read-only
 * analysis mode through initAnalysisQuestion. It then binds the result or shows the empty state.
 * collectQuestion resolves a child question to its parent in the provider's paper, sends a save or
 * delete request based on the current flag, and flips the flag once the request succeeds.
 */
package com.allenex.lib.exam_module.activity;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.exam_module.ExamConstant;
import com.allenex.lib.exam_module.bean.MobilePaperBean;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 答案解析
 */

public class ExamAnalysisPresenter extends BaseRxPresenter<ExamAnalysisContract.ExamAnalysisView>
        implements ExamAnalysisContract.ExamAnalysisPresenter {

    /**
     * Source of the paper and collection requests; getData calls it only when the passed paper has
     * no questions.
     */
    ExamApiService apiService;
    /**
     * Shared exam state: the fetched paper is written into its PaperBean, and collectQuestion
     * looks up parent questions by index in that same paper, so that paper must already hold the
     * parents.
     */
    private final ExamProviderImp examProviderImp;

    public ExamAnalysisPresenter(ExamApiService apiService, ExamProviderImp examProviderImp) {
        this.apiService = apiService;
        this.examProviderImp = examProviderImp;

    }

    @Override
    public void collectQuestion(QuestionBean qb) {
        final QuestionBean collectQuestionBean;
        // A parent position other than -1 marks a child question, and the collection is applied to
        // its parent; for example parent_position 2 collects the third top-level question of the
        // provider's paper.
        if (qb.getParent_position() != -1) {
            collectQuestionBean = examProviderImp.getPaperBean().getQuestionBeanList().get(qb.getParent_position());
        } else {
            collectQuestionBean = qb;
        }

        // Save is the default; only an isCollection equal to COLLECTION_TRUE switches to delete,
        // so a null or empty flag counts as not collected.
        int collect = ExamApiService.COLLECTION_KIND_SAVE;
        if (!StringUtil.isEmpty(collectQuestionBean.getIsCollection()) &&
                collectQuestionBean.getIsCollection().equals(ExamConstant.COLLECTION_TRUE)) {
            collect = ExamApiService.COLLECTION_KIND_DEL;
        }

        // The waiting indicator is shown on subscribe, and request errors are handed to
        // SimpleToastThrowable instead of changing the flag.
        addSubscribe(apiService.collectionQues(collectQuestionBean.getQuestionId(), collect)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showWaiting();
                    }
                })
                .compose(RxUtils.simpleTransformer())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The flag is flipped only after the request succeeds, using the same test
                        // as the request kind, so a failed request leaves the question's state as
                        // it was.
                        if (!StringUtil.isEmpty(collectQuestionBean.getIsCollection()) && collectQuestionBean.getIsCollection().equals(ExamConstant.COLLECTION_TRUE)) {
                            collectQuestionBean.setIsCollection(ExamConstant.COLLECTION_FALSE);

                        } else {
                            collectQuestionBean.setIsCollection(ExamConstant.COLLECTION_TRUE);
                        }
                        mView.setCollectSuccess(collectQuestionBean);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleToastThrowable(mView)));
    }

    /**
     * The testPlanPraperID and searchQuesType arguments matter only on the fetch path; isShowWrong
     * picks wrong-only or full analysis on both paths, though the two paths filter parent
     * questions differently.
     */
    @Override
    public void getData(PaperBean paperBean, String testPlanPraperID, String searchQuesType, final boolean isShowWrong) {
        if (paperBean.getQuestionBeanList().size() == 0) {//缓存为0，重新请求数据
            addSubscribe(apiService.getMobilePaperView(testPlanPraperID, searchQuesType)
                    .compose(RxUtils.showLoadingTransformer(mView))
                    .compose(RxUtils.simpleTransformer())
                    .map(new Function<MobilePaperBean, PaperBean>() {
                        @Override
                        public PaperBean apply(MobilePaperBean mobilePaperBean) throws Exception {

                            // The fetched paper is stored in the provider's own PaperBean rather
                            // than the passed one. Each question takes its answer-select and
                            // right-answer flags from the provider, and the next map then builds a
                            // separate analysis paper from it.
                            examProviderImp.setSelectPaperID(mobilePaperBean.getSelectPaperID());
                            examProviderImp.getPaperBean().initPaper(mobilePaperBean.getVoMobileList(), new QuestionBean.OnPrepareQuestion() {
                                @Override
                                public void prepareQuestion(QuestionBean questionBean) {
                                    questionBean.setCanSelectAnswer(examProviderImp.isCanAnswer());
                                    questionBean.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
                                }
                            });
                            return examProviderImp.getPaperBean();
                        }
                    })
                    .map(new Function<PaperBean, PaperBean>() {
                        @Override
                        public PaperBean apply(PaperBean paperBean) throws Exception {
                            // A fresh PaperBean is built so the provider's paper is not replaced;
                            // the view binds this analysis paper, not the source one.
                            PaperBean paperAnalysis = new PaperBean();
                            if (isShowWrong) {//只展示错题
                                List<QuestionBean> list = new ArrayList<>();
                                List<QuestionBean> questionBeanList = paperBean.getQuestionBeanList();
                                for (int i = 0; i < questionBeanList.size(); i++) {
                                    QuestionBean questionBean = questionBeanList.get(i);
                                    //大题处理
                                    if (ExamUtils.isParentQuestion(questionBean)) {
                                        List<QuestionBean> questionList = questionBean.getQuestionList();
                                        // On this fetch path a parent question is kept whole, with
                                        // all its children, as soon as any one child is not right;
                                        // for example, children right, wrong, right keeps the
                                        // parent with all three children.
                                        boolean hasError = false;
                                        for (QuestionBean childQuestion : questionList) {
                                            if (!childQuestion.isRight()) {
                                                hasError = true;
                                                break;
                                            }
                                        }
                                        if (hasError) {
                                            list.add(questionBean);
                                        }
                                    } else {
                                        //一般试题
                                        if (!questionBean.isRight()) {
                                            list.add(questionBean);
                                        }
                                    }

                                }
                                // initErrorAnalysis receives only the filtered list, so the
                                // big-question size is copied from the source paper afterwards.
                                paperAnalysis.initErrorAnalysis(list, new QuestionBean.OnPrepareQuestion() {
                                    @Override
                                    public void prepareQuestion(QuestionBean questionBean) {
                                        initAnalysisQuestion(questionBean);
                                    }
                                });
                                paperAnalysis.setBigQuestionSize(paperBean.getBigQuestionSize());
                            } else {
                                paperAnalysis.initPaper(paperBean.getQuestionBeanList(), new QuestionBean.OnPrepareQuestion() {
                                    @Override
                                    public void prepareQuestion(QuestionBean questionBean) {
                                        initAnalysisQuestion(questionBean);
                                    }
                                });
                            }
                            return paperAnalysis;
                        }
                    })
                    .subscribe(new Consumer<PaperBean>() {
                        @Override
                        public void accept(PaperBean paperBean) throws Exception {
                            // An empty result, for example a wrong-only view where every question
                            // was answered right, shows the empty state instead of binding.
                            if (paperBean.getQuestionBeanList().isEmpty()) {
                                mView.showEmpty();
                            } else {
                                mView.bindView(paperBean);
                                mView.showContent();
                            }
                        }
                    }, new RxUtils.SimpleDealThrowable(mView)));
        } else {//使用缓存
            // Cached path: there is no subscribeOn, so the filtering below runs on the calling
            // thread, and observeOn delivers the result to the main thread.
            addSubscribe(Observable.just(paperBean)
                    .map(paperBean1 -> {
                        PaperBean paperAnalysis = new PaperBean();
                        if (isShowWrong) {//只展示错题

                            List<QuestionBean> list = new ArrayList<>();
                            //大体逻辑：一般试题只取错的，大题只取错的小题跟小题的父题
                            List<QuestionBean> questionBeanList = paperBean1.getQuestionBeanList();
                            for (int i = 0; i < questionBeanList.size(); i++) {
                                QuestionBean questionBean = questionBeanList.get(i);
                                //大题处理
                                if (ExamUtils.isParentQuestion(questionBean)) {
                                    List<QuestionBean> questionList = questionBean.getQuestionList();
                                    //父题中小题全部做对则不展示父
                                    QuestionBean copy = new QuestionBean();
                                    copy.clone(questionBean);
                                    List<QuestionBean> errorList = new ArrayList<>();
                                    copy.setQuestionList(errorList);

                                    for (QuestionBean childQuestion : questionList) {
                                        if (!childQuestion.isRight()) {
                                            errorList.add(childQuestion);
                                        }
                                    }
                                    if (errorList.size() > 0) {
                                        list.add(copy);
                                    }

                                } else {
                                    //一般试题
                                    if (!questionBean.isRight()) {
                                        list.add(questionBean);
                                    }
                                }

                            }

                            paperAnalysis.initErrorAnalysis(list, new QuestionBean.OnPrepareQuestion() {
                                @Override
                                public void prepareQuestion(QuestionBean questionBean) {
                                    initAnalysisQuestion(questionBean);
                                }
                            });
                            paperAnalysis.setBigQuestionSize(paperBean1.getBigQuestionSize());
                        } else {
                            // In the full view on this path, parent questions are skipped by
                            // initAnalysisQuestion; the fetch path applies it to every question it
                            // prepares.
                            paperAnalysis.initPaper(paperBean1.getQuestionBeanList(), new QuestionBean.OnPrepareQuestion() {
                                @Override
                                public void prepareQuestion(QuestionBean questionBean) {
                                    if (!ExamUtils.isParentQuestion(questionBean)) {
                                        initAnalysisQuestion(questionBean);
                                    }
                                }
                            });
                        }
                        return paperAnalysis;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(paperBean1 -> {
                        if (paperBean1.getQuestionBeanList().isEmpty()) {
                            mView.showEmpty();
                        } else {
                            mView.bindView(paperBean1);
                            mView.showContent();
                        }
                    }, new RxUtils.SimpleDealThrowable(mView)));
        }
    }

    /**
     * Applied through OnPrepareQuestion callbacks to the questions of the analysis paper on both
     * paths, except that the cached full view skips parent questions.
     */
    private void initAnalysisQuestion(QuestionBean qb) {
        qb.setShowAnalysis(false);//不展示解析
        qb.setCanSelectAnswer(false);//解析不能选择
        qb.setShowAnalysisRightAnswer(true);//显示正确答案
    }
}
