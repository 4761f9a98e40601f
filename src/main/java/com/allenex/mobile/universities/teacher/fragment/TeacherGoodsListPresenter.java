/*
 * Supplies the single non-paged request behind TeacherGoodsListFragment. It calls
 * getTeacherGoodsList, shows the view's loading indicator, unwraps the BaseBean through
 * simpleTransformer, and applies the shared schedulers. The flatMap step re-emits the same bean
 * unchanged.
 */
package com.allenex.mobile.universities.teacher.fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsListBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 描述:教师端课程列表首页
 */
public class TeacherGoodsListPresenter extends NoPageListPresenter<TeacherGoodsListBean.GoodsListBean, NoPageContract.NoPageListView<TeacherGoodsListBean.GoodsListBean>> {
    /**
     * Injected through the constructor; the fragment passes a Retrofit-created
     * TeacherGoodsListApiService.
     */
    private TeacherGoodsListApiService apiService;

    public TeacherGoodsListPresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<NoPageInterface<TeacherGoodsListBean.GoodsListBean>> requestObservable() {
        // The loading transformer wraps the raw request before unwrapping, so the indicator covers
        // the whole network call. The final compose lets the bean be returned as the no-page list
        // type the base presenter consumes.
        return apiService.getTeacherGoodsList()
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.<TeacherGoodsListBean>simpleTransformer())
                .flatMap(new Function<TeacherGoodsListBean, ObservableSource<TeacherGoodsListBean>>() {
                    @Override
                    public ObservableSource<TeacherGoodsListBean> apply(TeacherGoodsListBean teacherGoodsListBean) throws Exception {
                        return Observable.just(teacherGoodsListBean);
                    }
                })
                .compose(RxUtils.supportSchedulers());
    }
}
