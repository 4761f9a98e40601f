/*
 * Loads the collected course detail for a goods id and hands it to the view. A loading indicator
 * shows while the request runs, and the "courseList" field is parsed into CollectCourseDetailBean
 * entries. On success the data reaches the view before it switches to content; any error goes to
 * the shared throwable handler.
 */
package com.allenex.lib.list_module.activity;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.list_module.bean.CollectCourseDetailBean;
import com.allenex.lib.list_module.http.CollectionListApiService;

public class CollectCourseDetailPresenter extends BaseRxPresenter<CollectCourseDetailContract.CollectCourseDetailView>
        implements CollectCourseDetailContract.CollectCourseDetailPresenter {

    CollectionListApiService apiService;

    public CollectCourseDetailPresenter(CollectionListApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData(String goodsId) {
        addSubscribe(apiService.getCourseCollectDetail(goodsId)
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("courseList", CollectCourseDetailBean.class))
                .subscribe(data -> {
                    mView.getDataSuccess(data);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
