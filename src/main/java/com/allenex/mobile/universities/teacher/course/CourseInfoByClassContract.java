/*
 * Pairs a course-catalogue view that receives a loaded CourseBean with a presenter whose
 * getData(courseId) starts that load, both built on the base MVP contract types.
 */
package com.allenex.mobile.universities.teacher.course;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;

public interface CourseInfoByClassContract {
    interface CourseInfoByClassView extends BaseContract.BaseView {
        /**
         *  获取数据成功
         * @param bean 课程目录数据
         */
        void getDataSuccess(CourseBean bean);


    }


    interface CourseInfoByClassPresenter extends BaseContract.BasePresenter<CourseInfoByClassView> {

        void getData(String courseId);
    }
}
