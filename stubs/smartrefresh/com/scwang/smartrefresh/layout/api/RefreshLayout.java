// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh layout, as handed to {@link OnRefreshListener#onRefresh}.
 */
public interface RefreshLayout {
    RefreshLayout setRefreshHeader(@NonNull RefreshHeader header);

    /** false: neither pulling nor autoRefresh() starts a refresh. */
    RefreshLayout setEnableRefresh(boolean enabled);

    /** Pull-up load-more switch; this layout never loads more by itself whatever the value. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Starts a refresh as if pulled: returns false if refresh is disabled or one is running. */
    boolean autoRefresh();

    /** Ends the running refresh and hides the header. */
    RefreshLayout finishRefresh();
}
