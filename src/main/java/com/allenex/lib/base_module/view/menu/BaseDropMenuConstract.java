/*
 * Contract between BaseDropMenuPresenter and its view: the presenter reads getSelectedId and
 * answers with showMenu.
 */
package com.allenex.lib.base_module.view.menu;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.List;

/**
 * A screen with a drop-down menu over its content.
 */
public interface BaseDropMenuConstract {

    interface BaseDropMenuView<T> extends BaseContract.BaseView {
        /**
         * The id of the item to select when the menu arrives.
         */
        String getSelectedId();

        /**
         * position is the index in menuList to select immediately.
         */
        void showMenu(List<T> menuList, int position);
    }
}
