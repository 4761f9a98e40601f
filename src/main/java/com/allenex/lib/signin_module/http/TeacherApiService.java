package com.allenex.lib.signin_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 签到模块
 */
public interface TeacherApiService {

    /**
     * 发起签到
     */
    @GET("v2/partnerTeacherSign/createTeacherSign")
    Observable<BaseBean<String>> getTeacherSign(
            @Query("teacherClassGoodsId") String teacherClassGoodsId,
            @Query("signKey") String signKey);

    /**
     * 查询已经签到的人数
     */
    @GET("v2/partnerTeacherSign/getSignLogCount")
    Observable<BaseBean<String>> getSignLogCount(
            @Query("teacherSignId") String teacherSignId);

    /**
     * 中止签到
     */
    @GET("v2/partnerTeacherSign/terminateTeacherSign")
    Observable<BaseBean<String>> getTeacherSignTerminate(
            @Query("teacherSignId") String teacherSignId);

    /**
     * 废弃
     */
    @GET("v2/partnerTeacherSign/abandonTeacherSign")
    Observable<BaseBean<String>> getTeacherSignAbandon(
            @Query("teacherSignId") String teacherSignId);

    /**
     * 发起签到cc计划
     */
    @GET("v2/ccCourseSign/createSign")
    Observable<BaseBean<String>> getCcTeacherSign(
            @Query("teacherClassCcId") String teacherClassCcId,
            @Query("signKey") String signKey);

    /**
     * 查询已经签到的人数cc计划
     */
    @GET("v2/ccCourseSign/getSignLogCount")
    Observable<BaseBean<String>> getCcSignLogCount(
            @Query("ccCourseSignId") String ccCourseSignId);

    /**
     * 中止签到cc计划
     */
    @GET("v2/ccCourseSign/terminateSign")
    Observable<BaseBean<String>> getCcTeacherSignTerminate(
            @Query("ccCourseSignId") String ccCourseSignId);

    /**
     * 废弃cc计划
     */
    @GET("v2/ccCourseSign/abandonSign")
    Observable<BaseBean<String>> getCcTeacherSignAbandon(
            @Query("ccCourseSignId") String ccCourseSignId);

}
