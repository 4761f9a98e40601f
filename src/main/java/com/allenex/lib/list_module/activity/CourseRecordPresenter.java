/*
 * Loads plans for a type, parses the "body" field into CourseRecordTypeBean and passes its plan
 * list to the view. A loading indicator shows during the call, and errors go to the shared
 * throwable handler.
 */
package com.allenex.lib.list_module.activity;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.list_module.bean.CourseRecordTypeBean;
import com.allenex.lib.list_module.http.CollectRecordApiService;

public class CourseRecordPresenter extends BaseRxPresenter<CourseRecordContract.CourseRecordContractView> implements CourseRecordContract.CourseRecordContractPresenter {
    private CollectRecordApiService apiService;

    CourseRecordPresenter(CollectRecordApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getListByType(String type) {
        addSubscribe(
                apiService.getListPlanByUserId(type)
                        .compose(RxUtils.showLoadingTransformer(mView))
                        .compose(RxUtils.simpleTransformer("body", CourseRecordTypeBean.class))
                        .subscribe(bean -> {
                            // Content is shown only for a non-empty plan list, and only then does
                            // the view receive it; otherwise the empty state appears and
                            // setPlanList is never called.
                            if (bean.getPlanList().size() > 0) {
                                mView.showContent();
                                mView.setPlanList(bean.getPlanList());
                            } else {
                                mView.showEmpty();
                            }
                        }, new RxUtils.SimpleDealThrowable(mView))
        );
    }
}
