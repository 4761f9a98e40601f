/*
 * Declares Retrofit GET endpoints that return a course's chapter directory as a raw string inside
 * BaseBean, looked up either by course or by plan ID.
 */
package com.allenex.lib.download_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CourseInfoByClassApiService {
    /**
     * The classId argument is sent under the cwCourseId query parameter.
     */
    @GET("v2/course/getCourseInfoByClass")
    Observable<BaseBean<String>> getChapterList(@Query("cwCourseId") String classId);

    /**
     * 获取ccplan课程的目录
     */
    @GET("v2/ccLectureResources/listCourse")
    Observable<BaseBean<String>> getCcplanChapterList(@Query("ccPlanId") String ccplanId);

}
