/*
 * Loads the published task list of one class for the NoPageListPresenter base. requestObservable
 * calls getCcListPublishTask with the stored class id and shows loading on mView while the request
 * runs. It then extracts the "taskList" array as CcPublishedBean objects and hands them back
 * wrapped in a NoPageInterface. PublishedFragment sets the class id in its initData before any
 * request.
 */
package com.allenex.mobile.universities.teacher.configure_task.class_fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.CcPublishedBean;
import com.allenex.mobile.universities.teacher.http.ConfigureTaskApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class PublishedPresenter
        extends NoPageListPresenter<CcPublishedBean, NoPageContract.NoPageListView<CcPublishedBean>> {
    private ConfigureTaskApiService apiService;

    /**
     * The placeholder "-1" is what gets sent if setTeacherClassCcId is never called.
     */
    private String teacherClassCcId = "-1";
    public PublishedPresenter(ConfigureTaskApiService apiService) {
        this.apiService = apiService;
    }

    public void setTeacherClassCcId(String teacherClassCcId) {
        this.teacherClassCcId = teacherClassCcId;
    }

    @Override
    public Observable<NoPageInterface<CcPublishedBean>> requestObservable() {
        // The loading transformer is applied before list extraction, so it covers the network call
        // itself.
        return apiService.getCcListPublishTask(teacherClassCcId).
                compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("taskList", CcPublishedBean.class))
                .flatMap(new Function<List<CcPublishedBean>, ObservableSource<NoPageInterface<CcPublishedBean>>>() {
                    @Override
                    public ObservableSource<NoPageInterface<CcPublishedBean>> apply(final List<CcPublishedBean> CcConfigureTaskBeans) throws Exception {
                        // flatMap emits exactly one wrapper, whose getList returns the list
                        // received from the transformer.
                        return Observable.just(new NoPageInterface<CcPublishedBean>() {
                            @Override
                            public List<CcPublishedBean> getList() {
                                return CcConfigureTaskBeans;
                            }
                        });
                    }
                });
    }
}
