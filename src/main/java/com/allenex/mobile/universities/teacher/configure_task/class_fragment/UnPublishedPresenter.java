/*
 * Loads the unpublished task list of one class for the NoPageListPresenter base. requestObservable
 * calls getCcListNoPublishTask with the stored class id and shows loading on mView during the
 * call. It then extracts the "taskList" array as CcUnPublishedBean objects and wraps them in a
 * single NoPageInterface. UnPublishedFragment supplies the class id through setTeacherClassCcId in
 * its initData.
 */
package com.allenex.mobile.universities.teacher.configure_task.class_fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.CcUnPublishedBean;
import com.allenex.mobile.universities.teacher.http.ConfigureTaskApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class UnPublishedPresenter
        extends NoPageListPresenter<CcUnPublishedBean, NoPageContract.NoPageListView<CcUnPublishedBean>> {
    private ConfigureTaskApiService apiService;

    /**
     * Stays "-1" and is sent as such until the fragment supplies the real id.
     */
    private String teacherClassCcId = "-1";
    public UnPublishedPresenter(ConfigureTaskApiService apiService) {
        this.apiService = apiService;
    }

    public void setTeacherClassCcId(String teacherClassCcId) {
        this.teacherClassCcId = teacherClassCcId;
    }

    @Override
    public Observable<NoPageInterface<CcUnPublishedBean>> requestObservable() {
        // Loading display is attached to the raw API observable; the "taskList" extraction runs
        // after it.
        return apiService.getCcListNoPublishTask(teacherClassCcId).
                compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("taskList", CcUnPublishedBean.class))
                .flatMap(new Function<List<CcUnPublishedBean>, ObservableSource<NoPageInterface<CcUnPublishedBean>>>() {
                    @Override
                    public ObservableSource<NoPageInterface<CcUnPublishedBean>> apply(final List<CcUnPublishedBean> CcConfigureTaskBeans) throws Exception {
                        // The wrapper holds the extracted list as is, and getList returns that
                        // same reference on every call.
                        return Observable.just(new NoPageInterface<CcUnPublishedBean>() {
                            @Override
                            public List<CcUnPublishedBean> getList() {
                                return CcConfigureTaskBeans;
                            }
                        });
                    }
                });
    }
}
