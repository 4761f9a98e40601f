/*
 * Loads the chapter list for a goods id from one of two API endpoints, chosen by type, and passes
 * the outcome to the view as content, an empty state or an error.
 */
package com.allenex.lib.list_module;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.list_module.bean.CollectionListBean;
import com.allenex.lib.list_module.http.CollectionListApiService;

import io.reactivex.Observable;

public class CollectionListPresenter extends BaseRxPresenter<CollectionListContract.CollectionListView> implements CollectionListContract.CollectionListPresenter {

    private CollectionListApiService apiService;

    public CollectionListPresenter(CollectionListApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData(String goodsId, int type) {
        // Only type 1 or 2 assigns a request here, so callers must pass one of those values.
        Observable<BaseBean<CollectionListBean>> observable = null;
        if (type == 1){
            //错题集合
            observable = apiService.getWrongQuestionList(goodsId);
        }else if ( type == 2){
            //收藏列表
            observable = apiService.getCoQuestionList(goodsId);
        }

        // showLoading runs at subscription, before the request goes out. A null or empty chapter
        // list shows the empty state instead of calling getDataSuccess, so the view can count on
        // at least one chapter. Errors go to SimpleDealThrowable together with the view.
        addSubscribe(observable.compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(data -> {

                    if (data.getChapterList() == null || data.getChapterList().isEmpty()){
                        mView.showEmpty(); //为空
                    }else {
                        // getDataSuccess runs before showContent, so the adapter is already set
                        // when the content is revealed.
                        mView.getDataSuccess(data);
                        mView.showContent(); //展现
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
