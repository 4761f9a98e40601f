/*
 * Builds the request that loads the chapter practice list. It picks one of two endpoints by
 * BaseSp's goods flag, shows loading on the view, takes the "paperList" entries as a list of
 * ChapterPracticeListBean, and wraps that list in a NoPageInterface for the no-page list base. The
 * two ids default to "-1" until setCcPlanId stores the real ones.
 */
package com.allenex.lib.list_module.course.fragment;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.list_module.bean.ChapterPracticeListBean;
import com.allenex.lib.list_module.http.CourseHomeApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class CourseChapterPracticeListPresenter extends NoPageListPresenter<ChapterPracticeListBean, NoPageContract.NoPageListView<ChapterPracticeListBean>> {

    CourseHomeApiService apiService;
    /**
     * Both ids start as "-1", and those values are sent if a request is built before setCcPlanId
     * is called.
     */
    private String ccPlanId = "-1";
    private String goodsId = "-1";


    public CourseChapterPracticeListPresenter(CourseHomeApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Takes goodsId first and ccPlanId second and stores both, even though the name mentions only
     * the cc plan id.
     */
    public void setCcPlanId(String goodsId, String ccPlanId) {
        this.goodsId = goodsId;
        this.ccPlanId = ccPlanId;
    }

    @Override
    public Observable<NoPageInterface<ChapterPracticeListBean>> requestObservable() {
        // When isGoodsId is true, only goodsId is sent to getChapterPracticeList; otherwise only
        // ccPlanId is sent to getCcPlanChapterPracticeList. The loading transformer is applied
        // before the list is extracted, and the next stage receives a List of beans, as the
        // flatMap input type shows.
        return (BaseSp.getInstance().isGoodsId()
                ? apiService.getChapterPracticeList(goodsId)
                : apiService.getCcPlanChapterPracticeList(ccPlanId))
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("paperList", ChapterPracticeListBean.class))
                .flatMap(new Function<List<ChapterPracticeListBean>, ObservableSource<NoPageInterface<ChapterPracticeListBean>>>() {
                    @Override
                    public ObservableSource<NoPageInterface<ChapterPracticeListBean>> apply(List<ChapterPracticeListBean> chapterPraticeListBeans) throws Exception {
                        // Wraps the list as a single emission. getList returns the same list
                        // object, so an empty list reaches the base as empty.
                        return Observable.just(new NoPageInterface<ChapterPracticeListBean>() {
                            @Override
                            public List<ChapterPracticeListBean> getList() {
                                return chapterPraticeListBeans;
                            }
                        });
                    }
                });
    }
}
