// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * An item that can be expanded in a BaseQuickAdapter: expanding puts its sub items in the adapter's
 * data right after it, collapsing takes them out again.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item in the tree, 0 for the top level. */
    int getLevel();
}
