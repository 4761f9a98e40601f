/*
 * Pairs a presenter that supplies an Observable with one list result and a view that receives that
 * list to display.
 */
package com.allenex.lib.base_module.view.listview.nopage;

import com.allenex.lib.base_module.mvp.BaseContract;

import io.reactivex.Observable;

import java.util.List;

/**
 * NoPage列表类Mvp接口Contract
 */
public interface NoPageContract {

    interface NoPageListPresenter<D> {
        Observable<NoPageInterface<D>> requestObservable();
    }

    interface NoPageListView<D> extends BaseContract.BaseView {
        void initAdapter(List<D> data);
    }
}
