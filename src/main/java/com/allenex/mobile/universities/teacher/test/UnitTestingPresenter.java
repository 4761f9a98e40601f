/*
 * Loads the unit test list for a teacher's class. The fragment sets both ids with
 * setTeacherClassGoodsId, then the base presenter's loads call requestObservable. The CC plan
 * flag, read on each request, picks which id and endpoint are used. The response's unitTestingList
 * array becomes the page's list.
 */
package com.allenex.mobile.universities.teacher.test;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.UnitTestingBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.Observable;

import java.util.List;

public class UnitTestingPresenter extends NoPageListPresenter<UnitTestingBean, NoPageContract.NoPageListView<UnitTestingBean>> {

    /**
     * "-1" is sent if the ids are never set before a load.
     */
    private String teacherClassGoodsId = "-1";
    private String teacherClassCcId = "-1";
    private TeacherGoodsListApiService apiService;

    public UnitTestingPresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Stores both ids without choosing between them, since the plan flag is checked later, per
     * request.
     */
    public void setTeacherClassGoodsId(String teacherClassGoodsId,String teacherClassCcId) {
        this.teacherClassGoodsId = teacherClassGoodsId;
        this.teacherClassCcId=teacherClassCcId;
    }

    @Override
    public Observable<NoPageInterface<UnitTestingBean>> requestObservable() {
        Observable<BaseBean<String>> observable;
        if (BaseSp.getInstance().isTeacherCcPlan())
            observable = apiService.getCcListUnitTesting(teacherClassCcId);
        else
            observable = apiService.getListUnitTesting(teacherClassGoodsId);
        // Shows loading for this request, parses the "unitTestingList" array into UnitTestingBean
        // items, and wraps them for the base list presenter.
        return observable.compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("unitTestingList", UnitTestingBean.class))
                .flatMap(unitTestingBeans -> Observable.just(new NoPageInterface<UnitTestingBean>() {

                    @Override
                    public List<UnitTestingBean> getList() {
                        return unitTestingBeans;
                    }
                }));
    }
}
