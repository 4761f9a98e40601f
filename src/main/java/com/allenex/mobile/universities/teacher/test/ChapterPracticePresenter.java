/*
 * Loads the paper list for the teacher's chapter practice or simulated exam tab. The fragment
 * first sets the ids and type through setGoodsId, then the base no-page presenter calls
 * requestObservable on each load. The response's paperList array is parsed into
 * ChapterPracticeBean items and handed back as the page's list.
 */
package com.allenex.mobile.universities.teacher.test;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.ChapterPracticeBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.utils.TeacherGoodsListUtils;

import io.reactivex.Observable;

import java.util.List;

public class ChapterPracticePresenter extends NoPageListPresenter<ChapterPracticeBean, NoPageContract.NoPageListView<ChapterPracticeBean>> {

    /**
     * "-1" is sent if setGoodsId is never called before a load.
     */
    private String goodsId = "-1";
    private String ccPlanId = "-1";
    private int type = 0;
    private TeacherGoodsListApiService apiService;

    public ChapterPracticePresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Only stores values; the next load uses them. Both ids are kept because the CC plan flag is
     * read again on every request.
     */
    public void setGoodsId(String goodsId, String ccPlanId, int type) {
        this.goodsId = goodsId;
        this.type = type;
        this.ccPlanId = ccPlanId;
    }

    @Override
    public Observable<NoPageInterface<ChapterPracticeBean>> requestObservable() {
        Observable<BaseBean<String>> observable;
        // TYPE_CHAPTER loads chapter practice; any other value loads simulated exams. The CC plan flag
        // then picks whether ccPlanId or goodsId is sent.
        if (type == TeacherGoodsListUtils.TYPE_CHAPTER) {
            if (BaseSp.getInstance().isTeacherCcPlan())
                observable = apiService.getCcListTeacherChapterPractice(ccPlanId);
            else
                observable = apiService.getListTeacherChapterPractice(goodsId);

        } else {
            if (BaseSp.getInstance().isTeacherCcPlan())
                observable = apiService.getCcListTeacherSimulateExam(ccPlanId);
            else
                observable = apiService.getListTeacherSimulateExam(goodsId);
        }
        // showLoadingTransformer ties the loading view to this request. simpleListTransformer
        // pulls the "paperList" array out of the body. The list is then wrapped for the base
        // presenter, which reads it through getList.
        return observable
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("paperList", ChapterPracticeBean.class))
                .flatMap(chapterPracticeBeans -> Observable.just(new NoPageInterface<ChapterPracticeBean>() {
                    @Override
                    public List<ChapterPracticeBean> getList() {
                        return chapterPracticeBeans;
                    }
                }));
    }
}
