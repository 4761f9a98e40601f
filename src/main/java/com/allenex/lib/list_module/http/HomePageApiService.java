/*
 * Declares a single parameterless Retrofit GET for the task list, returning a raw String payload.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface HomePageApiService {

    @GET("v2/task/listTask")
    Observable<BaseBean<String>> getListTask();
}
