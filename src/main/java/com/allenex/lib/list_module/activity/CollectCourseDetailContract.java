/*
 * Pairs the view and presenter for the course-tabbed favourites screen: the presenter loads by
 * goods id, and the view receives one entry per course, each holding its collected items, through
 * getDataSuccess.
 */
package com.allenex.lib.list_module.activity;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.list_module.bean.CollectCourseDetailBean;

import java.util.List;

public interface CollectCourseDetailContract {
    interface CollectCourseDetailView extends BaseContract.BaseView {
        void getDataSuccess(List<CollectCourseDetailBean> list);
    }

    interface CollectCourseDetailPresenter extends BaseContract.BasePresenter<CollectCourseDetailView> {
        void getData(String goodsId);
    }
}
