/*
 * Loads a course catalogue for the teacher, by the stored CC plan id on a CC plan and by the given
 * course id otherwise. RxUtils decodes the response's "body" into a CourseBean. A missing or empty
 * chapter list switches the view to its empty state. Otherwise CC-plan results are marked as
 * chaptered, passed to getDataSuccess, and the content is shown. Failures go to
 * RxUtils.SimpleDealThrowable with the view, and addSubscribe registers the subscription.
 */
package com.allenex.mobile.universities.teacher.course;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.mobile.universities.teacher.http.TeacherService;

import io.reactivex.Observable;

public class CourseInfoByClassPresenter extends BaseRxPresenter<CourseInfoByClassContract.CourseInfoByClassView> implements CourseInfoByClassContract.CourseInfoByClassPresenter {
    private TeacherService apiService;

    public CourseInfoByClassPresenter(TeacherService teacherService) {
        this.apiService = teacherService;
    }

    @Override
    public void getData(String courseId) {

        Observable<BaseBean<String>> observable;
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            observable = apiService.getCourseInfoByClassForTeacherNew(BaseSp.getInstance().getTeacherCcPlanId());
        } else {
            observable = apiService.getCourseInfoByClassForTeacher(courseId);
        }
        // Loading is shown when the request is subscribed, so the fragment's showLoading decides
        // whether it appears.
        addSubscribe(observable.compose(RxUtils.simpleTransformer("body", CourseBean.class)).doOnSubscribe(disposable -> mView.showLoading()).subscribe(bean -> {
            if (bean == null || bean.getChapterList() == null || bean.getChapterList().size() == 0) {
                mView.showEmpty();
                return;
            }
            if (BaseSp.getInstance().isTeacherCcPlan()) {
                // Makes the fragment use the expandable chapter adapter for every CC-plan
                // catalogue.
                bean.setIsHaveChapter(1);
            }
            mView.getDataSuccess(bean);
            mView.showContent();
        }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
