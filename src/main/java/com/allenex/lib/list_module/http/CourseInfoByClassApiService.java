/*
 * Declares two Retrofit calls that fetch a CourseInfoByClassBean. One is a GET by courseware
 * course id, and the other is a form POST by user and plan.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.list_module.bean.CourseInfoByClassBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CourseInfoByClassApiService {
    @GET("v2/course/getCourseInfoByClass")
    Observable<BaseBean<CourseInfoByClassBean>> getMenuList(@Query("cwCourseId") String cwCourseId);

    @FormUrlEncoded
    @POST("v2/ccLectureResources/listCourse")
    Observable<BaseBean<CourseInfoByClassBean>> getCourseInfoByPlanId(@Field("userId")String userId,
                                                                      @Field("ccPlanId")String ccPlanId);
}
