/*
 * An MVP contract: a view that receives a CourseInfoByClassBean, and a presenter that loads course
 * info by goods id or by cc plan id.
 */
package com.allenex.lib.list_module.course.fragment;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.list_module.bean.CourseInfoByClassBean;

public interface CourseInfoByClassContract {

    interface CourseInfoByClassView extends BaseContract.BaseView {
        //传递课程信息
        void getDataSuccess(CourseInfoByClassBean courseInfoByClassBean);
    }

    interface CourseInfoByClassPresenter extends BaseContract.BasePresenter<CourseInfoByClassView> {
        /**
         * Loads by goods id; getCcData loads by cc plan id instead.
         */
        void getData(String goodsId);

        void getCcData(String ccPlanId);
    }
}
