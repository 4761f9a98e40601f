/*
 * Loads the goods-level task list for the NoPageListPresenter base. requestObservable calls
 * getListConfigureTask with the stored id and ties the loading indicator to mView. It then
 * extracts the "taskList" array as ConfigureTaskBean objects and wraps that list in a
 * NoPageInterface for the base class to render. setTeacherClassGoodsId has to be called before the
 * base class asks for data, otherwise the placeholder id is sent.
 */
package com.allenex.mobile.universities.teacher.configure_task;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.ConfigureTaskBean;
import com.allenex.mobile.universities.teacher.http.ConfigureTaskApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class ConfigureTaskPresenter
        extends NoPageListPresenter<ConfigureTaskBean, NoPageContract.NoPageListView<ConfigureTaskBean>> {
    private ConfigureTaskApiService apiService;

    /**
     * Sent unchanged as "-1" if no setter call comes before the first request.
     */
    private String teacherClassGoodsId = "-1";
    public ConfigureTaskPresenter(ConfigureTaskApiService apiService) {
        this.apiService = apiService;
    }

    public void setTeacherClassGoodsId(String teacherClassGoodsId) {
        this.teacherClassGoodsId = teacherClassGoodsId;
    }

    @Override
    public Observable<NoPageInterface<ConfigureTaskBean>> requestObservable() {
        // Transformers apply in order: the loading indicator wraps the raw request, and only then
        // is the response reduced to the "taskList" list.
        return apiService.getListConfigureTask(teacherClassGoodsId).
                compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("taskList", ConfigureTaskBean.class))
                .flatMap(new Function<List<ConfigureTaskBean>, ObservableSource<NoPageInterface<ConfigureTaskBean>>>() {
                    @Override
                    public ObservableSource<NoPageInterface<ConfigureTaskBean>> apply(final List<ConfigureTaskBean> configureTaskBeans) throws Exception {
                        // Emits exactly one NoPageInterface, whose getList returns the captured
                        // list reference as received.
                        return Observable.just(new NoPageInterface<ConfigureTaskBean>() {
                            @Override
                            public List<ConfigureTaskBean> getList() {
                                return configureTaskBeans;
                            }
                        });
                    }
                });
    }
}
