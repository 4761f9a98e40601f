/*
 * Contract for a plan-list screen: the presenter loads by type string, and the view receives the
 * plan list parsed from a CourseRecordTypeBean.
 */
package com.allenex.lib.list_module.activity;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.list_module.bean.CourseRecordTypeBean;

import java.util.List;

public interface CourseRecordContract {
    interface CourseRecordContractPresenter extends BaseContract.BasePresenter<CourseRecordContractView> {
        void getListByType(String type);
    }

    interface CourseRecordContractView extends BaseContract.BaseView {
        void setPlanList(List<CourseRecordTypeBean.PlanListBean> planList);
    }
}
