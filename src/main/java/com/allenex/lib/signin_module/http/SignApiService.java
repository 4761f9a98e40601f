package com.allenex.lib.signin_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 签到模块
 */
public interface SignApiService {


    /**
     * 学生签到接口
     */
    @GET("v2/signLog/sign")
    Observable<BaseBean<String>> studentSign(
            @Query("goodsId") String goodsId,
            @Query("teacherSignId") String teacherSignId);

    /**
     * 学生cc计划签到接口
     */
    @GET("v2/ccSignLog/sign")
    Observable<BaseBean<String>> ccPlahnstudentSign(
            @Query("ccPlanId") String ccPlanId,
            @Query("ccCourseSignId") String ccCourseSignId);
}
