/*
 * Shows one question's answer report in read-only review form. initView reads the title and ids,
 * initData asks the presenter to load, and bindView prepares the returned question for review.
 * bindView then adds to fl_main either a parents fragment aimed at the requested child or a
 * single-question fragment. Fragments read the question back through getQuestion, since
 * onAttachFragment registers this activity as each BaseQuestionFragment's data listener.
 */
package com.allenex.mobile.universities.teacher.report;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

/**
 * 单独看一道题的详细答题信息
 */
@Route(path = "/teacher/paper_report_single_question_activity")
public class SingleQuestionReportActivity extends BaseMvpActivity<SingleQuestionReportContract.SingleQuestionReportPresenter, SingleQuestionReportContract.SingleQuestionReportView> implements SingleQuestionReportContract.SingleQuestionReportView, BaseQuestionFragment.OnDataChangeListener, QuestionParentsFragment.OnViewPageChangeListener {
    private QuestionBean mQuestion;
    /**
     * Read from the intent and forwarded unchanged on the first load and on every retry.
     */
    private String personPaperScoreIds, questionId, paperId, paperUsed, teacherClassGoodsId, teacherClassCcId;
    private BaseQuestionFragment fragment;

    @Nullable
    @Override
    protected SingleQuestionReportContract.SingleQuestionReportPresenter initPresenter() {
        return new SingleQuestionReportPresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_single_question_report;
    }

    @Override
    public void initView() {
        setToolBarTitle(getIntent().getStringExtra("title"));
        // Empty and error states are laid over the container view.
        initEmptyViewLayout(R.id.container);
        personPaperScoreIds = getIntent().getStringExtra("personPaperScoreIds");
        questionId = getIntent().getStringExtra("questionId");
        paperId = getIntent().getStringExtra("paperId");
        paperUsed = getIntent().getStringExtra("paperUsed");
        teacherClassGoodsId = getIntent().getStringExtra("teacherClassGoodsId");
        teacherClassCcId = getIntent().getStringExtra("teacherClassCcId");
    }

    @Override
    public void initData() {
        mPresenter.getData(personPaperScoreIds, questionId, paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.getData(personPaperScoreIds, questionId, paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
    }

    @Override
    public void bindView(QuestionBean questionBean) {
        mQuestion = questionBean;
        int position = 0;
        // For a parent question, each child gets its index through setSelf_position and the review
        // setup. position is the index of the child whose id equals questionId, 0 if none matches,
        // or the last match if several do. For example, children with ids a, b, c and questionId
        // "b" give position 1.
        if (ExamUtils.isParentQuestion(mQuestion)) {
            for (int i = 0; i < mQuestion.getQuestionList().size(); i++) {
                QuestionBean child = mQuestion.getQuestionList().get(i);
                child.setSelf_position(i);
                if (child.getQuestionId().equals(questionId)) {
                    position = i;
                }
                initQuestion(child);
            }
            // The parents fragment is created at the matching child and also told to go to that
            // child.
            fragment = SingleReportQuestionParentsFragment.newInstance(position);
            if (fragment instanceof SingleReportQuestionParentsFragment) {
                ((SingleReportQuestionParentsFragment) fragment).goToPosition(position, false);
            }
        } else {
            initQuestion(mQuestion);
            // A standalone question gets -1 as its parent position and 0 as its index; -1 is also
            // SingleReportQuestionAdapter's default parent position.
            fragment = SingleReportQuestionFragment.newInstance(-1, 0);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).show(fragment).commit();
    }

    /**
     * Review setup: the right answer prefix is set as the chosen option, display data is set up,
     * analysis is shown and selection is disabled.
     */
    private void initQuestion(QuestionBean bean) {
        bean.setOptioned(bean.getRightAnswerPrefix());
        bean.initShowDataQuestion();
        bean.setShowAnalysis(true);
        bean.setCanSelectAnswer(false);
    }

    @Override
    public QuestionBean getQuestion(int position) {
        // Every position gets the same root question; for a parent question, the children are
        // reached through its question list.
        return mQuestion;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Every BaseQuestionFragment that attaches, including one the manager restores, gets this
        // activity as its data source.
        if (fragment instanceof BaseQuestionFragment)
            ((BaseQuestionFragment) fragment).setOnDataChangeListener(this);
    }

    /**
     * Page changes between children need no action on this screen.
     */
    @Override
    public void onViewPageChangeListener(int parentPosition, int childPosition) {

    }
}
