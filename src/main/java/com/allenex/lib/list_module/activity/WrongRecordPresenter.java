/*
 * Loads the wrong-question list for a NoPageListPresenter, with no paging. requestObservable calls
 * the api service given to the constructor and applies RxUtils' loading and list transformers. It
 * then wraps the resulting list in a NoPageInterface for the base presenter.
 */
package com.allenex.lib.list_module.activity;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.list_module.bean.WrongRecordBean;
import com.allenex.lib.list_module.http.WrongRecordApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class WrongRecordPresenter extends NoPageListPresenter<WrongRecordBean, NoPageContract.NoPageListView<WrongRecordBean>> {

    /**
     * Set once by the constructor; each requestObservable call starts a fresh getListWrongQuestion
     * request from it.
     */
    private WrongRecordApiService apiService;

    public WrongRecordPresenter(WrongRecordApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<NoPageInterface<WrongRecordBean>> requestObservable() {
        // The loading transformer is bound to mView ahead of the list transformer. The list
        // transformer is given the key "wrongQuestionList" and the element class, and emits a
        // List<WrongRecordBean>.
        return apiService.getListWrongQuestion()
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("wrongQuestionList",WrongRecordBean.class))
                .flatMap(new Function<List<WrongRecordBean>, ObservableSource<NoPageInterface<WrongRecordBean>>>() {
                    @Override
                    public ObservableSource<NoPageInterface<WrongRecordBean>> apply(final List<WrongRecordBean> wrongRecordBeans) throws Exception {
                        // The list is captured as a final parameter and returned by getList as it
                        // is, without a copy.
                        return Observable.just(new NoPageInterface<WrongRecordBean>() {

                            @Override
                            public List<WrongRecordBean> getList() {
                                return wrongRecordBeans;
                            }
                        });
                    }
                });
    }
}
