/*
 * Turns getMenuList into view calls. Loading shows while the stream runs. An empty list shows the
 * empty state. Otherwise content is shown and showMenu receives the list, together with the index
 * getPosition finds for the view's selected id.
 */
package com.allenex.lib.base_module.view.menu;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import java.util.List;

import io.reactivex.Observable;

/**
 * Loads the menu of a BaseDropMenuActivity and picks the item to select.
 */
public abstract class BaseDropMenuPresenter<V extends BaseDropMenuConstract.BaseDropMenuView<T>, T> extends BaseRxPresenter<V> {

    /**
     * The menu items, or null when the screen has no menu.
     */
    protected abstract Observable<List<T>> getMenuList();

    protected abstract int getPosition(List<T> list, String id);

    public void loadMenu() {
        Observable<List<T>> menuList = getMenuList();
        // A null stream returns here without any loading or empty state, so the view stays as it
        // was.
        if (menuList == null) {
            return;
        }
        // Errors from the stream go to SimpleDealThrowable with this view, instead of reaching
        // showMenu.
        addSubscribe(menuList.compose(RxUtils.showLoadingTransformer(mView))
                .subscribe(list -> {
                    if (list.isEmpty()) {
                        mView.showEmpty();
                    } else {
                        mView.showContent();
                        mView.showMenu(list, getPosition(list, mView.getSelectedId()));
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
