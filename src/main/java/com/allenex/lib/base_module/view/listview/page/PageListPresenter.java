/*
 * Keeps paging state for a list. getData resets to page one and replaces the items, and
 * loadMoreData appends the next page. Both share currentPage, totalNum and data. getCurrentPage
 * exposes the page counter, which moves forward after each page that is not the last.
 */
package com.allenex.lib.base_module.view.listview.page;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class PageListPresenter<D, V extends PageContract.PageListView<D>>
        extends BaseRxPresenter<V> implements PageContract.PageListPresenter<D> {

    /**
     * Page size; a load-more result shorter than this is taken as the last page.
     */
    public static final int PAGE_NUMBER = 20;
    private Disposable loadSubscribe;
    private int currentPage = 1;
    private int totalNum = 0;
    private List<D> data = new ArrayList<>();

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 列表数据列表第一次请求数据
     */
    public void getData() {
        currentPage = 1;
        // A load-more that is still running is cancelled, so its page cannot be appended after the
        // refresh replaces the list.
        if (loadSubscribe !=null && !loadSubscribe.isDisposed()){
            loadSubscribe.dispose();
        }
        if (requestObservable()==null){
            return;
        }

        addSubscribe(requestObservable()
                .compose(RxUtils.supportSchedulers())
                .compose(RxUtils.showLoadingTransformer(mView))
                .subscribe(pi -> {
                    List<D> list = pi.getList();
                    totalNum = pi.getTotal();
                    // A zero total counts as empty even if items came back; initAdapter is still
                    // called so that earlier items are cleared.
                    if (totalNum == 0 || list == null || list.isEmpty()) {
                        mView.showEmpty();
                        data.clear();
                        if (list != null) {
                            data.addAll(list);
                        }
                        mView.initAdapter(data);
                    } else {
                        data.clear();
                        data.addAll(list);
                        mView.initAdapter(data);
                        mView.showContent();
                        // If the first page already holds every item, the footer goes straight to
                        // its end state.
                        if (totalNum == list.size()) {
                            mView.loadMoreOver();
                        } else {
                            currentPage ++;
                        }
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));

    }

    /**
     * 列表数据加载更多
     */
    public void loadMoreData(){
        // This also stops before any successful getData, because totalNum 0 and an empty list give
        // 0 <= 0.
        if (totalNum <= data.size()){
            mView.loadMoreOver();
            return;
        }
        loadSubscribe = requestLoadMoreObservable().compose(RxUtils.supportSchedulers())
                .subscribe(pi -> {
                    List<D> list = pi.getList();
                    totalNum = pi.getTotal();
                    data.addAll(list);
                    // Example with a total of 45: a first page of 20 leaves currentPage at 2; a
                    // next page of 20 gives 40 < 45, so currentPage becomes 3; a page of 5 is
                    // shorter than 20, so loading ends at 45 items.
                    if (list.size() < PAGE_NUMBER || data.size() >= totalNum) {
                        mView.initAdapter(data);
                        mView.loadMoreOver();
                    } else {
                        currentPage++;
                        mView.initAdapter(data);
                        mView.loadMoreComplete();
                    }
                }, new RxUtils.DealThrowable(mView){
                    @Override
                    protected void netError(Throwable e) {
                        mView.loadMoreError();
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        mView.loadMoreError();
                    }

                    @Override
                    protected void otherError(Throwable e) {
                        mView.loadMoreError();
                    }
                });

        // Also kept in loadSubscribe so that getData can cancel it.
        addSubscribe(loadSubscribe);
    }

}
