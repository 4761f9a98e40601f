/*
 * Loads the plan list for a type and parses the "body" field into whichever RecordTopBean subclass
 * the view reports, so one presenter serves every record screen. A loading indicator shows during
 * the call, and errors go to the shared throwable handler.
 */
package com.allenex.lib.list_module.activity;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.list_module.http.CollectRecordApiService;

public class CommentRecordPresenter extends BaseRxPresenter<CommentRecordContract.CommentRecordContractView> implements CommentRecordContract.CommentRecordContractPresenter {
    private CollectRecordApiService apiService;

    CommentRecordPresenter(CollectRecordApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getListByType(String type) {
        addSubscribe(
                apiService.getListPlanByUserId(type)
                        .compose(RxUtils.showLoadingTransformer(mView))
                        .compose(RxUtils.simpleTransformer("body", mView.getBeanClass()))
                        .subscribe(bean -> {
                            // A non-empty first list switches to content before the bean is handed
                            // over, so the menus are built on a visible page. An empty list shows
                            // the empty state, and the view never receives the bean.
                            if (bean.getList().size() > 0) {
                                mView.showContent();
                                mView.setRecordTopBean(bean);
                            } else {
                                mView.showEmpty();
                            }
                        }, new RxUtils.SimpleDealThrowable(mView))
        );
    }
}
