/*
 * Callback receiving a clicked item's position and its type id string.
 */
package com.allenex.lib.teacherbase_module.view;

public interface ReleaseItemClickListener {
    void releaseItemTypeClick(int position, String typeId);

}
