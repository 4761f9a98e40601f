/*
 * Declares the HTTP endpoints used to choose material for a class release and to save, publish and
 * delete release tasks, as Retrofit methods that each return an RxJava Observable of a BaseBean
 * wrapping the payload. GET methods send their arguments as query parameters and POST methods as
 * form-urlencoded fields, all as plain strings, so callers must pre-format ids, times and lists
 * themselves. The endpoints come in two matching families: the configureTask paths keyed by
 * goodsId or teacherClassGoodsId, and the ccLectureResources paths keyed by ccPlanId or
 * teacherClassCcId. Each family has a chapter load, a rule and class lookup, a save, a publish and
 * a delete. A Retrofit-created implementation of this interface makes no request until the
 * returned Observable is subscribed.
 */
package com.allenex.lib.teacherbase_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.teacherbase_module.bean.CheckQuestionBean;
import com.allenex.lib.teacherbase_module.bean.CheckQuestionNumBean;
import com.allenex.lib.teacherbase_module.bean.ReleaseChooseBean;
import com.allenex.lib.teacherbase_module.bean.ReleaseSourceBean;
import com.allenex.lib.teacherbase_module.bean.ReleaseWorkBean;
import com.allenex.lib.teacherbase_module.bean.SaveResultBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime, and each relative path here resolves against the
 * base URL of the Retrofit instance used to create it.
 */
public interface ReleaseApiService {


    /**
     * 课程的基础信息
     *
     * @param goodsId
     * @return
     */
    @GET("v2/userProduct/listCourseChapter")
    Observable<BaseBean<ReleaseChooseBean>> getListCourseChapter(@Query("goodsId") String goodsId);

    /**
     * 课程的基础信息
     *
     * @param goodsId
     * @return
     */
    @GET("v2/ccLectureResources/listCourseChapter")
    Observable<BaseBean<ReleaseSourceBean>> getListCourseChapterNew(@Query("ccPlanId") String goodsId);

    /**
     * kpIds travels as one form field; callers pass a comma-joined list of knowledge point ids,
     * and the reply's question count list feeds the question type dialog on the choose screen.
     */
    @FormUrlEncoded
    @POST("v2/question/checkQuestionNum")
    Observable<BaseBean<CheckQuestionNumBean>> getCheckQuestionNum(@Field("kpIds") String kpIds);

    /**
     * Every value, including questionInfo and time, is sent as a string form field, so the caller
     * must serialize structured data first; the reply payload is a bare string.
     */
    @FormUrlEncoded
    @POST("v2/question/question/savePaper")
    Observable<BaseBean<String>> getSavePaper(@Field("lectureId") String lectureId,
                                              @Field("partnerId") String partnerId,
                                              @Field("formMode") String formMode,
                                              @Field("platformCode") String platformCode,
                                              @Field("projectId") String projectId,
                                              @Field("subjectId") String subjectId,
                                              @Field("seasonId") String seasonId,
                                              @Field("paperId") String paperId,
                                              @Field("questionInfo") String questionInfo,
                                              @Field("paperUsed") String paperUsed,
                                              @Field("paperName") String paperName,
                                              @Field("time") String time,
                                              @Field("courseId") String courseId);

    /**
     * Deletes a task created through saveConfigureTask; the ccLectureResources family uses
     * deleteTask instead.
     */
    @FormUrlEncoded
    @POST("v2/configureTask/delConfigureTask")
    Observable<BaseBean<String>> deleteConfigureTask(@Field("taskId") String taskId);

    /**
     * The lectureContent argument is sent under the form name lectureName; apart from this first
     * field and the path, the field set matches getSaveTask, and the reply carries a
     * SaveResultBean.
     */
    @FormUrlEncoded
    @POST("v2/configureTask/saveConfigureTask")
    Observable<BaseBean<SaveResultBean>> getSaveConfigureTask(@Field("teacherClassGoodsId") String teacherClassGoodsId,
                                                              @Field("taskId") String taskId,
                                                              @Field("courseId") String courseId,
                                                              @Field("lectureName") String lectureContent,
                                                              @Field("paperId") String paperId,
                                                              @Field("questionInfo") String questionInfo,
                                                              @Field("formMode") String formMode,
                                                              @Field("lectureId") String lectureId
    );

    //获取已选题的练习册
    @GET("v2/paper/getCheckedQuestion")
    Observable<BaseBean<CheckQuestionBean>> getCheckedQuestion(@Query("paperId") String paperId,
                                                               @Query("formMode") String formMode,
                                                               @Query("courseId") String courseId);

    /**
     * Start, end and task times and the class id list are sent as strings exactly as given; the
     * field set matches getPublishTask on the ccLectureResources path.
     */
    @FormUrlEncoded
    @POST("v2/configureTask/publishConfigureTask")
    Observable<BaseBean<String>> getPublishConfigureTask(@Field("taskName") String taskName,
                                                         @Field("taskId") String taskId,
                                                         @Field("startTime") String startTime,
                                                         @Field("endTime") String endTime,
                                                         @Field("taskTime") String taskTime,
                                                         @Field("showAnswerWay") String showAnswerWay,
                                                         @Field("showMode") String showMode,
                                                         @Field("classIds") String classIds

    );

    /**
     * 获取规则设置和教学班
     * @param goodsId
     * @param taskId
     * @return
     */

    @GET("v2/configureTask/getRuleAndClassInfo")
    Observable<BaseBean<ReleaseWorkBean>> getRuleAndClassInfo(@Query("goodsId") String goodsId,
                                                              @Query("taskId") String taskId);

    /**
     * 获取规则设置和教学班
     * @param ccPlanId
     * @param taskId
     * @return
     */

    @GET("v2/ccLectureResources/getRuleAndClassInfo")
    Observable<BaseBean<ReleaseWorkBean>> getRuleAndClassInfoNew(@Query("ccPlanId") String ccPlanId,
                                                              @Query("taskId") String taskId);

    /**
     * 保存课件作业练习册
     * @param teacherClassCcId
     * @param taskId
     * @param courseId
     * @param lectureContent
     * @param paperId
     * @param questionInfo
     * @param formMode
     * @param lectureId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/ccLectureResources/saveTask")
    Observable<BaseBean<SaveResultBean>> getSaveTask(@Field("teacherClassCcId") String teacherClassCcId,
                                                              @Field("taskId") String taskId,
                                                              @Field("courseId") String courseId,
                                                              @Field("lectureName") String lectureContent,
                                                              @Field("paperId") String paperId,
                                                              @Field("questionInfo") String questionInfo,
                                                              @Field("formMode") String formMode,
                                                              @Field("lectureId") String lectureId
    );

    /**
     * 课件作业发送
     * @param taskName
     * @param taskId
     * @param startTime
     * @param endTime
     * @param taskTime
     * @param showAnswerWay
     * @param showMode
     * @param classIds
     * @return
     */
    @FormUrlEncoded
    @POST("v2/ccLectureResources/publishTask")
    Observable<BaseBean<String>> getPublishTask(@Field("taskName") String taskName,
                                                         @Field("taskId") String taskId,
                                                         @Field("startTime") String startTime,
                                                         @Field("endTime") String endTime,
                                                         @Field("taskTime") String taskTime,
                                                         @Field("showAnswerWay") String showAnswerWay,
                                                         @Field("showMode") String showMode,
                                                         @Field("classIds") String classIds

    );

    /**
     * 课件作业删除
     * @param taskId
     * @return
     */

    @FormUrlEncoded
    @POST("v2/ccLectureResources/delTask")
    Observable<BaseBean<String>> deleteTask(@Field("taskId") String taskId);

    /**
     * Generates a paper on the server from a season, lecture and rule, and returns the same
     * CheckQuestionBean type as getCheckedQuestion; the presenter copies its question list and
     * paperId into FilterQuestionUtils.
     */
    @FormUrlEncoded
    @POST("v2/paper/genPaperByInfo")
    Observable<BaseBean<CheckQuestionBean>> getPaperByInfo(@Field("seasonId") String seasonId,
                                                           @Field("lectureId") String lectureId,
                                                           @Field("platformCode") String platformCode,
                                                           @Field("paperUsed") String paperUsed,
                                                           @Field("scopeId") String scopeId,
                                                           @Field("examRule") String examRule);
}
