/*
 * Fetches a course's chapter list as a JSON string, by course id through getChapterList or by
 * goods id through getCcplanChapterList, and turns it into chapter beans for the view. Both
 * requests share json2CourseBean, which parses the body, numbers chapters and lectures, and passes
 * the raw body to the download provider for storage. Both then apply the same RxUtils loading and
 * result transformers. The subscriber shows the empty state, the chapter view or the lecture view
 * depending on the list and the isHaveChapter flag.
 */
package com.allenex.lib.download_module;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.download_module.bean.ChapterBean;
import com.allenex.lib.download_module.bean.PlayListBean;
import com.allenex.lib.download_module.http.CourseInfoByClassApiService;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * 课程信息详情 课程章节 presenter
 *
 */

public class CourseInfoByClassPresenter extends BaseRxPresenter<CourseInfoByClassContract.CourseInfoByClassView> implements CourseInfoByClassContract.CourseInfoByClassPresenter {

    /**
     * Retrofit service supplied by the fragment when it creates this presenter.
     */
    private CourseInfoByClassApiService apiService;

    public CourseInfoByClassPresenter(CourseInfoByClassApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData(Providers.IDownloadProvider iDownloadProvider,String cwCourseId) {
        addSubscribe(apiService.getChapterList(cwCourseId)
                .map(json2CourseBean(iDownloadProvider,cwCourseId))
                .compose(RxUtils.<BaseBean<PlayListBean>>showLoadingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .subscribe(response -> {
                    // The empty state covers a null result, a null chapter list and an empty one,
                    // and it is checked before isHaveChapter is read.
                    if (response == null || response.getChapterList() == null || response.getChapterList().size() == 0) {
                        mView.showEmpty();
                        return;
                    }
                    // A flag of "1" sends the list to the nested chapter view; any other value
                    // sends the same list to the flat lecture view.
                    if (response.getIsHaveChapter().equals("1")) {
                        mView.getChapterData(response.getChapterList());
                    }
                    else{
                        mView.getLectureData(response.getChapterList());
                    }
                    mView.showContent();
                },new RxUtils.SimpleDealThrowable(mView)));

    }

    /**
     * 新方法，新接口
     *
     * @param iDownloadProvider 下载接口
     * @param cwCourseId        课程id
     * @param goodsId           商品id
     */
    @Override
    public void getNewTypeData(Providers.IDownloadProvider iDownloadProvider, String cwCourseId, String goodsId) {
        // Same pipeline as getData, except the request is keyed by goodsId; the body is still
        // stored under cwCourseId.
        addSubscribe(apiService.getCcplanChapterList(goodsId)
                .map(json2CourseBean(iDownloadProvider,cwCourseId))
                .compose(RxUtils.<BaseBean<PlayListBean>>showLoadingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .subscribe(response -> {
                    if (response == null || response.getChapterList() == null || response.getChapterList().size() == 0) {
                        mView.showEmpty();
                        return;
                    }
                    if (response.getIsHaveChapter().equals("1")) {
                        mView.getChapterData(response.getChapterList());
                    }
                    else{
                        mView.getLectureData(response.getChapterList());
                    }
                    mView.showContent();
                },new RxUtils.SimpleDealThrowable(mView)));

    }

    /**
     * Builds the mapping step. The result header is always copied, but the body is parsed,
     * numbered and stored only when the result code is 1; otherwise the returned bean has no body
     * set.
     */
    private Function<BaseBean<String>, BaseBean<PlayListBean>> json2CourseBean(Providers.IDownloadProvider iDownloadProvider,String cwCourseId) {
        return new Function<BaseBean<String>, BaseBean<PlayListBean>>() {
            @Override
            public BaseBean<PlayListBean> apply(BaseBean<String> stringBaseBean) throws Exception {
                BaseBean<PlayListBean> coursePriceBaseBean = new BaseBean<>();
                coursePriceBaseBean.setResult(stringBaseBean.getResult());
                if (stringBaseBean.getResult().getCode() == 1) {
                    String body = stringBaseBean.getBody();
                    // Parsed with fastjson; the raw body string, not these numbered beans, is what
                    // gets stored.
                    PlayListBean playListBean = JSON.parseObject(body, PlayListBean.class);
                    List<ChapterBean> chapterBeans = playListBean.getChapterList();
                    int chapterSize = chapterBeans.size();
                    for (int i = 0; i < chapterSize; i++) {
                        //章节排序是逆序
                        chapterBeans.get(i).setChapterSort(chapterSize - i +"");
                        //讲座排序升序
                        List<ChapterBean.LectureListBean> LectureBeans = chapterBeans.get(i).getLectureList();
                        for (int j = 0; j < LectureBeans.size(); j++) {
                            LectureBeans.get(j).setLectureSort(j +"");
                        }
                    }
                    // Storage is skipped when no provider was obtained.
                    if (iDownloadProvider != null){
                        //缓存到DB
                        iDownloadProvider.updateDataBase(cwCourseId, body);
                    }
                    coursePriceBaseBean.setBody(playListBean);
                }
                return coursePriceBaseBean;
            }
        };

    }
}
