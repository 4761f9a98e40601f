/*
 * Shows a read-only review of an exam paper in a ViewPager: each page is one top-level question,
 * and a parent question holds its sub-questions in an inner pager. A header shows the question
 * number and type, a bottom bar toggles collection and analysis, and an answer-sheet fragment sits
 * hidden over the page. The three static launchers put different extras on the Intent. initView
 * reads the extras, and initData then either binds the paper held by the shared ExamProviderImp
 * straight away or asks the presenter to fetch it; the presenter answers through
 * bindView(PaperBean). Page swipes, sub-question swipes, option choices and answer-sheet taps all
 * end in bindItemView, which updates the header, the bottom bar and the paper's current question.
 */
package com.allenex.lib.exam_module.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.adapter.ExamAdapter;
import com.allenex.lib.exam_module.fragment.AnswerSheetFragment;
import com.allenex.lib.exam_module.fragment.QuestionParentsFragment;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.view.AnswerSheetLayout;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.question_base.view.QuestionBottomView;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import java.util.List;

@Route(path = "/exam/exam_analysis_activity")
public class ExamAnalysisActivity extends BaseMvpActivity<ExamAnalysisContract.ExamAnalysisPresenter, ExamAnalysisContract.ExamAnalysisView>
        implements ExamAnalysisContract.ExamAnalysisView, BaseQuestionFragment.OnDataChangeListener, ViewPager.OnPageChangeListener,
        QuestionParentsFragment.OnViewPageChangeListener, AnswerSheetFragment.OnAnswerSheetFragmentListener, OptionsLayout.OnOptionChoiceListener,
        AnswerSheetLayout.OnAnswerSheetItemClickListener {

    /**
     * 收藏
     */
    public static final String COLLECTION_TRUE = "1";
    private ViewPager mQuestionViewPager;
    private TextView tv_question_total;
    private TextView tv_question_position;
    private TextView tv_question_type;
    private QuestionBottomView exam_question_bottom;

    private AnswerSheetFragment answerSheetFragment;
    private ExamAdapter examAdapter;
    private PaperBean paperBean;
    /**
     * When true, the presenter is asked for wrong answers only, the empty view says there are no
     * wrong questions, and the untitled toolbar reads as wrong-question analysis.
     */
    private boolean isShowWrong;
    /**
     * Start page from the title-based launcher. The default of -1 sends initData down the fetch
     * path.
     */
    private int position;
    private ExamProviderImp examProvider;
    private QuestionBean questionBean;
    /**
     * Jump target used only when isIntent is set. parentPosition -1 means selfPositions indexes
     * the top-level list; otherwise parentPosition picks the page and selfPositions goes to the
     * provider as the sub-question index.
     */
    private int selfPositions;
    private int parentPosition;
    /**
     * One-shot flag: bindView clears it after the jump, so a later rebind such as an error retry
     * does not jump again.
     */
    private boolean isIntent;
    private String title;
    private String personPaperScoreId;
    private String showType;

    /**
     * @param context context
     */
    public static void startExamAnalysisActivity(Context context, String title, boolean isShowWrong, String paperExerciseId, String resultType,
                                                 boolean isShowAnalysis) {
        // The extras carry no title or position, so initData fetches this paper through the
        // presenter using the score id and result type.
        Intent intent = new Intent(context, ExamAnalysisActivity.class);
        intent.putExtra("personPaperScoreId", paperExerciseId);
        intent.putExtra("showType", resultType);
        intent.putExtra("isShowWrong", isShowWrong);
        intent.putExtra("isShowAnalysis", isShowAnalysis);
        context.startActivity(intent);
    }

    /**
     * No "title" or "position" extra is set, so the paper is still fetched. The personPaperScoreId
     * and showType extras are absent, so getStringExtra hands null for both to the presenter.
     * After binding, the pager jumps once to the given question.
     */
    public static void startCcPlanExamAnalysisActivity(Context context, boolean isIntent, int parentPosition, int selfPosition,
                                                       boolean isShowAnalysis, String answerReportTitle) {
        Intent intent = new Intent(context, ExamAnalysisActivity.class);
        intent.putExtra("answerReportTitle", answerReportTitle);
        intent.putExtra("isIntent", isIntent);
        intent.putExtra("parentPosition", parentPosition);
        intent.putExtra("selfPosition", selfPosition);
        intent.putExtra("isShowAnalysis", isShowAnalysis);
        context.startActivity(intent);
    }

    /**
     * @param context  context
     * @param position position
     */
    public static void startCcPlanExamAnalysisActivity(Context context, String title, int position) {
        // A title plus a non-negative position makes initData bind the provider's in-memory paper
        // directly, with no request, and lets the provider decide whether analysis is shown.
        Intent intent = new Intent(context, ExamAnalysisActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
        // Only wrong-only mode replaces the base empty message.
        if (isShowWrong) {
            emptyView.setEmptyMessage("暂无错题");
        }
    }

    @Override
    public void initView() {
        setBackIcon();
        // Every int extra defaults to -1, which means not supplied.
        isShowWrong = getIntent().getBooleanExtra("isShowWrong", false);
        position = getIntent().getIntExtra("position", -1);
        parentPosition = getIntent().getIntExtra("parentPosition", -1);
        selfPositions = getIntent().getIntExtra("selfPosition", -1);
        isIntent = getIntent().getBooleanExtra("isIntent", false);
        mQuestionViewPager = (ViewPager) findViewById(R.id.vp_question_layout);
        mQuestionViewPager.addOnPageChangeListener(this);
        tv_question_total = (TextView) findViewById(R.id.tv_question_total);
        tv_question_position = (TextView) findViewById(R.id.tv_question_position);
        tv_question_type = (TextView) findViewById(R.id.tv_question_type);
        exam_question_bottom = findViewById(R.id.exam_question_bottom);
        // "title" takes precedence over "answerReportTitle". When neither is set, title stays null
        // and initData picks a title from isShowWrong.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("title"))) {
            title = getIntent().getStringExtra("title");
        } else if (!StringUtil.isEmpty(getIntent().getStringExtra("answerReportTitle"))) {
            title = getIntent().getStringExtra("answerReportTitle");
        }
        exam_question_bottom.setOnBottomButtonClick(new QuestionBottomView.OnBottomButtonClick() {
            @Override
            public void onAnswerSheetClick() {
                // Reveals the fragment that initAnswerSheet added hidden; a back press or an
                // answer-sheet tap hides it again.
                getSupportFragmentManager().beginTransaction().show(answerSheetFragment).commit();
            }

            /**
             * 收藏
             *
             * @param questionBean questionBean
             */
            @Override
            public void onCollectClick(QuestionBean questionBean) {
                // A sub-question's collection is sent as its parent question, looked up by
                // parent_position in this screen's paper.
                mPresenter.collectQuestion(questionBean.getParent_position() != -1 ? paperBean.getQuestionBeanList().get(questionBean.getParent_position()) : questionBean);
                // Collection state is read from the parent question when the tapped item is a
                // sub-question; its position is one in this screen's paper (the wrong-only paper
                // has fewer questions than the exam's). The toast reflects the state before the
                // toggle request completes, so "1" (currently collected) shows the un-collect message.
                if (questionBean.getParent_position() != -1) {
                    questionBean = paperBean.getQuestionBeanList().get(questionBean.getParent_position());
                }
                if (!StringUtil.isEmpty(questionBean.getIsCollection()) && questionBean.getIsCollection().equals(COLLECTION_TRUE)) {
                    ToastUtils.showLongToast("取消收藏");
                } else {
                    ToastUtils.showLongToast("已收藏");
                }
            }

            /**
             * 解析
             *
             * @param questionBean questionBean
             */
            @Override
            public void showAnalysis(QuestionBean questionBean) {
                // Sub-questions live inside their parent's fragment, so the parent's page index is
                // used for them. For a standalone question, self_position is the page index.
                Fragment fragment;
                if (questionBean.getParent_position() != -1) {
                    fragment = examAdapter.getFragment(questionBean.getParent_position());
                } else {
                    fragment = examAdapter.getFragment(questionBean.getSelf_position());
                }
                if (fragment instanceof BaseQuestionFragment) {
                    ((BaseQuestionFragment) fragment).showAnalysis(questionBean);
                }
            }

            /**
             * 隐藏解析
             *
             * @param questionBean questionBean
             */
            @Override
            public void hideAnalysis(QuestionBean questionBean) {
                Fragment fragment;
                if (questionBean.getParent_position() != -1) {
                    fragment = examAdapter.getFragment(questionBean.getParent_position());
                } else {
                    fragment = examAdapter.getFragment(questionBean.getSelf_position());
                }
                if (fragment instanceof BaseQuestionFragment) {
                    ((BaseQuestionFragment) fragment).hideAnalysis(questionBean);
                }
            }
        });
        // Wires the empty/error view into the container layout; errorButtonListener's retry works
        // through it.
        initEmptyViewLayout(R.id.container);
    }

    /**
     * 答题卡显示时先隐藏答题卡
     */
    @Override
    public void onBackPressed() {
        // While the answer sheet is visible, back only hides it; it does not leave the screen.
        if (answerSheetFragment != null && !answerSheetFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(answerSheetFragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retries the fetch with the same score id, show type and wrong-only flag.
        getData();
    }

    @Override
    public void initData() {
        boolean isShowAnalysis = getIntent().getBooleanExtra("isShowAnalysis", false);
        // A title came from one of the two titled launchers. Only the "title" extra lets the
        // provider override the isShowAnalysis extra.
        if (!StringUtil.isEmpty(title)) {
            setToolBarTitle(title);
            if (!StringUtil.isEmpty(getIntent().getStringExtra("title"))) {
                isShowAnalysis = ExamProviderImp.getExamProvider().isShowRightAnswerAndUserAnswer();
            }
        } else {
            if (isShowWrong) {
                setToolBarTitle("错题解析");
            } else {
                setToolBarTitle("全部解析");
            }
        }
        if (!isShowAnalysis) {
            exam_question_bottom.showAnalysisButton(false);
        } else {
            exam_question_bottom.showAnalysisButton(true);
        }
        examProvider = ExamProviderImp.getExamProvider();
        // Example: a title with position 3 binds the provider's paper and opens page 3. Any other
        // case turns answering off in the provider and fetches.
        if (position >= 0 && !StringUtil.isEmpty(title)) {
            bindView(examProvider.getPaperBean(), position);
        } else {
            personPaperScoreId = getIntent().getStringExtra("personPaperScoreId");
            showType = getIntent().getStringExtra("showType");
            examProvider.setCanAnswer(false);
            getData();
        }
    }

    private void getData() {
        // Sends the provider's current paper along with the ids; the presenter replies through
        // bindView(PaperBean) or the base error view.
        mPresenter.getData(examProvider.getPaperBean(), personPaperScoreId, showType, isShowWrong);

    }

    @Nullable
    @Override
    protected ExamAnalysisContract.ExamAnalysisPresenter initPresenter() {
        // The presenter gets a Retrofit ExamApiService and the same shared provider singleton that
        // this activity uses.
        return new ExamAnalysisPresenter(OkHttpUtils.getRetrofit().create(ExamApiService.class), ExamProviderImp.getExamProvider());
    }

    public void bindView(PaperBean paperBean, int position) {
        this.paperBean = paperBean;
        // The answer sheet starts closed in the provider's state, matching the hidden fragment
        // added below.
        examProvider.setShowAnswerSheet(false);
        List<QuestionBean> questionBeanList = paperBean.getQuestionBeanList();
        // The total shows the paper's big-question count, not the size of the top-level list.
        tv_question_total.setText(paperBean.getBigQuestionSize() + "");
        // The adapter is built on the first bind only; later binds just notify it.
        if (examAdapter == null) {
            examAdapter = new ExamAdapter(getSupportFragmentManager(), questionBeanList, paperBean);
            mQuestionViewPager.setAdapter(examAdapter);
        } else {
            examAdapter.notifyDataSetChanged();
        }
        // Each bind adds a new answer-sheet fragment to frame_answer_sheet and keeps a reference
        // only to the newest one.
        initAnswerSheet();
        exam_question_bottom.bindQuestions(paperBean.getQuestionBeanList());
        examProvider.setTotalQuestionSize(paperBean.getQuestionBeanList().size());
        // Only a position inside the list and above 0 moves the pager. Example: position 5 in a
        // 4-question list, or position 0, binds question 0 without paging.
        if (position > 0 && questionBeanList.size() > position) {
            initFirst(questionBeanList, position);
            mQuestionViewPager.setCurrentItem(position);
        } else {
            initFirst(questionBeanList, 0);
        }
        // For a parent target, the header binds the first sub-question while the provider receives
        // selfPositions.
        if (isIntent) {
            if (parentPosition == -1) {
                questionBean = paperBean.getQuestionBeanList().get(selfPositions);
                // Jumps without animation.
                mQuestionViewPager.setCurrentItem(selfPositions, false);
                isIntent = false;
                bindItemView(questionBean);
            } else {
                questionBean = paperBean.getQuestionBeanList().get(parentPosition);
                mQuestionViewPager.setCurrentItem(parentPosition, false);
                examProvider.setPosition(selfPositions);
                isIntent = false;
                bindItemView(questionBean.getQuestionList().get(0));
            }
        }
    }

    @Override
    public void bindView(PaperBean paperBean) {
        // The presenter's fetch result always opens the first page.
        bindView(paperBean, 0);
    }

    @Override
    public void submitPaper() {

    }

    @Override
    public void setCollectSuccess(QuestionBean questionBean) {
        exam_question_bottom.reFresh();
    }

    private void initAnswerSheet() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment takes the whole paper, so its items map back to questions through
        // parent_position and self_position in onAnswerSheetItemClick.
        answerSheetFragment = new AnswerSheetFragment();
        answerSheetFragment.bindData(paperBean);
        transaction.add(R.id.frame_answer_sheet, answerSheetFragment);
        transaction.hide(answerSheetFragment);
        transaction.commit();
    }

    private void initFirst(List<QuestionBean> questionBeanList, int position) {
        // A parent question has no answer UI of its own, so the header and bottom bar bind its
        // first sub-question.
        QuestionBean questionBean = questionBeanList.get(position);
        setQuestionTypeName(questionBean);
        if (ExamUtils.isParentQuestion(questionBean)) {
            QuestionBean realQuestionBean = questionBean.getQuestionList().get(0);
            bindItemView(realQuestionBean);
        } else {
            bindItemView(questionBean);
        }
    }

    private void bindItemView(QuestionBean realQuestionBean) {
        // Shown number is 1-based and uses the parent's display position when there is one, so
        // every sub-question of a group shows the group's number. Example: show position 4
        // displays "5".
        tv_question_position.setText((realQuestionBean.getShowParentQuestionPosition() == -1 ? realQuestionBean.getShowQuestionPosition() :
                realQuestionBean.getShowParentQuestionPosition()) + 1 + "");
        exam_question_bottom.bindView(realQuestionBean);
        // Recording the current question on the paper keeps it in step with the header and the
        // bottom bar.
        paperBean.setCurrentQuestion(realQuestionBean);
    }

    private void setQuestionTypeName(@NonNull QuestionBean questionBean) {
        String questypeName = questionBean.getQuestypeName();
        tv_question_type.setText(questypeName);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each question fragment gets this activity as its data source, and getQuestion resolves
        // its index.
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).setOnDataChangeListener(this);
            if (!StringUtil.isEmpty(getIntent().getStringExtra("title"))) {
                return;
            }
        }
    }


    @Override
    public QuestionBean getQuestion(int self_position) {
        // Indexes the top-level list only; a sub-question's fragment has to resolve its child
        // through the parent.
        return paperBean.getQuestionBeanList().get(self_position);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // A page index at or past the end of the question list is treated as the answer-sheet
        // page: header and bottom bar are hidden and the toolbar shows the answer-sheet title.
        if (position < paperBean.getQuestionBeanList().size()) {
            findViewById(R.id.rl_question_title).setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(title)) {
                setToolBarTitle(title);
            }
            exam_question_bottom.setVisibility(View.VISIBLE);
            QuestionBean questionBean = paperBean.getQuestionBeanList().get(position);
            setQuestionTypeName(questionBean);
            if (ExamUtils.isParentQuestion(questionBean)) {
                Fragment fragment = examAdapter.getFragment(position);
                if (fragment instanceof QuestionParentsFragment) {
                    QuestionParentsFragment parentsFragment = (QuestionParentsFragment) fragment;
                    // The parent fragment is told the top-level count, and its inner pager's
                    // current index then selects which sub-question is bound, so returning to a
                    // group keeps its last sub-question.
                    parentsFragment.goParentSize(paperBean.getQuestionBeanList().size());
                    int viewPagerPosition = parentsFragment.getViewPagerPosition();
                    QuestionBean realQuestionBean = questionBean.getQuestionList().get(viewPagerPosition);
                    onViewPageChangeListener(realQuestionBean.getParent_position(), realQuestionBean.getSelf_position());
                }
            } else {
                onViewPageChangeListener(questionBean.getParent_position(), questionBean.getSelf_position());
            }
        } else {
            findViewById(R.id.rl_question_title).setVisibility(View.GONE);
            setToolBarTitle("答题卡");
            exam_question_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewPageChangeListener(int parentPosition, int selfPosition) {
        // parentPosition -1 means selfPosition indexes the top-level list. Otherwise selfPosition
        // indexes the parent's sub-question list.
        QuestionBean realQuestionBean;
        if (parentPosition == -1) {
            realQuestionBean = paperBean.getQuestionBeanList().get(selfPosition);
        } else {
            QuestionBean parentQuestionBean = paperBean.getQuestionBeanList().get(parentPosition);
            realQuestionBean = parentQuestionBean.getQuestionList().get(selfPosition);
        }
        if (realQuestionBean == null) return;
        bindItemView(realQuestionBean);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void hideAnswerSheet() {
        // Called after an answer-sheet item tap and by the answer-sheet fragment through its
        // listener.
        getSupportFragmentManager().beginTransaction().hide(answerSheetFragment).commit();
    }

    @Override
    public void onOptionChoice(QuestionBean questionBean) {
        if (ExamUtils.isParentQuestion(questionBean) || questionBean.getQuestypeCode().equals("1002") || questionBean.getQuestypeCode().equals("1004")) {
            //复合题及题型1002、1004不自动跳到下一题
            return;
        }
        // With nothing selected there is nothing to advance from.
        if (StringUtil.isEmpty(questionBean.getOptioned())) {
            return;
        }
        if (questionBean != null) {
            if (questionBean.getParent_position() == -1) {
                // Standalone question: go to the next page unless this is the last one. Example:
                // with 10 questions, self_position 9 stays put.
                if (paperBean.getQuestionBeanList().size() - 1 != questionBean.getSelf_position()) {
                    mQuestionViewPager.setCurrentItem(questionBean.getSelf_position() + 1);
                }
                return;
            } else {
                int parent_position = questionBean.getParent_position();
                QuestionBean parentQuestionBean = paperBean.getQuestionBeanList().get(parent_position);
                // Last sub-question of a group: move to the next top-level page unless the group
                // is the last page. Any earlier sub-question moves the parent's inner pager
                // forward one, with animation.
                if (parentQuestionBean.getQuestionList().size() - 1 == questionBean.getSelf_position()) {
                    if (paperBean.getQuestionBeanList().size() - 1 != questionBean.getParent_position()) {
                        mQuestionViewPager.setCurrentItem(questionBean.getParent_position() + 1);
                    }
                    return;
                } else {
                    Fragment fragment = examAdapter.getFragment(parent_position);
                    if (fragment != null && fragment instanceof QuestionParentsFragment) {
                        QuestionParentsFragment parentsFragment = (QuestionParentsFragment) fragment;
                        parentsFragment.goToPosition(questionBean.getSelf_position() + 1, true);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // examProvider is assigned in initData, so this call relies on initData having run.
        examProvider.stopTimber();
        super.onDestroy();
    }

    @Override
    public void onAnswerSheetItemClick(QuestionBean questionBean) {
        // The pager jumps without animation. A sub-question first opens its parent's page, then
        // sets the inner pager directly, and the sheet closes either way.
        int parentPosition = questionBean.getParent_position();
        int selfPosition = questionBean.getSelf_position();
        if (parentPosition == -1) {
            mQuestionViewPager.setCurrentItem(selfPosition, false);
        } else {
            mQuestionViewPager.setCurrentItem(parentPosition, false);
            Fragment fragment = examAdapter.getFragment(parentPosition);
            if (fragment != null && fragment instanceof QuestionParentsFragment) {
                ((QuestionParentsFragment) fragment).goToPosition(selfPosition, false);
            }
        }
        hideAnswerSheet();
    }
}
