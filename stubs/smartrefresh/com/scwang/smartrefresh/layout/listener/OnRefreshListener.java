// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when a refresh starts, by a pull past the header's height or by autoRefresh(); the refresh
 * lasts until finishRefresh() is called on the layout.
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
