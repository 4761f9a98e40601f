/*
 * Shows a question's HTML content above a ViewPager of its child questions, with labels for the
 * current child's type, its displayed number and the total child count. initView builds the
 * adapter over a list that initData then refills from getMyQuestion. Page changes update the
 * labels and report the parent and self positions to the host activity, which must implement
 * OnViewPageChangeListener or onAttach throws. Analysis calls are forwarded to the child fragment
 * at the question's self position. A target page can come from goToPosition or from the shared
 * provider's position, and each is reset to -1 once it has been applied.
 */
package com.allenex.lib.exam_module.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.allenex.lib.exam_module.adapter.ExamAdapter;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.bean.BaseQuestion;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.view.HtmlView;

import java.util.ArrayList;
import java.util.List;

public class QuestionParentsFragment extends BaseQuestionFragment implements
        BaseQuestionFragment.OnDataChangeListener,
        ViewPager.OnPageChangeListener {

    private ViewPager mQuestionViewPager;
    private TextView tv_parent_question_type;
    private TextView tv_parent_question_position;
    private TextView tv_parent_question_total;
    private HtmlView mHtmlTvTitle;
    private ExamAdapter mExamAdapter;
    /**
     * -1 means no pending target; onPageSelected later overwrites it with the selected page.
     */
    public int currentPosition = -1;
    /**
     * The adapter holds this list by reference, so initData clears and refills it in place instead
     * of replacing it.
     */
    List<QuestionBean> mQuestionBeanList = new ArrayList<>();
    private OnViewPageChangeListener viewPageChangeListener;
    /**
     * Stays -1 until goParentSize sets it or the first page selection takes the total from the
     * provider.
     */
    private int size = -1;

    public static BaseQuestionFragment newInstance(int position) {
        QuestionParentsFragment listFragment = new QuestionParentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_question_parent_fragment;
    }

    @Override
    public void initView() {
        mQuestionViewPager = getView().findViewById(R.id.sliding_down_layout);
        tv_parent_question_type = getView().findViewById(R.id.tv_parent_question_type);
        tv_parent_question_position = getView().findViewById(R.id.tv_parent_question_position);
        tv_parent_question_total = getView().findViewById(R.id.tv_parent_question_total);
        mHtmlTvTitle = getView().findViewById(R.id.sliding_up_layout);
        mExamAdapter = new ExamAdapter(getChildFragmentManager(), mQuestionBeanList, ExamProviderImp.getExamProvider().getPaperBean(), getPosition());
        mQuestionViewPager.setAdapter(mExamAdapter);
        mQuestionViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mQuestionBeanList.clear();
        // The labels below read element 0, so a parent with no children throws
        // IndexOutOfBoundsException here.
        mQuestionBeanList.addAll(getMyQuestion().getQuestionList());
        mHtmlTvTitle.setHtml(getMyQuestion().getQuestionContent());
        tv_parent_question_total.setText("" + getMyQuestion().getChildQuestionSize() + "");
        tv_parent_question_type.setText(getMyQuestion().getQuestionList().get(0).getQuestypeName());
        // The stored number is zero-based, so a stored 4 is shown as "5".
        tv_parent_question_position.setText((getMyQuestion().getQuestionList().get(0).getShowQuestionPosition() + 1) + "");
        mHtmlTvTitle.setOnTouchListener(null);
        mExamAdapter.notifyDataSetChanged();
        // Applied once the pages exist; only positive values, since page 0 is the pager's default.
        if (currentPosition > 0) {
            mQuestionViewPager.setCurrentItem(currentPosition, false);
            currentPosition = -1;
        }
    }

    @Override
    public void showAnalysis(BaseQuestion baseQuestion) {
        // self_position indexes both the child list and the adapter's pages.
        Fragment fragment = mExamAdapter.getFragment(baseQuestion.getSelf_position());
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).showAnalysis(baseQuestion);
        }
    }

    @Override
    public void hideAnalysis(BaseQuestion baseQuestion) {
        Fragment fragment = mExamAdapter.getFragment(baseQuestion.getSelf_position());
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).hideAnalysis(baseQuestion);
        }
    }

    @Override
    public void refreshAnalysis(BaseQuestion baseQuestion) {
        Fragment fragment = mExamAdapter.getFragment(baseQuestion.getSelf_position());
        if (fragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) fragment).refreshAnalysis(baseQuestion);
        }
    }

    @Override
    public QuestionBean getQuestion(int self_position) {
        // An index outside the child list throws.
        return getMyQuestion().getQuestionList().get(self_position);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof BaseQuestionFragment) {
            BaseQuestionFragment questionFragment = (BaseQuestionFragment) childFragment;
            questionFragment.setOnDataChangeListener(QuestionParentsFragment.this);
            // A positive position stored in the provider makes the first child attach move the
            // pager there. The position is then reset to -1, so later attaches leave the page
            // alone.
            if (ExamProviderImp.getExamProvider().getPosition() > 0) {
                mQuestionViewPager.setCurrentItem(ExamProviderImp.getExamProvider().getPosition(), false);
                ExamProviderImp.getExamProvider().setPosition(-1);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnViewPageChangeListener) {
            viewPageChangeListener = (OnViewPageChangeListener) context;
        } else {
            // Fails at attach time rather than at the first page change.
            throw new IllegalArgumentException("你的 activity 必须实现 OnViewPageChangeListener 才能用我的 Fragment");
        }
    }

    /**
     * Before initView the target is only stored and applied when the pager has its pages.
     */
    public void goToPosition(int position, boolean currentParent) {
        if (mQuestionViewPager == null) {
            this.currentPosition = position;
        } else {
            mQuestionViewPager.setCurrentItem(position, currentParent);
        }
    }

    /**
     * A value set here is used as is; without it, onPageSelected takes the provider's total once.
     */
    public void goParentSize(int size) {
        this.size = size;
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        QuestionBean questionBean = getMyQuestion().getQuestionList().get(position);
        // The provider's total is read into size and then reset to -1 in the provider.
        if (size == -1) {
            size = ExamProviderImp.getExamProvider().getTotalQuestionSize();
            ExamProviderImp.getExamProvider().setTotalQuestionSize(-1);
        }
        // The host is told only when the parent position is below size and the page lies inside
        // the list. With size 10, parent 9 is reported and parent 10 is not. If the provider's
        // total was -1, size stays -1, so no position is ever reported.
        if (questionBean.getParent_position() < size && currentPosition < mQuestionBeanList.size() && viewPageChangeListener != null) {
            viewPageChangeListener.onViewPageChangeListener(questionBean.getParent_position(), questionBean.getSelf_position());
        }

        tv_parent_question_type.setText(questionBean.getQuestypeName());
        tv_parent_question_position.setText((questionBean.getShowQuestionPosition() + 1) + "");
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Returns 0 before initView has created the pager.
     */
    public int getViewPagerPosition() {
        if (mQuestionViewPager == null) {
            return 0;
        }
        return mQuestionViewPager.getCurrentItem();
    }

    public interface OnViewPageChangeListener {
        void onViewPageChangeListener(int parentPosition, int selfPosition);
    }

}
