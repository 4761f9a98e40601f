/*
 * Declares Retrofit GET endpoints that load a course home page: tests, sign-in logs, menu, tasks,
 * mock exams, chapter practice and goods courses. The methods come in two families, one keyed by
 * goodsId and one by ccPlanId, and the caller picks the family that matches the id it holds. Most
 * payloads are raw Strings that the caller parses. Only the sign lists and the goods course list
 * arrive as typed beans.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.list_module.bean.CourseSignBean;
import com.allenex.lib.list_module.bean.ListGoodsCourse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CourseHomeApiService {

    /**
     * This is the goodsId variant. getCcPlanTestList is the ccPlanId counterpart, on a different
     * path.
     */
    @GET("v2/test/listTest")
    Observable<BaseBean<String>> getTestList(@Query("goodsId") String goodsId);

    /**
     * 课程签到
     * @param goodsId
     * @return
     */
    @GET("v2/signLog/listSign")
    Observable<BaseBean<CourseSignBean>> getSignList(@Query("goodsId") String goodsId);

    /**
     * getMenuList and getCcPlanMenuList call the same path, v2/menu/listMenu, and differ only in
     * which query parameter they send.
     */
    @GET("v2/menu/listMenu")
    Observable<BaseBean<String>> getMenuList(@Query("goodsId") String goodsId);

    @GET("v2/configureTask/listConfigureTask")
    Observable<BaseBean<String>> getTaskList(@Query("goodsId") String goodsId);

    @GET("v2/partnerTeacherClassGoods/listSimulateExam")
    Observable<BaseBean<String>> getSimulateExamList(@Query("goodsId") String goodsId);

    @GET("v2/partnerTeacherClassGoods/listChapterPractice")
    Observable<BaseBean<String>> getChapterPracticeList(@Query("goodsId") String goodsId);

    /**
     * Besides getSignList, this is the only goodsId call whose payload is parsed into a bean.
     */
    @GET("v2/userProduct/listGoodsCourse")
    Observable<BaseBean<ListGoodsCourse>> getGoodsCourseList(@Query("goodsId") String goodsId);

    /**
     * 查询课后接口
     * @param ccPlanId
     * @return
     */
    @GET("v2/ccLectureResources/listTest")
    Observable<BaseBean<String>> getCcPlanTestList(@Query("ccPlanId") String ccPlanId);

    /**
     * 查询课程签到
     * @param ccPlanId
     * @return
     */
    @GET("v2/ccSignLog/listSign")
    Observable<BaseBean<CourseSignBean>> getCcPlanSignList(@Query("ccPlanId")String ccPlanId);

    /**
     * 查询目录
     * @param ccPlanId
     * @return
     */
    @GET("v2/menu/listMenu")
    Observable<BaseBean<String>> getCcPlanMenuList(@Query("ccPlanId")String ccPlanId);

    /**
     * 查询作业
     * @param ccPlanId
     * @return
     */
    @GET("v2/ccLectureResources/configureTaskList")
    Observable<BaseBean<String>> getCcPlanTaskList(@Query("ccPlanId")String ccPlanId);


    /**
     * This is the ccPlanId counterpart of getSimulateExamList. Its name drops the getCcPlan prefix
     * that its siblings use.
     */
    @GET("v2/ccLectureResources/listSimulateExam")
    Observable<BaseBean<String>> getPlanSimulateExamList(@Query("ccPlanId")String ccPlanId);

    /**
     * 查询章节练习
     * @param ccPlanId
     * @return
     */
    @GET("v2/ccLectureResources/listChapterPractice")
    Observable<BaseBean<String>> getCcPlanChapterPracticeList(@Query("ccPlanId")String ccPlanId);
}
