/*
 * Declares one parameterless Retrofit GET on the user goods list endpoint, with the response
 * parsed into HomeCourseBean.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.list_module.bean.HomeCourseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface HomeCourseApiService {
    @GET("v2/userGoods/listGoodsByUserId")
    Observable<BaseBean<HomeCourseBean>> listGoodsByUserId();
}
