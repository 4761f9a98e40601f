/*
 * Runs an exam screen: it loads a paper through the presenter from the source the provider names,
 * shows its questions in a ViewPager with one extra answer sheet page after the last question, and
 * keeps the title row and bottom bar in step with the question on screen. Questions are addressed
 * by parent_position and self_position, where a parent_position of -1 marks a top-level question
 * and any other value marks a child inside a compound question's own inner pager. While the
 * provider allows answering, a provider timer drives a countdown or an elapsed clock, and each
 * option choice and each pause saves progress in the background. Running out of time forces
 * submission with limited retries. Submitting opens the answer report and closes this screen when
 * the report returns, and backing out offers to save and quit.
 */
package com.allenex.lib.exam_module;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.exam_module.adapter.ExamAdapter;
import com.allenex.lib.exam_module.fragment.AnswerSheetFragment;
import com.allenex.lib.exam_module.fragment.QuestionParentsFragment;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.exam_module.view.ExamDialog;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.view.AnswerSheetLayout;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.question_base.view.QuestionBottomView;
import com.allenex.lib.umeng.Umeng;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description 考试主入口
 */
@Route(path = "/exam/exam_activity")
public class ExamActivity extends BaseMvpActivity<ExamContract.ExamPresenter, ExamContract.ExamView>
        implements ExamContract.ExamView, BaseQuestionFragment.OnDataChangeListener, ViewPager.OnPageChangeListener, QuestionParentsFragment.OnViewPageChangeListener, AnswerSheetFragment.OnAnswerSheetFragmentListener, OptionsLayout.OnOptionChoiceListener, AnswerSheetLayout.OnAnswerSheetItemClickListener {

    /**
     * Value of a question's isCollection flag meaning it is already collected; any other value,
     * empty included, is read as not collected.
     */
    public static final String COLLECTION_TRUE = "1";
    /**
     * Request code for the answer report; a result carrying it closes this screen whatever the
     * result code.
     */
    private static final int REQUEST_REQUEST = 1;
    private ViewPager mQuestionViewPager;
    private TextView tv_question_total, tv_question_position, tv_question_type;
    private QuestionBottomView exam_question_bottom;
    /**
     * Overlay over the pager, shown by the bottom bar's button and hidden by back or an item
     * click; each bindView replaces it with a new instance.
     */
    private AnswerSheetFragment answerSheetFragment;
    /**
     * Null until bindView runs; onResume, onPause and onBackPressed check it before touching the
     * timer or the save prompt.
     */
    private PaperBean paperBean;
    /**
     * 做题的
     */
    private ExamProviderImp examProvider;
    /**
     * Subscription that paints the clock; it is disposed before resubscribing so only one
     * subscriber writes the clock.
     */
    private Disposable timberSubscribe;
    private ExamAdapter examAdapter;
    /**
     * submitTempDialog is the save-and-quit prompt built once on back; forceRetryDialog is the
     * non-cancelable retry prompt after a failed forced submission.
     */
    private ExamDialog submitTempDialog, forceRetryDialog;
    private CompositeDisposable subscription;
    /**
     * Shared by all three submit prompts in submitPaper; each call replaces its text and listener.
     */
    private ExamDialog submitDialog;
    /**
     * Creates the container on first use, so every subscription added here is tracked and cleared
     * in onDestroy.
     */
    protected void addSubscribe(Disposable disposable) {
        if (subscription == null) {
            subscription = new CompositeDisposable();
        }
        subscription.add(disposable);
    }

    protected void unSubscribe() {
        if (subscription != null) {
            // clear disposes the held subscriptions but keeps the container usable, so
            // addSubscribe works again afterwards.
            subscription.clear();
        }
    }

    /**
     * Set only by forceSubmitPaper; it makes submitFail show the retry prompt instead of a toast.
     */
    private boolean isForceSubmit = false;

    /**
     * Retries after a failed forced submission. Trace: first failure, click, 0 becomes 1 and
     * resubmits; second failure, 1 becomes 2 and resubmits; third failure, the count is 2 so the
     * screen closes. The automatic submit thus gets at most two retries.
     */
    private int submitCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam;
    }

    @Override
    public void initView() {
        setBackIcon();
        // initPresenter hands the presenter a provider from this same accessor, and the paper,
        // timer and answering state are read through it on both sides.
        examProvider = ExamProviderImp.getExamProvider();
        mQuestionViewPager = (ViewPager) findViewById(R.id.vp_question_layout);
        // Registered before any adapter exists; onPageSelected relies on paperBean and
        // examAdapter, which bindView sets.
        mQuestionViewPager.addOnPageChangeListener(this);
        tv_question_total = (TextView) findViewById(R.id.tv_question_total);
        tv_question_position = (TextView) findViewById(R.id.tv_question_position);
        tv_question_type = (TextView) findViewById(R.id.tv_question_type);
        exam_question_bottom = (QuestionBottomView) findViewById(R.id.exam_question_bottom);
        exam_question_bottom.showAnalysisButton(examProvider.isShowAnalysisButton());
        exam_question_bottom.setOnBottomButtonClick(new QuestionBottomView.OnBottomButtonClick() {
            @Override
            public void onAnswerSheetClick() {
                // Committed with commit, not commitAllowingStateLoss as when the fragment was
                // added.
                getSupportFragmentManager().beginTransaction().show(answerSheetFragment).commit();
            }

            @Override
            public void onCollectClick(QuestionBean bean) {
                //收藏操作
                mPresenter.collectQuestion(bean);
                // A child question's collection flag is read from its parent compound question in
                // the provider's paper, so the toast follows the parent.
                if (bean.getParent_position() != -1) {
                    bean = examProvider.getPaperBean().getQuestionBeanList().get(bean.getParent_position());
                }
                // The flag is read right after the presenter request is issued: "1" gives the
                // cancel toast, anything else the collected toast and, when entered from a task or
                // a test, the matching analytics event.
                if (!StringUtil.isEmpty(bean.getIsCollection()) && bean.getIsCollection().equals(COLLECTION_TRUE)) {
                    ToastUtils.showLongToast("取消收藏");
                } else {
                    ToastUtils.showLongToast("已收藏");
                    if (examProvider != null) {
                        if (examProvider.isTaskIn()) {
                            Umeng.onEventWorkCollect();
                        } else if (examProvider.isTestIn()) {
                            Umeng.onEventExamCollect();
                        }
                    }
                }
            }

            @Override
            public void showAnalysis(QuestionBean bean) {
                Fragment fragment;
                // Child questions are pages inside their parent's fragment, so the fragment is
                // looked up by the parent's position and top-level ones by their own. Nothing
                // happens when the adapter returns no BaseQuestionFragment, null included.
                if (bean.getParent_position() != -1) {
                    fragment = examAdapter.getFragment(bean.getParent_position());
                } else {
                    fragment = examAdapter.getFragment(bean.getSelf_position());
                }
                if (fragment instanceof BaseQuestionFragment) {
                    ((BaseQuestionFragment) fragment).showAnalysis(bean);
                }
            }

            @Override
            public void hideAnalysis(QuestionBean bean) {
                Fragment fragment;
                // Same fragment lookup as showAnalysis, then hides the analysis instead.
                if (bean.getParent_position() != -1) {
                    fragment = examAdapter.getFragment(bean.getParent_position());
                } else {
                    fragment = examAdapter.getFragment(bean.getSelf_position());
                }
                if (fragment instanceof BaseQuestionFragment) {
                    ((BaseQuestionFragment) fragment).hideAnalysis(bean);
                }
            }
        });
        initEmptyViewLayout(R.id.container);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Reloads from the same data source as initData after the error view's button.
        getData();
    }

    @Override
    public void initData() {
        // The same "title" extra is reused when leaving the answer sheet page and is passed on to
        // the report.
        setToolBarTitle(getIntent().getStringExtra("title"));
        examProvider.setShowAnswerSheet(true);
        getData();
    }

    private void getData() {
        // Source codes: 0 a new paper, 1 a record, 2 wrong questions, 3 collected exercises; any
        // other value requests nothing and leaves the screen without data.
        switch (examProvider.getDataFrom()) {
            case 0:
                mPresenter.getPaper();
                break;
            case 1:
                mPresenter.getRecord();
                break;
            case 2:
                mPresenter.getWrong();
                break;
            case 3:
                mPresenter.getCollectionExercise();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    protected ExamContract.ExamPresenter initPresenter() {
        // Builds the Retrofit service for ExamApiService and gives the presenter the provider from
        // the same accessor this screen uses.
        return new ExamPresenter(OkHttpUtils.getRetrofit().create(ExamApiService.class), ExamProviderImp.getExamProvider());
    }

    @Override
    public void bindView(PaperBean paperBean) {
        //获取本地缓存的试卷
        if (paperBean == null) {
            // A null argument falls back to the paper cached in the provider; if that is null too,
            // the next lines throw.
            paperBean = examProvider.getPaperBean();
        }
        this.paperBean = paperBean;
        List<QuestionBean> questionBeanList = paperBean.getQuestionBeanList();
        tv_question_total.setText(paperBean.getQuestionBeanList().size() + "");
        // The adapter is built once; later calls only notify it and do not hand it the new list.
        if (examAdapter == null) {
            examAdapter = new ExamAdapter(getSupportFragmentManager(), questionBeanList, paperBean);

            mQuestionViewPager.setAdapter(examAdapter);
        } else {
            examAdapter.notifyDataSetChanged();
        }
        // Each call adds a fresh answer sheet fragment bound to the current paper.
        initAnswerSheet();
        exam_question_bottom.bindQuestions(paperBean.getQuestionBeanList());
        examProvider.setTotalQuestionSize(paperBean.getQuestionBeanList().size());
        // Shows the first question's type, number and bottom bar; the list must not be empty.
        initFirst(questionBeanList);

        //在判断是可答的前提下
        if (examProvider.isCanAnswer()) {//可答
            //初始化定时器
            examProvider.startTimber();
            // Disposing first keeps a second bindView from leaving two subscribers writing the
            // clock.
            disposeTimber();
            timberSubscribe = examProvider.getPaperTimer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        getRightView().setVisibility(View.VISIBLE);
                        // Countdown case: with a 1800 s limit and 1750 ticks, 50 s is shown; at 0
                        // or below the timer stops and the paper is handed in automatically.
                        if (examProvider.getTimeLimit() > 0) {
                            Long time = examProvider.getTimeLimit() - aLong;
                            getRightView().setText(TimeUtil.secToTime(time));
                            if (time <= 0) {
                                examProvider.stopTimber();
                                forceSubmitPaper();
                            }
                        } else {
                            //不限时的显示正计时
                            getRightView().setText(TimeUtil.secToTime(aLong));
                        }
                    });
        }
    }

    private void forceSubmitPaper() {
        // The flag routes a failure to the retry prompt instead of a toast.
        isForceSubmit = true;
        ToastUtils.showSingleToast("正在交卷...");
        mPresenter.submitPaper();
    }

    @Override
    public void setCollectSuccess(QuestionBean questionBean) {
        // Redraws the bottom bar so the collect button shows the changed state.
        exam_question_bottom.reFresh();
    }

    @Override
    public void submitSuccess() {
        // Either prompt may still be open, depending on whether submission was manual or forced.
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
        if (forceRetryDialog!=null){
            forceRetryDialog.dismiss();
        }
        // The paper is handed in: no more answering, timing or temp saves.
        examProvider.stopTimber();
        examProvider.setCanAnswer(false);
        // Opened for a result so that its return, through onActivityResult, closes this screen.
        RouterUtils.goAnswerReportForResult(examProvider.getUserGoodsId()
                , examProvider.getUserPlanId(),
                getIntent().getStringExtra("title"),
                examProvider.getPersonPaperScoreId() // 答题报告
                , ""
                , examProvider.isReportShowAnalysis()
                , examProvider.getShowType(),
                this,
                REQUEST_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REQUEST) {
            // resultCode is ignored, so the screen closes however the report ends.
            finish();
        }
    }

    @Override
    public void submitTempSuccess() {
        if (submitTempDialog != null) {
            submitTempDialog.dismiss();
        }
        // A successful save from the back prompt leaves the screen.
        finish();
    }

    @Override
    public void submitFail(boolean isNetError, Throwable e) {
        // A forced submit comes only from the expired timer, so the prompt cannot be cancelled;
        // the only ways out are retrying or closing after the retries run out.
        if (isForceSubmit) {
            // 强制提交
            if (forceRetryDialog == null) {
                forceRetryDialog = new ExamDialog(this);
                forceRetryDialog.setCancelable(false);
            }
            // The two branches differ only in the message, network error versus data error; the
            // retry logic is the same.
            if (isNetError) {
                forceRetryDialog.SingleLeftButton("网络异常，自动提交失败，请重试",
                        "重试", new ExamDialog.OnExamDialogBtnClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                if (submitCount == 2) {
                                    forceRetryDialog.dismiss();
                                    ToastUtils.showSingleToast("提交失败，正在返回上级…");
                                    finish();
                                } else {
                                    forceRetryDialog.dismiss();
                                    submitCount++;
                                    mPresenter.submitPaper();
                                }

                            }

                            @Override
                            public void onRightClick(Dialog dialog) {

                            }
                        });
                forceRetryDialog.show();
            } else {
                forceRetryDialog.SingleLeftButton("数据异常，自动提交失败，请重试",
                        "重试", new ExamDialog.OnExamDialogBtnClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                if (submitCount == 2) {
                                    forceRetryDialog.dismiss();
                                    ToastUtils.showSingleToast("提交失败，正在返回上级…");
                                    finish();
                                } else {
                                    forceRetryDialog.dismiss();
                                    submitCount++;
                                    mPresenter.submitPaper();
                                }

                            }

                            @Override
                            public void onRightClick(Dialog dialog) {

                            }
                        });
                forceRetryDialog.show();
            }

        } else {
            // Manual submission failure: the message is toasted and the still-open prompt is
            // dismissed after 2 seconds, with the timer tracked so onDestroy clears it.
            showToast(e.getMessage());
            if (submitDialog != null) {
                addSubscribe(Observable.timer(2, TimeUnit.SECONDS)
                        .compose(RxUtils.supportSchedulers())
                        .subscribe(aLong -> submitDialog.dismiss()));
            }
        }
    }

    @Override
    public void submitTempFail() {
        showToast("网络错误，保存失败");
        if (submitTempDialog != null) {
            submitTempDialog.dismiss();
        }
        // Leaves the screen even though the save failed, after the toast.
        finish();
    }

    /**
     * 初始化答题卡
     */
    private void initAnswerSheet() {
        // Added hidden and committed allowing state loss, so a call after state saving does not
        // throw.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        answerSheetFragment = new AnswerSheetFragment();
        answerSheetFragment.bindData(paperBean);
        fragmentTransaction.add(R.id.frame_answer_sheet, answerSheetFragment);
        fragmentTransaction.hide(answerSheetFragment);
        fragmentTransaction.commitAllowingStateLoss();
        examProvider.setShowAnswerSheetTitle(true);
    }

    private void initFirst(List<QuestionBean> questionBeanList) {
        // A compound question is shown through its first child, since the number and bottom bar
        // belong to a single question.
        QuestionBean questionBean = questionBeanList.get(0);
        setQuestionTypeName(questionBean);
        if (ExamUtils.isParentQuestion(questionBean)) {
            bindItemView(questionBean.getQuestionList().get(0));
        } else {
            bindItemView(questionBean);
        }
    }

    private void bindItemView(QuestionBean questionBean) {
        // Uses the show parent position unless it is -1, else the show question position; both are
        // zero based, and the integer addition runs before string concatenation, so 4 gives "5".
        tv_question_position.setText((questionBean.getShowParentQuestionPosition() == -1 ?
                questionBean.getShowQuestionPosition()
                : questionBean.getShowParentQuestionPosition()) + 1 + "");
        exam_question_bottom.bindView(questionBean);
        //保存当前的Quesiton
        paperBean.setCurrentQuestion(questionBean);
    }


    /**
     * 设置TextView显示的类型的名字
     *
     * @param questionBean
     */
    private void setQuestionTypeName(@NonNull QuestionBean questionBean) {
        String name = questionBean.getQuestypeName();
        tv_question_type.setText(name);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs for every attached question fragment, including ones the pager recreates, so each
        // reports its changes back here.
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).setOnDataChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public QuestionBean getQuestion(int position) {
        // position is a top-level index; an index outside the list throws.
        return paperBean.getQuestionBeanList().get(position);
    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 to size-1 are questions; the page at index size is the answer sheet page, which
        // hides the title row and bottom bar and shows the answer sheet title.
        if (position < paperBean.getQuestionBeanList().size()) {
            findViewById(R.id.rl_question_title).setVisibility(View.VISIBLE);
            setToolBarTitle(getIntent().getStringExtra("title"));
            exam_question_bottom.setVisibility(View.VISIBLE);
            //当滑到最后一页的时候，也需要刷新最后一页,如何最后一页获取对应的position
            QuestionBean questionBean = paperBean.getQuestionBeanList().get(position);
            setQuestionTypeName(questionBean);
            if (ExamUtils.isParentQuestion(questionBean)) {
                // If the adapter returns no QuestionParentsFragment, null included, the title
                // stays updated but the number and bottom bar do not.
                Fragment item = examAdapter.getFragment(position);
                if (item instanceof QuestionParentsFragment) {
                    QuestionParentsFragment parentsFragment = (QuestionParentsFragment) item;
                    //设置有多少个子页
                    parentsFragment.goParentSize(paperBean.getQuestionBeanList().size());
                    // The child used is whatever the parent's inner pager is on, so returning to a
                    // compound question resumes at the same child.
                    int viewPagerPosition = parentsFragment.getViewPagerPosition();
                    QuestionBean childQuestionBean = questionBean.getQuestionList().get(viewPagerPosition);
                    onViewPageChangeListener(childQuestionBean.getParent_position(), childQuestionBean.getSelf_position());
                }
            } else {
                onViewPageChangeListener(questionBean.getParent_position(), questionBean.getSelf_position());
            }
        } else {
            findViewById(R.id.rl_question_title).setVisibility(View.GONE);
            setToolBarTitle("答题卡");
            exam_question_bottom.setVisibility(View.GONE);
            examAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewPageChangeListener(int parentPosition, int selfPosition) {
        //更新下方数据
        QuestionBean questionBean;
        // -1 marks a top-level question; otherwise selfPosition indexes into the parent's child
        // list.
        if (parentPosition == -1) {
            questionBean = paperBean.getQuestionBeanList().get(selfPosition);
        } else {
            questionBean = paperBean.getQuestionBeanList().get(parentPosition).getQuestionList().get(selfPosition);
        }
        // The list lookups throw on a bad index rather than return null, so this only catches null
        // entries.
        if (questionBean == null) {
            return;
        }
        bindItemView(questionBean);
    }

    @Override
    public void hideAnswerSheet() {
        // Committed with commit, as in the bottom bar's answer sheet button.
        getSupportFragmentManager().beginTransaction().hide(answerSheetFragment).commit();
    }

    @Override
    public void submitPaper() {
        //未作答
        if (!ExamUtils.isDirty(paperBean.getQuestionBeanList())) {
            // No question answered yet: warn and return early, without the setCancelable call the
            // other two cases make.
            if (submitDialog == null) {
                submitDialog = new ExamDialog(this);
            }
            submitDialog.setTextAndOnClick("您还未作答，是否确认交卷？",
                    "确认", "取消"
                    , new ExamDialog.OnExamDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            // The prompt stays open while the presenter submits; submitSuccess
                            // dismisses it, and submitFail does so after 2 seconds.
                            mPresenter.submitPaper();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            submitDialog.show();
            return;
        }

        //全部作答
        if (ExamUtils.isAllAnswer(paperBean.getQuestionBeanList())) {
            if (submitDialog == null) {
                submitDialog = new ExamDialog(this);
            }
            submitDialog.setTextAndOnClick("是否确认交卷？",
                    "确认", "取消"
                    , new ExamDialog.OnExamDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            mPresenter.submitPaper();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        } else { //还有未作答的
            if (submitDialog == null) {
                submitDialog = new ExamDialog(this);
            }
            submitDialog.setTextAndOnClick("您还未答完，是否确认交卷？",
                    "确认", "取消"
                    , new ExamDialog.OnExamDialogBtnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            mPresenter.submitPaper();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        // Applies to both remaining cases.
        submitDialog.setCancelable(true);
        submitDialog.show();

    }

    @Override
    public void onOptionChoice(QuestionBean questionBean) {
        //选择每一个item的时候都要进行提交试卷，可以做试卷批量更新
        if (examProvider.isCanAnswer()) {
            mPresenter.submitTempBackgroundPaper();
        }
        // The analysis view is refreshed before any page move.
        refreshAnalysis(questionBean);
        // 答案为空，不进行子fragment的滑动
        if (ExamUtils.isParentQuestion(questionBean)
                || questionBean.getQuestypeCode().equals("1002")
                || questionBean.getQuestypeCode().equals("1004")) {
            //填空，简答题
        } else {
            // An empty chosen answer stops here, so nothing advances.
            if (StringUtil.isEmpty(questionBean.getOptioned())) {
                return;
            }
            if (questionBean != null) {
                if (questionBean.getParent_position() == -1) {//是单题
                    // Example with 10 top-level questions: a single question at self 3 moves to
                    // page 4; at self 9, the last, it moves to page 10, the answer sheet page.
                    if (paperBean.getQuestionBeanList().size() - 1 != questionBean.getSelf_position()) {
                        mQuestionViewPager.setCurrentItem(questionBean.getSelf_position() + 1);
                    } else {
                        //最后一个添进度
                        mQuestionViewPager.setCurrentItem(paperBean.getQuestionBeanList().size());
                    }
                } else {//复合题
                    int parent_position = questionBean.getParent_position();
                    // For a child that is not the last, the parent's inner pager moves to the next
                    // child with animation; the last child moves the outer pager to the next
                    // top-level question, and nothing moves when the parent is the last one.
                    if (paperBean.getQuestionBeanList().get(parent_position).getQuestionList().size() - 1 !=
                            questionBean.getSelf_position()) {
                        Fragment item = examAdapter.getFragment(parent_position);
                        if (null!=item&&item instanceof QuestionParentsFragment){
                            QuestionParentsFragment parentsFragment = (QuestionParentsFragment) item;
                            parentsFragment.goToPosition(questionBean.getSelf_position() + 1, true);
                        }

                    } else {
                        //viewPager到大题的最后一页
                        //如果大题是最后一题的话
                        if (paperBean.getQuestionBeanList().size() - 1 != questionBean.getParent_position()) {
                            mQuestionViewPager.setCurrentItem(questionBean.getParent_position() + 1);
                        }
                    }
                }
            }
        }
    }

    private void refreshAnalysis(QuestionBean bean) {
        // Same parent-or-self fragment lookup as showAnalysis.
        Fragment fragment;
        if (bean.getParent_position() != -1) {
            fragment = examAdapter.getFragment(bean.getParent_position());
        } else {
            fragment = examAdapter.getFragment(bean.getSelf_position());
        }
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).refreshAnalysis(bean);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the answer sheet overlay, then exits when answering is not allowed,
        // then offers save and quit.
        if (answerSheetFragment != null && !answerSheetFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(answerSheetFragment).commit();
            return;
        }
        //不能作答或者没试卷数据，就不提示了
        if (!examProvider.isCanAnswer()) {
            super.onBackPressed();
            return;
        }

        //在有试卷的前提下返回，有弹窗
        if (paperBean != null) {
            // Built once. The left button keeps answering; the right button saves through the
            // presenter, and submitTempSuccess or submitTempFail then closes the screen.
            if (submitTempDialog == null) {
                submitTempDialog = new ExamDialog(this, new ExamDialog.OnExamDialogBtnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        mPresenter.submitTempPaper();
                    }
                }, "是否退出并保存试卷?", "继续做题", "退出");
            }
            submitTempDialog.show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // Pending dismiss timers are cleared, and the clock is stopped and its subscriber disposed
        // before the provider's cached data is cleared.
        unSubscribe();
        //必须停止
        examProvider.stopTimber();
        disposeTimber();
        //清空缓存数据
        examProvider.clear();
        // Closes the screen even when it is destroyed without finishing.
        if (!isFinishing()) {
            finish();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paperBean is null before the first bindView, which starts the timer itself.
        if (paperBean != null) {
            //当前可做题，并且有试卷，才开启定时器
            if (examProvider.isCanAnswer()) {
                // Without a time limit the clock counts up and is restarted with no deadline
                // check.
                if (examProvider.getTimeLimit() > 0L) {
                    // The deadline is compared in seconds, so the current time in milliseconds is
                    // divided by 1000. A timed paper whose deadline has passed is not restarted,
                    // and the screen closes instead; -1 means the paper has no deadline.
                    if (examProvider.getDeadLine() <= 0 || examProvider.getDeadLine() > System.currentTimeMillis() / 1000L) {
                        examProvider.startTimber();
                    } else {
                        ToastUtils.showSingleToast("有效期已截至，自动交卷未成功");
                        finish();
                    }
                } else {
                    examProvider.startTimber();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Saves progress in the background on every pause of a paper being answered, before the
        // timer is stopped. Time spent away is therefore not counted.
        if (examProvider.isCanAnswer()) mPresenter.submitTempBackgroundPaper();
        //当前可做题，并且有试卷，才需要关闭定时器
        if (paperBean != null) {
            if (examProvider.isCanAnswer()) {
                examProvider.stopTimber();
            }
        }
        super.onPause();
    }

    private void disposeTimber() {
        // Does nothing when no subscription was made or it is already disposed, so it can run from
        // both bindView and onDestroy.
        if (timberSubscribe != null && !timberSubscribe.isDisposed()) {
            timberSubscribe.dispose();
        }
    }

    @Override
    public void onAnswerSheetItemClick(QuestionBean questionBean) {
        int parent_position = questionBean.getParent_position();
        int self_position = questionBean.getSelf_position();
        if (parent_position == -1) {
            // Jumps without animation. For a child, the outer pager moves to the parent first,
            // then the parent's inner pager to the child; the overlay closes either way.
            mQuestionViewPager.setCurrentItem(self_position, false);
        } else {
            mQuestionViewPager.setCurrentItem(parent_position, false);
            Fragment item = examAdapter.getFragment(parent_position);
            if (null != item && item instanceof QuestionParentsFragment) {
                QuestionParentsFragment parentsFragment = (QuestionParentsFragment) item;
                parentsFragment.goToPosition(self_position, false);
            }
        }
        hideAnswerSheet();
    }


    @Override
    protected boolean isShowToolBar(){
        return false;
    }
}
