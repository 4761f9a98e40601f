/*
 * Declares Retrofit GET endpoints, all keyed by goodsId, for after-class practice favorites,
 * wrong-question lists and course collection detail.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.list_module.bean.CollectionListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CollectionListApiService {
    /**
     * 课后练习收藏列表
     * @param goodsId
     * @return
     */
    @GET("v2/course/getCoQuestionList")
    Observable<BaseBean<CollectionListBean>> getCoQuestionList(@Query("goodsId") String goodsId);

    /**
     * 课后练习错题列表
     * @param goodsId
     * @return
     */
    @GET("v2/course/getWrongQuestionList")
    Observable<BaseBean<CollectionListBean>> getWrongQuestionList(@Query("goodsId") String goodsId);

    /**
     * Unlike the two list calls above, this returns a raw String payload instead of a parsed
     * CollectionListBean.
     */
    @GET("v2/collect/courseCollectDetail")
    Observable<BaseBean<String>> getCourseCollectDetail(@Query("goodsId") String goodsId);
}
