/*
 * Pairs the report screen with its presenter: getData loads a paper report for the ids it is
 * given, and bindView receives the result for display.
 */
package com.allenex.mobile.universities.teacher.report;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.mobile.universities.teacher.bean.PaperReportBean;

public interface PaperReportContract {
    interface PaperReportView extends BaseContract.BaseView {
        void bindView(PaperReportBean paperReportBean);
    }

    interface PaperReportPresenter extends BaseContract.BasePresenter<PaperReportView> {
        void getData(String paperUsed, String paperId, String teacherClassGoodsId, String teacherClassCcId);
    }
}
