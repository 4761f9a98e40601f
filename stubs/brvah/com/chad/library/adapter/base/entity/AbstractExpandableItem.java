// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for expandable beans: keeps the expanded flag and the list of sub items. Subclasses give
 * the level ({@link IExpandable#getLevel()}) and may return their own list from getSubItems.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    /** Replaces the sub items; null clears them. */
    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    /** Appends a sub item (to the list this class keeps, not to an overridden getSubItems). */
    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    /** Removes a sub item; returns whether it was there. */
    public boolean removeSubItem(T subItem) {
        return mSubItems != null && mSubItems.remove(subItem);
    }
}
