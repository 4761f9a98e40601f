// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}: its item type picks
 * the layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
