/*
 * Pages through a question list, giving parent questions a QuestionParentsFragment and all other
 * questions a QuestionFragment. Fragments that are currently instantiated are tracked by position,
 * so callers can reach a live page through getFragment. getItemPosition makes every page get
 * rebuilt on notifyDataSetChanged.
 */
package com.allenex.lib.question_base.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.allenex.lib.question_base.ExamUtils;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.QuestionFragment;
import com.allenex.lib.question_base.fragment.QuestionParentsFragment;

import java.util.List;

public class ExamAdapter extends FragmentStatePagerAdapter {

    private List<QuestionBean> mQuestions;
    /**
     * Stays -1 unless the three-argument constructor sets it. It is passed to every
     * QuestionFragment together with the page position.
     */
    private int mParent_position = -1;
    //position  fragment  map
    private SparseArray<Fragment> fragments;


    public ExamAdapter(FragmentManager fm, List<QuestionBean> mQuestions) {
        super(fm);
        this.mQuestions = mQuestions;
        // The capacity is only an initial size, and the map grows if more positions are stored.
        fragments = new SparseArray<>(mQuestions.size());
    }

    public ExamAdapter(FragmentManager fm, List<QuestionBean> mQuestions, int mParent_position) {
        this(fm, mQuestions);
        this.mParent_position = mParent_position;
    }

    @Override
    public Fragment getItem(int position) {

        // Parent pages receive only their position, without mParent_position.
        if (ExamUtils.isParentQuestion(mQuestions.get(position))) {
            return QuestionParentsFragment.newInstance(position);
        }
        return QuestionFragment.newInstance(mParent_position, position);
    }

    @Override
    public int getCount() {
        return mQuestions.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment restored from saved state without calling getItem, so
        // recording it here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry on destroy keeps the map limited to the pages the pager currently
        // holds.
        fragments.remove(position);
    }


    public Fragment getFragment(int position) {
        // Returns null for a position that is not currently instantiated, such as a page beyond
        // the pager's offscreen range.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, so no fragment shows stale data.
        return PagerAdapter.POSITION_NONE;
    }

}
