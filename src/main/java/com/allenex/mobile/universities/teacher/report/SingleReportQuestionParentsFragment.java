/*
 * Shows a composite question: the shared stem as HTML at the top and its sub-questions in a
 * ViewPager below, each page a child fragment built by SingleReportQuestionAdapter. initData
 * copies the parent bean's sub-question list into the adapter's list and fills the type, position
 * and total labels. As the user swipes, onPageSelected keeps the position label and the host in
 * step. Analysis calls from outside are routed to the child fragment at the sub-question's self
 * position. goToPosition may be called before the view exists; the target is then held in
 * currentPosition and applied in initData.
 */
package com.allenex.mobile.universities.teacher.report;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.allenex.lib.question_base.bean.BaseQuestion;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;
import com.allenex.lib.question_base.view.HtmlView;
import com.allenex.mobile.universities.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:题目+选项+题目解析
 */
public class SingleReportQuestionParentsFragment extends BaseQuestionFragment implements ViewPager.OnPageChangeListener,
        BaseQuestionFragment.OnDataChangeListener {


    private ViewPager mQuestionViewPager;
    /**
     * Backing list shared with the adapter; initData clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    List<QuestionBean> mQuestionBeanList = new ArrayList<>();
    private SingleReportQuestionAdapter mExamAdapter;
    private HtmlView mHtmlTvTitle;
    private QuestionParentsFragment.OnViewPageChangeListener viewPageChangeListener;
    /**
     * Pending or last-selected pager index; -1 means nothing is pending.
     */
    private int currentPosition=-1;

    /**
     * Only this composite question's index is stored; children get their own indices through the
     * adapter.
     */
    public static BaseQuestionFragment newInstance(int position) {
        BaseQuestionFragment fragment = new SingleReportQuestionParentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_single_report_question_parent_fragment;
    }

    private TextView tv_parent_question_type;
    private TextView question_info_type;
    private TextView tv_parent_question_position;
    private TextView tv_parent_question_total;

    @Override
    public void initView() {
        mQuestionViewPager = getView().findViewById(R.id.sliding_down_layout);
        tv_parent_question_type = getView().findViewById(R.id.tv_parent_question_type);
        question_info_type = getView().findViewById(R.id.question_info_type);
        tv_parent_question_position = getView().findViewById(R.id.tv_parent_question_position);
        tv_parent_question_total = getView().findViewById(R.id.tv_parent_question_total);
        mHtmlTvTitle  = getView().findViewById(R.id.sliding_up_layout);
    }

    @Override
    public void initData() {
        super.initData();
        // Clearing first keeps a repeated initData from duplicating pages.
        mQuestionBeanList.clear();

        mQuestionBeanList.addAll(getMyQuestion().getQuestionList());
        question_info_type.setText(getMyQuestion().getQuestypeName());
        mHtmlTvTitle.setHtml(getMyQuestion().getQuestionContent());
        // The total label is the sub-question count; for example, a stem with 5 sub-questions
        // shows "5".
        tv_parent_question_total.setText("" + getMyQuestion().getQuestionList().size());
        tv_parent_question_type.setText(getMyQuestion().getQuestypeName());
        // The position label is 1-based from the first sub-question's self position, so self
        // position 0 shows "1". This expects a non-empty sub-question list, because get(0) throws
        // on an empty one.
        tv_parent_question_position.setText(getMyQuestion().getQuestionList().get(0).getSelf_position() + 1 + "");
        mHtmlTvTitle.setOnTouchListener(null);
        // Children are created through the child fragment manager, so each one passes through
        // onAttachFragment below; the adapter also gets this fragment's position.
        mExamAdapter = new SingleReportQuestionAdapter(getChildFragmentManager(), mQuestionBeanList, getPosition());
        mQuestionViewPager.setAdapter(mExamAdapter);
        mQuestionViewPager.addOnPageChangeListener(this);
        // Restores a page without animation, then clears the pending index. The page is either one
        // requested by goToPosition before the view existed or the last one selected before the
        // view was rebuilt. Index 0 is skipped because the pager starts there anyway.
        if (currentPosition > 0) {
            mQuestionViewPager.setCurrentItem(currentPosition, false);
            currentPosition = -1;
        }
        mExamAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAnalysis(BaseQuestion question) {
        // The adapter index is the sub-question's self position, so self positions must match page
        // order. Any result that is not a BaseQuestionFragment, including null, makes the call a
        // no-op.
        Fragment fragment = mExamAdapter.getFragment(question.getSelf_position());
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).showAnalysis(question);
        }
    }

    @Override
    public void hideAnalysis(BaseQuestion question) {
        Fragment fragment = mExamAdapter.getFragment(question.getSelf_position());
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).hideAnalysis(question);
        }
    }

    @Override
    public void refreshAnalysis(BaseQuestion question) {
        Fragment fragment = mExamAdapter.getFragment(question.getSelf_position());
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).refreshAnalysis(question);
        }
    }

    @Override
    public QuestionBean getQuestion(int i) {
        // Resolves sub-question beans by index in the parent's sub-question list.
        return getMyQuestion().getQuestionList().get(i);
    }


    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Each child fragment gets this fragment as its data-change listener at the moment it is
        // attached.
        if (childFragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) childFragment).setOnDataChangeListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof QuestionParentsFragment.OnViewPageChangeListener) {
            viewPageChangeListener = (QuestionParentsFragment.OnViewPageChangeListener) context;
        }
    }

    /**
     * Before initView the pager is null, so the index is stored for initData; after that the pager
     * jumps immediately.
     */
    public void goToPosition(int position, boolean smoothScroll) {
        if (mQuestionViewPager == null) {
            this.currentPosition = position;
        } else {
            mQuestionViewPager.setCurrentItem(position, smoothScroll);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Remembered so that initData can return to this page if the view is rebuilt.
        currentPosition = position;
        QuestionBean question = getMyQuestion().getQuestionList().get(position);
        if (viewPageChangeListener != null) {
            // Tells the host which parent and sub-question are now shown.
            viewPageChangeListener.onViewPageChangeListener(question.getParent_position(), question.getSelf_position());
        }
        tv_parent_question_type.setText(question.getQuestypeName());
        // Same 1-based rule as in initData; for example, self position 2 shows "3".
        tv_parent_question_position.setText(question.getSelf_position() + 1 + "");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Returns 0 while the view is not built.
     */
    public int getViewPagerPosition() {
        if (mQuestionViewPager == null) {
            return 0;
        }
        return mQuestionViewPager.getCurrentItem();
    }

}
