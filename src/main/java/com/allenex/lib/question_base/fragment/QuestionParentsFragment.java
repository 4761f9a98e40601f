/*
 * Shows a compound question: the shared stem and a header with type, displayed number and child
 * count sit above a ViewPager of child question pages. It acts as the OnDataChangeListener for
 * every child it attaches, handing each one the sub-question at its index. It routes show, hide
 * and refresh analysis requests to the child page at the question's self position. A jump
 * requested before the pager exists is kept in currentPosition and applied in initData. Page
 * changes update the header and are reported to the host activity, which must implement
 * OnViewPageChangeListener.
 */
package com.allenex.lib.question_base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.adapter.ExamAdapter;
import com.allenex.lib.question_base.bean.BaseQuestion;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.HtmlView;

import java.util.ArrayList;
import java.util.List;

public class QuestionParentsFragment extends BaseQuestionFragment implements BaseQuestionFragment.OnDataChangeListener, ViewPager.OnPageChangeListener {

    private ViewPager mQuestionViewPager;
    private HtmlView mHtmlTvTitle;   //题干
    private TextView tv_parent_question_type;
    private TextView tv_parent_question_position;
    private TextView tv_parent_question_total;
    private ExamAdapter mExamAdapter;
    //ViewPager 未创建时先记下要跳转的位置，在显示的时候再赋值
    private int currentPosition = -1;
    /**
     * Shared with ExamAdapter; initData refills this same list in place rather than assigning a
     * new one, then notifies the adapter.
     */
    List<QuestionBean> mQuestionBeanList;

    public QuestionParentsFragment() {
        mQuestionBeanList = new ArrayList<>();
    }

    public static BaseQuestionFragment newInstance(int position) {
        QuestionParentsFragment questionParentsFragment = new QuestionParentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        questionParentsFragment.setArguments(bundle);
        return questionParentsFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_question_parent_fragment;
    }

    @Override
    public void initView() {
        mQuestionViewPager = (ViewPager) getView().findViewById(R.id.sliding_down_layout);
        tv_parent_question_type = (TextView) getView().findViewById(R.id.tv_parent_question_type);
        tv_parent_question_position = (TextView) getView().findViewById(R.id.tv_parent_question_position);
        tv_parent_question_total = (TextView) getView().findViewById(R.id.tv_parent_question_total);
        mHtmlTvTitle = (HtmlView) getView().findViewById(R.id.sliding_up_layout);
        // Pages come from the child fragment manager, so each page's attachment reaches
        // onAttachFragment below.
        mExamAdapter = new ExamAdapter(getChildFragmentManager(), mQuestionBeanList, getPosition());
        mQuestionViewPager.setAdapter(mExamAdapter);
        mQuestionViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mQuestionBeanList.clear();
        // This needs the question supplied by super.initData, and the header below reads the first
        // child, so the child list must not be empty.
        mQuestionBeanList.addAll(getMyQuestion().getQuestionList());
        mHtmlTvTitle.setHtml(getMyQuestion().getQuestionContent());
        tv_parent_question_total.setText(getMyQuestion().getChildQuestionSize() + "");
        tv_parent_question_type.setText(getMyQuestion().getQuestionList().get(0).getQuestypeName());
        // The shown number is one-based: a show position of 0 displays 1.
        tv_parent_question_position.setText(getMyQuestion().getQuestionList().get(0).getShowQuestionPosition() + 1 + "");
        mHtmlTvTitle.setOnTouchListener(null);
        mExamAdapter.notifyDataSetChanged();
        // Applied once the pages exist; position 0 is skipped because it is already the
        // ViewPager's default page.
        if (currentPosition > 0) {
            mQuestionViewPager.setCurrentItem(currentPosition, false);
            currentPosition = -1;
        }
    }

    @Override
    public void showAnalysis(BaseQuestion question) {
        // Looks up the page for the child's self position; if the lookup yields anything other
        // than a BaseQuestionFragment, including null, the request is dropped.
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
    public QuestionBean getQuestion(int position) {
        // Each child calls this from its initData with its own page index, and indices follow the
        // child list order, so index 2 returns the third sub-question.
        return getMyQuestion().getQuestionList().get(position);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Wiring each child as it attaches gives it the data source that its initData reads.
        if (childFragment instanceof BaseQuestionFragment) {
            ((BaseQuestionFragment) childFragment).setOnDataChangeListener(this);
        }
    }

    private QuestionParentsFragment.OnViewPageChangeListener viewPageChangeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the page-change callback; otherwise attaching fails.
        if (context instanceof OnViewPageChangeListener) {
            viewPageChangeListener = (OnViewPageChangeListener) context;
        } else {
            throw new IllegalArgumentException(
                    "你的 activity 必须实现 OnViewPageChangeListener 才能用我的 Fragment");
        }
    }

    /**
     * Before the view exists, the target is stored and applied in initData without animation.
     */
    public void goToPosition(int questionPosition, boolean animation) {
        // mQuestionViewPager is assigned only in initView, so null means the view is not built
        // yet.
        if (mQuestionViewPager == null) {
            currentPosition = questionPosition;
        } else {
            mQuestionViewPager.setCurrentItem(questionPosition, animation);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // Also overwrites the pending-jump value, so a later initData restores the last selected
        // page.
        currentPosition = position;
        // Maps the page index straight into the child list, the same order that getQuestion uses.
        QuestionBean questionBean = getMyQuestion().getQuestionList().get(position);
        if (viewPageChangeListener != null) {
            // The host receives the compound question's position and the selected child's own
            // position.
            viewPageChangeListener.onViewPageChangeListener(questionBean.getParent_position(), questionBean.getSelf_position());
        }
        tv_parent_question_type.setText(questionBean.getQuestypeName());
        tv_parent_question_position.setText(questionBean.getShowQuestionPosition() + 1 + "");
    }

    public int getViewPagerPosition() {
        if (mQuestionViewPager == null) {
            // Before the view exists this reports 0, which is also the pager's first page.
            return 0;
        }
        return mQuestionViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    public interface OnViewPageChangeListener {
        public void onViewPageChangeListener(int parentPosition, int childPosition);
    }

}
