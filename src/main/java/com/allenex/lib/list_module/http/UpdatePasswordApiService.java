/*
 * Retrofit interface that posts two password fields, form-encoded, to v2/register/updatePassword
 * and emits the server's wrapped String reply as an RxJava Observable.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdatePasswordApiService {
    /**
     * Retrofit requires FormUrlEncoded here because the parameters use Field.
     */
    @FormUrlEncoded
    @POST("v2/register/updatePassword")
    Observable<BaseBean<String>> updatePassword(@Field("password1") String password1,
                                                @Field("password2") String password2);
}
