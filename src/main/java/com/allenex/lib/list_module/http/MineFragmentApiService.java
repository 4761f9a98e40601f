/*
 * Declares one Retrofit GET that binds a WeChat account by sending its unionId as a query
 * parameter, returning a raw String.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MineFragmentApiService {
    @GET("v2/login/bindWeChatAccount")
    Observable<BaseBean<String>> bindWeChatAccount(@Query("unionId") String unionId);
}
