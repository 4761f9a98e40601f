/*
 * Declares one Retrofit GET that changes the password, sending both values, password1 and
 * password2, as URL query parameters.
 */
package com.allenex.lib.list_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdatePasswordApiService {
    @GET("v2/register/updatePassword")
    Observable<BaseBean<String>> updatePassword(@Query("password1") String password1,
                                                @Query("password2") String password2);
}
