/*
 * Declares Retrofit GETs for practice test records. One is a parameterless list parsed into
 * PracticeRecordBean, and the other is a raw String list filtered by plan and type.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.list_module.bean.PracticeRecordBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PracticeRecordApiService {

    @GET("v2/testRecord/listTestRecord")
    Observable<BaseBean<PracticeRecordBean>> listTestRecord();

    /**
     * The parameter order is type first, then ccPlanId, which is the reverse of the other
     * plan-keyed calls.
     */
    @GET("v2/testRecord/listByCcPlanIdAndType")
    Observable<BaseBean<String>> getListByCcPlanIdAndType(@Query("type") String type,
                                                          @Query("ccPlanId")String ccPlanId);
}
