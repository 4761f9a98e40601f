/*
 * Loads the practice records of one plan and type as a non-paged list: callers pass both keys to
 * getDataById, which stores them and starts the base presenter's load, whose request then reads
 * them back.
 */
package com.allenex.lib.list_module.fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.list_module.bean.CcPlanPracticeRecordBean;
import com.allenex.lib.list_module.http.PracticeRecordApiService;

import io.reactivex.Observable;

import java.util.List;

public class PracticeRecordFragmentPresenter extends NoPageListPresenter<CcPlanPracticeRecordBean, NoPageContract.NoPageListView<CcPlanPracticeRecordBean>> {

    private PracticeRecordApiService apiService;
    /**
     * Null until getDataById runs; calling getData directly would request with null keys.
     */
    private String type;
    private String ccPlanId;

    PracticeRecordFragmentPresenter(PracticeRecordApiService apiService) {
        this.apiService = apiService;
    }

    public void getDataById(String type, String ccPlanId) {
        this.type = type;
        this.ccPlanId = ccPlanId;
        getData();
    }

    @Override
    public Observable<NoPageInterface<CcPlanPracticeRecordBean>> requestObservable() {
        // Shows loading on the view while the call runs, pulls the "list" field out as
        // CcPlanPracticeRecordBean objects, and wraps that list in a NoPageInterface for the base
        // presenter.
        return apiService.getListByCcPlanIdAndType(type, ccPlanId)
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("list", CcPlanPracticeRecordBean.class))
                .flatMap(list -> Observable.just(new NoPageInterface<CcPlanPracticeRecordBean>() {
                    @Override
                    public List<CcPlanPracticeRecordBean> getList() {
                        return list;
                    }
                }));
    }
}
