/*
 * Retrofit interface for the two user info endpoints. Both send form-encoded POST fields and
 * return an RxJava Observable of a BaseBean, one wrapping the UserFields field list and one
 * wrapping a String.
 */
package com.alribex.lib.userinfo_module.http;

import com.alribex.lib.userinfo_module.bean.UserFields;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInfoApiService {

    @FormUrlEncoded
    @POST("v2/partnerField/listPartnerField")
    Observable<BaseBean<UserFields>> getUserInfo(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("v2/userBaseInfo/saveUserBaseInfo")
    Observable<BaseBean<String>> saveUserBaseInfo(
            @Field("userId") String userId,
            @Field("userInfo") String userInfo);
}
