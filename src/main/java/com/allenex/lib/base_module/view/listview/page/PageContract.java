/*
 * Extends the no-page contract with a second request for the next page and three view callbacks
 * for the load-more footer: more available, no more, or failed.
 */
package com.allenex.lib.base_module.view.listview.page;

import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;

import io.reactivex.Observable;

public interface PageContract {

    interface PageListPresenter<D> {
        Observable<PageInterface<D>> requestObservable();
        Observable<PageInterface<D>> requestLoadMoreObservable();
    }

    interface PageListView<D> extends NoPageContract.NoPageListView<D> {
        void loadMoreOver();
        void loadMoreComplete();
        void loadMoreError();
    }
}
