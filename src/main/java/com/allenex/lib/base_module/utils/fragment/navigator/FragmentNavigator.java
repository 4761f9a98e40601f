/*
 * Switches a container between the adapter's fragments with one transaction per switch. Existing
 * fragments are found through the FragmentManager by tag, so each one is added once and afterwards
 * only shown or hidden. The host calls setDefaultPosition, then onCreate with the saved state,
 * then showFragment(getCurrentPosition()). onSaveInstanceState stores the position for the next
 * onCreate, and mCurrentPosition is the only state these calls share.
 */
package com.allenex.lib.base_module.utils.fragment.navigator;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one of the adapter's fragments at a time in a container: each is created once, by tag,
 * and hidden while another is shown. The current position survives recreation.
 */
public class FragmentNavigator {

    private static final String EXTRA_CURRENT_POSITION = "fragment_navigator_current_position";

    private final FragmentManager mFragmentManager;
    private final FragmentNavigatorAdapter mAdapter;
    @IdRes
    private final int mContainerViewId;
    /**
     * -1 means no position has been chosen yet. setDefaultPosition fills it only in that case, so
     * it never overwrites a shown or restored position.
     */
    private int mCurrentPosition = -1;
    private int mDefaultPosition;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, @IdRes int containerViewId) {
        this.mFragmentManager = fragmentManager;
        this.mAdapter = adapter;
        this.mContainerViewId = containerViewId;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.mDefaultPosition = defaultPosition;
        if (mCurrentPosition == -1) {
            mCurrentPosition = defaultPosition;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key falls back to mDefaultPosition, so setDefaultPosition must run before
            // this for the fallback to hold.
            mCurrentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION, mDefaultPosition);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CURRENT_POSITION, mCurrentPosition);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void showFragment(int position) {
        mCurrentPosition = position;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Every position is visited, not only the old and new ones. For example, with three tags
        // and position 1: an existing fragment 0 is hidden, fragment 1 is added if absent or shown
        // if present, and fragment 2 is hidden only if it was ever added. Fragments restored after
        // recreation are found by tag, so they are reused rather than added twice.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            String tag = mAdapter.getTag(i);
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (i == position) {
                if (fragment == null) {
                    transaction.add(mContainerViewId, mAdapter.onCreateFragment(i), tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Allowing state loss lets a switch run after state is saved, but such a switch is then
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
