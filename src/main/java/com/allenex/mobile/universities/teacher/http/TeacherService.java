/*
 * Retrofit declarations for teacher endpoints, resolved against the base URL of the Retrofit
 * instance from OkHttpUtils. All of them are GET with query parameters except genPaperByInfo,
 * which is a form-encoded POST. Every method returns a BaseBean wrapping a raw String, except
 * getAppVersion, which returns a bare String, so callers parse the payload themselves;
 * CourseListActivity, for example, reads "goodsCourseList" from the subject list. Most features
 * come as a pair: one method keyed by teacherClassGoodsId or goodsId, and a CC variant keyed by
 * teacherClassCcId or ccPlanId.
 */
package com.allenex.mobile.universities.teacher.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述:教师请求
 */
public interface TeacherService {

    /**
     * Chapter practice list for one goods item, keyed by goodsId; the same path is also declared
     * in TeacherGoodsListApiService. Retrofit leaves out a query parameter whose value is null, so
     * a null goodsId sends the request without it.
     */
    @GET("v2/partnerTeacherClassGoods/listTeacherChapterPractice")
    Observable<BaseBean<String>> getListTeacherChapterPractice(@Query("goodsId") String goodsId);

    //获取课程班级听课情况接口
    @GET("v2/partnerTeacherSign/listByTeacherClassGoodsId")
    Observable<BaseBean<String>> getListByTeacherClassGoodsId(@Query("teacherClassGoodsId") String teacherClassGoodsId);

    //获取版本信息
    @GET("v2/version/getTeacherVersion")
    Observable<String> getAppVersion(@Query("appType") String appType);

    //获取CC班级听课情况接口
    @GET("v2/ccCourseSign/listByTeacherClassCcId")
    Observable<BaseBean<String>> getListByTeacherClassCcId(@Query("teacherClassCcId") String partnerTeacherClassCcId);

    //获取课程班级听课情况接口
    @GET("v2/partnerTeacherSign/listByPartnerTeacherSignId")
    Observable<BaseBean<String>> getCourseListByTeacherSignId(@Query("teacherSignId") String teacherSignId,
                                                              @Query("classId") String classId);


    //获取课程班级听课情况接口
    @GET("v2/ccCourseSign/listByCcCourseSignId")
    Observable<BaseBean<String>> getCcCourseListByTeacherSignId(@Query("ccCourseSignId") String ccCourseSignId,
                                                                @Query("classId") String classId);

    //获取课程听课详情接口
    @GET("v2/partnerClass/listByTeacherClassGoodsId")
    Observable<BaseBean<String>> getCourseListByTeacherClassGoodsId(@Query("teacherClassGoodsId") String teacherClassGoodsId);

    //获取cc课程听课详情接口
    @GET("v2/partnerClass/listByTeacherClassCcId")
    Observable<BaseBean<String>> getCcCourseListByTeacherClassGoodsId(@Query("teacherClassCcId") String teacherClassCcId);


    //开始签到
    @GET("v2/partnerTeacherSign/createTeacherSign")
    Observable<BaseBean<String>> getTeacherSign(@Query("teacherClassGoodsId") String teacherClassGoodsId,
                                                @Query("signKey") String signKey);

    //获取签到人数
    @GET("v2/partnerTeacherSign/getSignLogCount")
    Observable<BaseBean<String>> getSignLogCount(@Query("teacherSignId") String teacherSignId);

    //签到改为正常
    @GET("v2/partnerTeacherSign/updateSign")
    Observable<BaseBean<String>> updateSign(@Query("signLogId") String signLogId,
                                            @Query("signStatus") String signStatus);

    //cc签到改为正常
    @GET("v2/ccCourseSign/updateSign")
    Observable<BaseBean<String>> ccUpdateSign(@Query("signLogId") String signLogId,
                                              @Query("signStatus") String signStatus);

    //废弃此次签到
    @GET("v2/partnerTeacherSign/abandonTeacherSign")
    Observable<BaseBean<String>> getTeacherSignAbandon(@Query("teacherSignId") String teacherSignId);

    //终止签到
    @GET("v2/partnerTeacherSign/terminateTeacherSign")
    Observable<BaseBean<String>> getTeacherSignTerminate(@Query("teacherSignId") String teacherSignId);

    //获取授课老师课程视频信息
    @GET("v2/course/getCourseInfoByClassForTeacher")
    Observable<BaseBean<String>> getCourseInfoByClassForTeacher(@Query("cwCourseId") String cwCourseId);

    //Cc获取授课老师课程视频信息
    @GET("v2/ccLectureResources/listTeacherCourse")
    Observable<BaseBean<String>> getCourseInfoByClassForTeacherNew(@Query("ccPlanId") String ccPlanId);



    //获取课程商品下的科目列表
    @GET("v2/userProduct/listTeacherGoodsCourse")
    Observable<BaseBean<String>> getListTeacherGoodsCourse(@Query("goodsId") String goodsId);

    //获取模拟考试列表
    @GET("v2/partnerTeacherClassGoods/listTeacherSimulateExam")
    Observable<BaseBean<String>> getListTeacherSimulateExam(@Query("goodsId") String goodsId);

    //获取单元测试考试列表
    @GET("v2/partnerTeacherClassGoods/listUnitTesting")
    Observable<BaseBean<String>> getListUnitTesting(@Query("teacherClassGoodsId") String partnerTeacherClassGoodsId);

    //调取视频信息接口
    @GET("v2/course/getPlayInfoForTeacher")
    Observable<BaseBean<String>> getPlayInfoForTeacher(@Query("lectureId") String lectureId,
                                                       @Query("isDrag") String isDrag,
                                                       @Query("type") String type);

    // =====================获取试卷=========================

    //获取试卷接口
    @FormUrlEncoded
    @POST("v2/paper/genPaperByInfo")
    Observable<BaseBean<String>> getPaperByInfo(@Field("partnerId") String partnerId,
                                                @Field("subjectId") String subjectId,
                                                @Field("seasonId") String seasonId,
                                                @Field("lectureId") String lectureId,
                                                @Field("platformCode") String platformCode,
                                                @Field("projectId") String projectId,
                                                @Field("paperUsed") String paperUsed,
                                                @Field("scopeId") String scopeId,
                                                @Field("examRule") String examRule);


    //获取配置任务时的规则信息和班级信息
    @GET("v2/configureTask/getRuleAndClassInfo")
    Observable<BaseBean<String>> getRuleAndClassInfo(@Query("goodsId") String goodsId,
                                                     @Query("taskId") String taskId);

    //发布任务信息接口
    @GET("v2/configureTask/publishConfigureTask")
    Observable<BaseBean<String>> getPublishConfigureTask(@Query("taskName") String taskName,
                                                         @Query("taskId") String taskId,
                                                         @Query("startTime") String startTime,
                                                         @Query("endTime") String endTime,
                                                         @Query("taskTime") String taskTime,
                                                         @Query("showAnswerWay") String showAnswerWay,
                                                         @Query("showMode") String showMode,
                                                         @Query("classIds") String classIds);

    //保存任务信息接口
    @GET("v2/configureTask/saveConfigureTask")
    Observable<BaseBean<String>> getSaveConfigureTask(@Query("teacherClassGoodsId") String teacherClassGoodsId,
                                                      @Query("taskId") String taskId,
                                                      @Query("courseId") String courseId,
                                                      @Query("lectureName") String lectureName,
                                                      @Query("paperId") String paperId,
                                                      @Query("questionInfo") String questionInfo,
                                                      @Query("formMode") String formMode,
                                                      @Query("lectureId") String lectureId);
}
