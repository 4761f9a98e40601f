/*
 * List click callbacks: an item index with its LectureBean, or a parent and child position.
 */
package com.allenex.lib.wycplayer_module.player.listener;

import com.allenex.lib.wycplayer_module.player.bean.LectureBean;

/**
 * 点击回调接口
 */
public interface RecyclerClickTypeListener {
    void clickPosition(int position, LectureBean bean);

    void recyclerItemClick(int parent,int position);

}
