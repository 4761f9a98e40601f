/*
 * Runs a one-shot list request. The subclass supplies requestObservable, and getData subscribes to
 * it while loading is shown, then shows either the list or the empty state. Errors are passed to
 * SimpleDealThrowable.
 */
package com.allenex.lib.base_module.view.listview.nopage;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import java.util.List;

public abstract class NoPageListPresenter<D, V extends NoPageContract.NoPageListView<D>>
        extends BaseRxPresenter<V> implements NoPageContract.NoPageListPresenter<D> {

    /**
     * 请求数据，更新 View
     */
    public void getData() {
        addSubscribe(requestObservable()
                .compose(RxUtils.supportSchedulers())
                .compose(RxUtils.showLoadingTransformer(mView))
                .subscribe(npi -> {
                    List<D> list = npi.getList();
                    // A null list and an empty list both lead to the empty state, so initAdapter
                    // never receives null here.
                    if (list == null || list.isEmpty()) {
                        mView.showEmpty();
                    } else {
                        mView.initAdapter(list);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }

}
