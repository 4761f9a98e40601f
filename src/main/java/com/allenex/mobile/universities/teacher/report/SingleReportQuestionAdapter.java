/*
 * Pager adapter that makes one fragment per question and remembers the live ones. getItem gives a
 * parents fragment to a question that has children and a single-question fragment to any other,
 * passing the parent position so a child page knows its parent. instantiateItem and destroyItem
 * keep a map from position to fragment in step with the pager, so getFragment returns null for a
 * page that is not currently alive.
 */
package com.allenex.mobile.universities.teacher.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.List;

public class SingleReportQuestionAdapter extends FragmentStatePagerAdapter {
    private List<QuestionBean> mQuestions;
    private SparseArray<Fragment> fragments;
    /**
     * Stays -1 when the adapter is built without a parent position.
     */
    private int mParent_position = -1;

    public SingleReportQuestionAdapter(FragmentManager fm, List<QuestionBean> questions) {
        super(fm);
        mQuestions = questions;
        // The list size is only a starting capacity; the map fills as pages are instantiated.
        fragments = new SparseArray<>(mQuestions.size());
    }

    public SingleReportQuestionAdapter(FragmentManager fm, List<QuestionBean> questions, int parent_position) {
        this(fm, questions);
        mParent_position = parent_position;
    }

    @Override
    public Fragment getItem(int position) {
        if (ExamUtils.isParentQuestion(mQuestions.get(position))) {
            return SingleReportQuestionParentsFragment.newInstance(position);
        }
        return SingleReportQuestionFragment.newInstance(mParent_position, position);
    }

    @Override
    public int getCount() {
        return mQuestions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded on this path because instantiateItem runs both for new fragments and for ones
        // restored from saved state.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removed so the map never returns a destroyed fragment.
        fragments.remove(position);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

}
