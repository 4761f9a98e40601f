/*
 * Declares Retrofit GETs for the wrong-question list and for knowledge points by plan and chapter.
 * Both return raw String payloads for the caller to parse.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WrongRecordApiService {

    @GET("v2/wrongRecord/listWrongQuestion")
    Observable<BaseBean<String>> getListWrongQuestion();


    @GET("v2/ccLectureKnowledge/listByChapterId")
    Observable<BaseBean<String>> getListByChapterId(@Query("ccPlanId")String ccPlanId,
                                                     @Query("chapterId")String chapterId);
}
