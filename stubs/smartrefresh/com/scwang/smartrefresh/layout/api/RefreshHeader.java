// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The header a SmartRefreshLayout shows above its content while it is pulled down or refreshing.
 */
public interface RefreshHeader {
    /** The view put above the content; its height is the pull needed to refresh. */
    @NonNull
    View getView();

    /** Called on every state change so the header can show it. */
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                        @NonNull RefreshState newState);
}
