/*
 * Declares Retrofit GET endpoints for a user's course, exercise and plan collection records. Each
 * returns an RxJava Observable of BaseBean whose payload stays a raw String, so the caller has to
 * parse it. Retrofit builds each request from the relative path plus the @Query parameters.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CollectRecordApiService {

    /**
     * 获取收藏列表定位
     * @param ccCourseId
     * @param chapterId
     * @return
     */
    @GET("v2/courseRecord/listByCcCouseIdAndChapterId")
    Observable<BaseBean<String>> getListCourseRecord(@Query("ccCourseId")String ccCourseId,
                                     @Query("chapterId")String chapterId);

    /**
     * 获取课程收藏记录
     * @return
     */
    @GET("v2/courseCollect/listCourseCollect")
    Observable<BaseBean<String>> getListCourseCollect();

    /**
     * 获取课程收藏
     * @param courseId
     * @param type
     * @return
     */
    @GET("v2/collect/listCourseCollectByCcPlanId")
    Observable<BaseBean<String>> getListCourseCollectByCcPlanId(@Query("courseId")String courseId,
                                                                @Query("type")String type);

    /**
     * 题库收藏记录
     * @return
     */
    @GET("v2/exerciseCollect/listExerciseCollect")
    Observable<BaseBean<String>> getListExerciseCollect();

    /**
     * The Java parameter is named configCode, but it is sent as the type query parameter.
     */
    @GET("v2/ccUserPlan/listPlanByUserId")
    Observable<BaseBean<String>> getListPlanByUserId(@Query("type") String configCode);

    /**
     * This is the only call here keyed by ccPlanId alone.
     */
    @GET("v2/question/listQuestionType")
    Observable<BaseBean<String>> getListQuestionType(@Query("ccPlanId") String ccPlanId);
}
