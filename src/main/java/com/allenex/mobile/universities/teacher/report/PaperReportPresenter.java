/*
 * Loads a paper report and routes the result to the view. A shared-preference flag picks the
 * endpoint, and with it which class id is sent. Loading is shown through the view and the response
 * is unwrapped. The result then either shows the empty state or is bound and shown, and errors go
 * to SimpleDealThrowable.
 */
package com.allenex.mobile.universities.teacher.report;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.mobile.universities.teacher.bean.PaperReportBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.functions.Consumer;

public class PaperReportPresenter extends BaseRxPresenter<PaperReportContract.PaperReportView> implements PaperReportContract.PaperReportPresenter {
    TeacherGoodsListApiService apiService;

    public PaperReportPresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData(String paperUsed, String paperId, String teacherClassGoodsId, String teacherClassCcId) {
        // With the Cc plan flag set, teacherClassCcId is sent; otherwise teacherClassGoodsId is
        // sent. addSubscribe registers the subscription with the base presenter.
        addSubscribe((BaseSp.getInstance().isTeacherCcPlan() ? apiService.getCcTaskReport(paperUsed, paperId, teacherClassCcId) :
                apiService.getTaskReport(paperUsed, paperId, teacherClassGoodsId))
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .subscribe(new Consumer<PaperReportBean>() {
                    @Override
                    public void accept(PaperReportBean paperReportBean) throws Exception {
                        // A report with no parts counts as empty, so bindView never receives a
                        // report whose part list is empty.
                        if (paperReportBean.getPartList().size() == 0) {
                            mView.showEmpty();
                        } else {
                            mView.bindView(paperReportBean);
                            // Binding comes before showContent so the content is already filled
                            // when it appears.
                            mView.showContent();
                        }
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
