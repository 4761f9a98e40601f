/*
 * Builds the network request behind both completion lists. The fragments first call setId with the
 * ids and a type. Then requestObservable chooses the CC-plan or normal endpoint from BaseSp. It
 * extracts either the completed or the not-completed array from the response, and wraps that list
 * for the no-page list base class.
 */
package com.allenex.mobile.universities.teacher.complete_situation;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.CompleteSituationBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class CompleteSituationPresenter extends NoPageListPresenter<CompleteSituationBean, NoPageContract.NoPageListView<CompleteSituationBean>> {
    private TeacherGoodsListApiService apiService;
    // 0: completed list, 1: not completed list
    private int type = 0;
    /**
     * Until setId is called, every id is the string "-1".
     */
    private String paperId = "-1";
    private String teacherClassGoodsId = "-1";
    private String paperUsed = "-1";
    private String teacherClassCcId = "-1";

    public CompleteSituationPresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * The parameter order is goods id, CC id, paper id, paperUsed and type, which is not the field
     * order, so callers must pass the goods id before the CC id.
     */
    public void setId(String teacherClassGoodsId, String teacherClassCcId, String paperId, String paperUsed, int type) {
        this.paperId = paperId;
        this.teacherClassGoodsId = teacherClassGoodsId;
        this.paperUsed = paperUsed;
        this.type = type;
        this.teacherClassCcId = teacherClassCcId;
    }

    @Override
    public Observable<NoPageInterface<CompleteSituationBean>> requestObservable() {
        // Raw Observable type, because the two endpoints are only joined by the transformers that
        // follow.
        Observable observable = null;
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            observable = apiService.getCcListCompleteSituation(teacherClassCcId, paperId, paperUsed);
        } else {
            observable = apiService.getListCompleteSituation(teacherClassGoodsId, paperId, paperUsed);
        }
        // The two branches differ only in the response key that simpleListTransformer reads,
        // "completeList" or "noCompleteList".
        if (type == 0) {
            // Shows the loading indicator on mView while the request runs.
            return observable.compose(RxUtils.showLoadingTransformer(mView))
                    .compose(RxUtils.simpleListTransformer("completeList", CompleteSituationBean.class))
                    .flatMap(new Function<List<CompleteSituationBean>, ObservableSource<NoPageInterface<CompleteSituationBean>>>() {
                        @Override
                        public ObservableSource<NoPageInterface<CompleteSituationBean>> apply(List<CompleteSituationBean> completeSituationBeans) throws Exception {
                            // Wraps the parsed list in a NoPageInterface whose getList returns it
                            // unchanged.
                            return Observable.just(new NoPageInterface<CompleteSituationBean>() {
                                @Override
                                public List<CompleteSituationBean> getList() {
                                    return completeSituationBeans;
                                }
                            });
                        }
                    });
        } else if (type == 1) {
            return observable.compose(RxUtils.showLoadingTransformer(mView))
                    .compose(RxUtils.simpleListTransformer("noCompleteList", CompleteSituationBean.class))
                    .flatMap(new Function<List<CompleteSituationBean>, ObservableSource<NoPageInterface<CompleteSituationBean>>>() {
                        @Override
                        public ObservableSource<NoPageInterface<CompleteSituationBean>> apply(List<CompleteSituationBean> completeSituationBeans) throws Exception {
                            return Observable.just(new NoPageInterface<CompleteSituationBean>() {
                                @Override
                                public List<CompleteSituationBean> getList() {
                                    return completeSituationBeans;
                                }
                            });
                        }
                    });
        }
        // Any type other than 0 or 1 returns null in place of an Observable.
        return null;
    }
}
