/*
 * Supplies the navigator's fragments by position. Each tag must stay unique and fixed for its
 * position, because a fragment is created only when its tag is not found.
 */
package com.allenex.lib.base_module.utils.fragment.navigator;

import android.support.v4.app.Fragment;

/**
 * The fragments a FragmentNavigator switches between, by position.
 */
public interface FragmentNavigatorAdapter {

    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
