/*
 * Presenter for the exam screen that drives everything through the shared state in
 * ExamProviderImp. Each of the four loaders fetches questions, fills the provider's single
 * PaperBean through initPaper, and applies the provider's answer and analysis flags to every
 * question. It then shows either the empty state or the bound paper. The three submit methods
 * serialize that same PaperBean's answers with ExamUtils and send them. Because of this, the
 * loaders must run before any submission, and getPaper or getRecord must run before a temporary
 * save, since those two set selectPaperID. Each subscription is handed to addSubscribe.
 */
package com.allenex.lib.exam_module;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.exam_module.bean.MobilePaperBean;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.json.JSONObject;

public class ExamPresenter extends BaseRxPresenter<ExamContract.ExamView> implements ExamContract.ExamPresenter {
    /**
     * Holds the IDs sent to the API and the state shared between calls: elapsed time,
     * selectPaperID, personPaperScoreId and the PaperBean that every loader overwrites.
     */
    private final ExamProviderImp examProviderImp;
    ExamApiService apiService;

    public ExamPresenter(ExamApiService apiService, ExamProviderImp examProviderImp) {
        this.apiService = apiService;
        this.examProviderImp = examProviderImp;
    }

    @Override
    public void getPaper() {
        // The request uses five IDs read from the provider at call time; simpleTransformer then
        // unwraps BaseBean<MobilePaperBean> to its MobilePaperBean data.
        addSubscribe(apiService.getMobilePaper(examProviderImp.getPaperId(),
                examProviderImp.getShowType(),
                examProviderImp.getUserPlanId(),
                examProviderImp.getUserGoodsId(),
                examProviderImp.getTaskId())
                .compose(RxUtils.<BaseBean<MobilePaperBean>>showLoadingTransformer(mView))
                .compose(RxUtils.<MobilePaperBean>simpleTransformer())
                .map(new Function<MobilePaperBean, PaperBean>() {
                    @Override
                    public PaperBean apply(MobilePaperBean mobilePaperBean) throws Exception {
                        String spendTime = mobilePaperBean.getSpendTime();
                        long time = 0;
                        // spendTime becomes the stored elapsed time that later submissions send.
                        // If it is empty the value is 0; if it cannot be parsed, the parse error
                        // is printed and 0 is stored as well.
                        if (!StringUtil.isEmpty(spendTime)) {
                            try {
                                time = Long.parseLong(spendTime);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            examProviderImp.setAlreadyTime(time);
                        } else {
                            examProviderImp.setAlreadyTime(0);
                        }
                        // selectPaperID is stored here because submitTempPaper and
                        // submitTempBackgroundPaper send it instead of paperId.
                        examProviderImp.setSelectPaperID(mobilePaperBean.getSelectPaperID());
                        // initPaper fills the shared PaperBean, and the callback sets each
                        // question's answerable and show-right-answer flags from the provider
                        // before it is returned.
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
                .subscribe(new Consumer<PaperBean>() {
                               @Override
                               public void accept(PaperBean paperBean) throws Exception {
                                   // A paper with no questions shows the empty state instead of
                                   // binding the view.
                                   if (paperBean.getQuestionBeanList().isEmpty()) {
                                       mView.showEmpty();
                                   } else {
                                       mView.bindView(paperBean);
                                       mView.showContent();
                                   }
                               }
                           },
                        new RxUtils.SimpleDealThrowable(mView)));
    }

    @Override
    public void getRecord() {
        // The record is fetched by personPaperScoreId, which submitPaper stores after a successful
        // submission. Unlike getPaper, this path leaves the elapsed time unchanged.
        addSubscribe(apiService.getMobilePaperView(examProviderImp.getPersonPaperScoreId(),
                examProviderImp.getShowType())
                .compose(RxUtils.<BaseBean<MobilePaperBean>>showLoadingTransformer(mView))
                .compose(RxUtils.<MobilePaperBean>simpleTransformer())
                .map(new Function<MobilePaperBean, PaperBean>() {
                    @Override
                    public PaperBean apply(MobilePaperBean mobilePaperBean) throws Exception {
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
                .subscribe(new Consumer<PaperBean>() {
                               @Override
                               public void accept(PaperBean paperBean) throws Exception {
                                   if (paperBean.getQuestionBeanList().isEmpty()) {
                                       mView.showEmpty();
                                   } else {
                                       mView.bindView(paperBean);
                                       mView.showContent();
                                   }
                               }
                           },
                        new RxUtils.SimpleDealThrowable(mView)));
    }

    @Override
    public void getWrong() {
        // An empty string is passed as the second query argument, and the question list is pulled
        // from the response's "questionList" field as QuestionBean objects.
        addSubscribe(apiService.listWrongQuestionInfo(examProviderImp.getSeasonId(), "", examProviderImp.getKpIds())
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.<QuestionBean>simpleListTransformer("questionList", QuestionBean.class))
                .map(new Function<List<QuestionBean>, PaperBean>() {
                    @Override
                    public PaperBean apply(List<QuestionBean> questionBeen) throws Exception {
                        examProviderImp.getPaperBean().initPaper(questionBeen, new QuestionBean.OnPrepareQuestion() {
                            @Override
                            public void prepareQuestion(QuestionBean questionBean) {
                                questionBean.setCanSelectAnswer(examProviderImp.isCanAnswer());
                                questionBean.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
                                // Wrong and collected questions also get the show-analysis flag,
                                // which getPaper and getRecord do not set.
                                questionBean.setShowAnalysis(examProviderImp.isQuestionShowAnalysis());
                            }
                        });
                        return examProviderImp.getPaperBean();
                    }
                })
                .subscribe(new Consumer<PaperBean>() {
                               @Override
                               public void accept(PaperBean paperBean) throws Exception {
                                   if (paperBean.getQuestionBeanList().isEmpty()) {
                                       mView.showEmpty();
                                   } else {
                                       mView.bindView(paperBean);
                                       mView.showContent();
                                   }
                               }
                           },
                        new RxUtils.SimpleDealThrowable(mView)));
    }

    @Override
    public void getCollectionExercise() {
        // Same flow as getWrong, but against the collected-questions endpoint.
        addSubscribe(apiService.listCoQuestionInfo(examProviderImp.getSeasonId(), "", examProviderImp.getKpIds())
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.<QuestionBean>simpleListTransformer("questionList", QuestionBean.class))
                .map(new Function<List<QuestionBean>, PaperBean>() {
                    @Override
                    public PaperBean apply(List<QuestionBean> questionBeen) throws Exception {
                        examProviderImp.getPaperBean().initPaper(questionBeen, new QuestionBean.OnPrepareQuestion() {
                            @Override
                            public void prepareQuestion(QuestionBean questionBean) {
                                questionBean.setCanSelectAnswer(examProviderImp.isCanAnswer());
                                questionBean.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
                                questionBean.setShowAnalysis(examProviderImp.isQuestionShowAnalysis());
                            }
                        });
                        return examProviderImp.getPaperBean();
                    }
                })
                .subscribe(new Consumer<PaperBean>() {
                               @Override
                               public void accept(PaperBean paperBean) throws Exception {
                                   if (paperBean.getQuestionBeanList().isEmpty()) {
                                       mView.showEmpty();
                                   } else {
                                       mView.bindView(paperBean);
                                       mView.showContent();
                                   }
                               }
                           },
                        new RxUtils.SimpleDealThrowable(mView)));
    }

    @Override
    public void collectQuestion(QuestionBean questionBean) {
        // For a sub-question (parent_position not -1), the question that gets collected is the one
        // at that index in the paper's list, so the flag is read and changed on the parent.
        if (questionBean.getParent_position() != -1) {
            questionBean = examProviderImp.getPaperBean().getQuestionBeanList().get(questionBean.getParent_position());
        }
        final int flag;
        final QuestionBean qb;
        qb = questionBean;
        // The action is chosen from the current flag: null, empty, "0" or any value other than "1"
        // means save, and "1" means delete. For example, an uncollected question sends
        // COLLECTION_KIND_SAVE.
        flag = StringUtil.isEmpty(qb.getIsCollection())
                || !qb.getIsCollection().equals(ExamConstant.COLLECTION_TRUE) ?
                ExamApiService.COLLECTION_KIND_SAVE :
                ExamApiService.COLLECTION_KIND_DEL;

        addSubscribe(apiService.collectionQues(qb.getQuestionId(), flag)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showWaiting();
                    }
                })
                .compose(RxUtils.<String>simpleTransformer())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   // The flag is flipped locally only after the server confirms,
                                   // using the same test as when the action was chosen, so a
                                   // question with "1" becomes "0" and any other value becomes
                                   // "1".
                                   if (!StringUtil.isEmpty(qb.getIsCollection()) && qb.getIsCollection().equals(ExamConstant.COLLECTION_TRUE)) {
                                       qb.setIsCollection(ExamConstant.COLLECTION_FALSE);
                                   } else {
                                       qb.setIsCollection(ExamConstant.COLLECTION_TRUE);
                                   }
                                   mView.setCollectSuccess(qb);
                                   mView.showContent();
                               }
                           },
                        new RxUtils.SimpleToastThrowable(mView)));
    }

    @Override
    public void submitPaper() {
        // The answers of every question in the shared paper are serialized to one JSON string, and
        // that string is then passed into the submit request.
        addSubscribe(ExamUtils.getAnswerJson(examProviderImp.getPaperBean().getQuestionBeanList())
                .compose(RxUtils.<String>showWaitingTransformer(mView))
                .flatMap(new Function<String, Observable<BaseBean<String>>>() {
                    @Override
                    public Observable<BaseBean<String>> apply(String answer) throws Exception {
                        // The elapsed time is sent as a decimal string, e.g. 125 becomes "125".
                        return apiService.submitAnswer(examProviderImp.getPaperId(),
                                examProviderImp.getAlreadyTime() + "",
                                examProviderImp.getUserGoodsId(),
                                examProviderImp.getUserPlanId(),
                                answer,
                                examProviderImp.getTaskId());
                    }
                })
                .compose(RxUtils.<String>simpleTransformer())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   // The success payload is parsed as a JSON object. optString
                                   // gives "" if personPaperScoreId is absent, and that value is
                                   // what a later getRecord sends.
                                   JSONObject jsonObject = new JSONObject(s);

                                   String personPaperScoreId = jsonObject.optString("personPaperScoreId");
                                   examProviderImp.setPersonPaperScoreId(personPaperScoreId);

                                   mView.showContent();
                                   mView.submitSuccess();
                               }
                           },
                        new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable t) {
                                mView.submitFail(true, t);
                                mView.showContent();
                            }

                            @Override
                            protected void dataError(Throwable t) {
                                mView.submitFail(false, t);
                                mView.showContent();
                            }

                            @Override
                            protected void otherError(Throwable t) {
                                mView.submitFail(false, t);
                                mView.showContent();
                            }
                        }));
    }

    @Override
    public void submitTempPaper() {
        addSubscribe(ExamUtils.getAnswerJson(examProviderImp.getPaperBean().getQuestionBeanList())
                .compose(RxUtils.<String>showWaitingTransformer(mView))
                .flatMap(new Function<String, Observable<BaseBean<String>>>() {
                    @Override
                    public Observable<BaseBean<String>> apply(String answer) throws Exception {
                        // A temporary save sends selectPaperID, the elapsed time and the answers.
                        // It does not send paperId, goods, plan or task IDs.
                        return apiService.submitMobileTempPaper(examProviderImp.getSelectPaperID(),
                                examProviderImp.getAlreadyTime() + "",
                                answer);
                    }
                })
                .compose(RxUtils.<String>simpleTransformer())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   mView.showContent();
                                   mView.submitTempSuccess();
                               }
                           },
                        new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable t) {
                                mView.showToast(t.getMessage());
                                mView.submitTempFail();
                            }

                            @Override
                            protected void dataError(Throwable t) {
                                mView.showToast(t.getMessage());
                                mView.submitTempFail();
                            }

                            @Override
                            protected void otherError(Throwable t) {
                                mView.showToast(t.getMessage());
                                mView.submitTempFail();
                            }
                        }));
    }

    @Override
    public void submitTempBackgroundPaper() {
        // Same request as submitTempPaper but with no waiting transformer and no view calls, so
        // nothing is shown while it runs.
        addSubscribe(ExamUtils.getAnswerJson(examProviderImp.getPaperBean().getQuestionBeanList())
                .flatMap(new Function<String, Observable<BaseBean<String>>>() {
                    @Override
                    public Observable<BaseBean<String>> apply(String answer) throws Exception {
                        return apiService.submitMobileTempPaper(examProviderImp.getSelectPaperID(),
                                examProviderImp.getAlreadyTime() + "",
                                answer);
                    }
                })
                .compose(RxUtils.<String>simpleTransformer())
                .subscribe(new Consumer<String>() {
                               // Both the success and the error consumers are empty, so the result
                               // and any failure of the background save are swallowed.
                               @Override
                               public void accept(String s) throws Exception {
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }));
    }
}
