/*
 * Pages the questions as fragments: a parent question gets a QuestionParentsFragment, and any
 * other question gets a QuestionFragment that carries this adapter's parent position. An optional
 * trailing page shows the answer sheet, and getCount decides from the provider and the parent
 * position whether that page exists. Live fragments are tracked as they are instantiated and
 * destroyed, so getFragment can reach the current pages. getItemPosition returns POSITION_NONE for
 * every page, so a data-set change rebuilds all pages.
 */
package com.allenex.lib.exam_module.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.allenex.lib.exam_module.fragment.AnswerSheetFragment;
import com.allenex.lib.exam_module.fragment.QuestionParentsFragment;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.QuestionFragment;

import java.util.List;

/**
 * @describe：考试适配器
 */
public class ExamAdapter extends FragmentStatePagerAdapter {
    public List<QuestionBean> mQuestions;
    public PaperBean paperBean;
    private AnswerSheetFragment answerSheetFragment;
    /**
     * -1 means the adapter pages a top-level paper; the four-argument constructor sets a real
     * index when paging a parent question's children, which also removes the answer-sheet page.
     */
    private int mParent_position = -1;
    //缓存已实例化的 fragment，实例化时存入，销毁时移除
    private SparseArray<Fragment> fragments;

    public ExamAdapter(FragmentManager fm, List<QuestionBean> questionLit, PaperBean
            paperBean) {
        super(fm);
        this.mQuestions = questionLit;
        this.paperBean = paperBean;
        fragments = new SparseArray<>(mQuestions.size());
    }

    public ExamAdapter(FragmentManager supportFragmentManager, List<QuestionBean>
            parentQuestionList, PaperBean paperBean, int parentPosition) {
        this(supportFragmentManager, parentQuestionList, paperBean);
        mParent_position = parentPosition;
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the last question can only be the extra answer-sheet page that getCount
        // adds.
        if (position < mQuestions.size()) {
            if (ExamUtils.isParentQuestion(mQuestions.get(position))) {//大题
                return QuestionParentsFragment.newInstance(position);
            } else {//小题和一般试题
                return QuestionFragment.newInstance(mParent_position, position);
            }

        } else {
            // The answer-sheet fragment is created once and reused, but it is rebound to paperBean
            // on every call. Here the title flag is set to false, while getCount sets it to true
            // when no sheet page is shown.
            if (answerSheetFragment == null) {
                answerSheetFragment = new AnswerSheetFragment();
            }
            answerSheetFragment.bindData(paperBean);
            ExamProviderImp.getExamProvider().setShowAnswerSheetTitle(false);
        }
        return answerSheetFragment;
    }

    @Override
    public int getCount() {
        if (mParent_position != -1) {//位于大题中时不显示答题卡
            return mQuestions.size();
        }

        if (ExamProviderImp.getExamProvider().isShowAnswerSheet()) {
            return mQuestions.size() + 1;

        } else {
            ExamProviderImp.getExamProvider().setShowAnswerSheetTitle(true);
            return mQuestions.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // super.instantiateItem may return an existing or restored fragment rather than a new one,
        // and storing whichever it returns keeps getFragment in step with the pager.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    /**
     * Returns null for any position that is not currently instantiated.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;//数据变化时重建页面
    }
}
