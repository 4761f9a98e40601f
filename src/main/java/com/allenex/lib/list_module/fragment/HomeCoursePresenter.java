/*
 * Loads the student's course list for the no-page list base and shows the loading indicator while
 * it does. As a side step it records the response's seek flag, so the fragment can store it when a
 * course is opened.
 */
package com.allenex.lib.list_module.fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.list_module.bean.HomeCourseBean;
import com.allenex.lib.list_module.http.HomeCourseApiService;

import io.reactivex.Observable;

/**
 * The student's courses; keeps whether the player may seek in them.
 */
public class HomeCoursePresenter extends NoPageListPresenter<HomeCourseBean.GoodsListBean, NoPageContract.NoPageListView<HomeCourseBean.GoodsListBean>> {
    private HomeCourseApiService apiService;
    /**
     * Updated on every successful load; false until then.
     */
    private boolean isDrag;

    public HomeCoursePresenter(HomeCourseApiService apiService) {
        this.apiService = apiService;
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    public Observable<NoPageInterface<HomeCourseBean.GoodsListBean>> requestObservable() {
        return apiService.listGoodsByUserId()
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.<HomeCourseBean>simpleTransformer())
                .flatMap(homeCourseBean -> {
                    // Recorded before the bean is passed on, so once rows from this list are
                    // clickable the flag matches them. The bean itself is the list source, since
                    // it is passed as a NoPageInterface.
                    isDrag = homeCourseBean.isDrag();
                    return Observable.<NoPageInterface<HomeCourseBean.GoodsListBean>>just(homeCourseBean);
                });
    }
}
