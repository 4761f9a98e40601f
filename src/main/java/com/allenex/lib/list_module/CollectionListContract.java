/*
 * Pairs the view and presenter for the wrong-question and favourites list: the presenter loads
 * data by goods id and type, and gives the view a chapter list through getDataSuccess.
 */
package com.allenex.lib.list_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.list_module.bean.CollectionListBean;

public interface CollectionListContract {
    interface CollectionListView extends BaseContract.BaseView {
        /**
         * 获取数据成功
         */
        void getDataSuccess(CollectionListBean bean);

    }

    interface CollectionListPresenter extends BaseContract.BasePresenter<CollectionListView> {
        /**
         * 获取目录信息
         */
        void getData(String goodsId, int type);

    }
}
