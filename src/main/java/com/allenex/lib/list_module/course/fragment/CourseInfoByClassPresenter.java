/*
 * Fetches a catalog by one of two routes and sends both into load. The goods route first asks for
 * the goods' course list and then chains the menu request for the chosen course; the plan route
 * asks directly, using the stored user id. load adds the loading indicator and response
 * unwrapping, turns a value-less stream into a bean, and tells the view to show either the empty
 * state or the data.
 */
package com.allenex.lib.list_module.course.fragment;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.list_module.bean.CourseInfoByClassBean;
import com.allenex.lib.list_module.bean.ListGoodsCourse;
import com.allenex.lib.list_module.http.CourseHomeApiService;
import com.allenex.lib.list_module.http.CourseInfoByClassApiService;

import io.reactivex.Observable;

/**
 * Loads a course catalog: of a goods course (the course last listened to, else the first), or of
 * a class plan.
 */
public class CourseInfoByClassPresenter extends BaseRxPresenter<CourseInfoByClassContract.CourseInfoByClassView>
        implements CourseInfoByClassContract.CourseInfoByClassPresenter {

    private final CourseInfoByClassApiService apiService;
    private final CourseHomeApiService courseHomeApiService;

    public CourseInfoByClassPresenter(CourseInfoByClassApiService apiService, CourseHomeApiService courseHomeApiService) {
        this.apiService = apiService;
        this.courseHomeApiService = courseHomeApiService;
    }

    @Override
    public void getData(String goodsId) {
        load(courseHomeApiService.getGoodsCourseList(goodsId)
                .compose(RxUtils.<ListGoodsCourse>simpleTransformer())
                .flatMap(goods -> {
                    // The first course is taken by default and then replaced by any course whose
                    // id equals the last-listened id; if several match, the last match wins. An
                    // empty course list leaves it null.
                    ListGoodsCourse.GoodsCourseListBean course = null;
                    for (ListGoodsCourse.GoodsCourseListBean c : goods.getGoodsCourseList()) {
                        if (course == null || c.getCourseId() == goods.getLastListenCourseId()) {
                            course = c;
                        }
                    }
                    // With no course the chain completes without a value, which load turns into a
                    // default bean via defaultIfEmpty.
                    return course == null ? Observable.<BaseBean<CourseInfoByClassBean>>empty() : apiService.getMenuList("" + course.getCwCourseId());
                }));
    }

    @Override
    public void getCcData(String ccPlanId) {
        // The user id comes from the stored session, not from the caller.
        load(apiService.getCourseInfoByPlanId(BaseSp.getInstance().getUserId(), ccPlanId));
    }

    private void load(Observable<BaseBean<CourseInfoByClassBean>> observable) {
        addSubscribe(observable.compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.<CourseInfoByClassBean>simpleTransformer())
                .defaultIfEmpty(new CourseInfoByClassBean())
                .subscribe(bean -> {
                    if (bean.getChapterList() == null || bean.getChapterList().isEmpty()) {
                        mView.showEmpty();
                    } else {
                        // Data is bound before the content view is revealed; errors go to
                        // SimpleDealThrowable instead.
                        mView.getDataSuccess(bean);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
