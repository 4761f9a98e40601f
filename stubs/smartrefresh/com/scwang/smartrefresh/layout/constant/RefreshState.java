// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * States of a SmartRefreshLayout's pull-to-refresh, as shown by its header.
 */
public enum RefreshState {
    /** Nothing going on, header hidden. */
    None,
    /** Being pulled down, not yet far enough to refresh on release. */
    PullDownToRefresh,
    /** Pulled far enough: releasing starts a refresh. */
    ReleaseToRefresh,
    /** Refreshing: the OnRefreshListener has been called and finishRefresh has not. */
    Refreshing,
    /** finishRefresh was called; the header is going back up. */
    RefreshFinish
}
