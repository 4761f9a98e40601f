/*
 * Retrofit endpoints for the two logins, each posting form fields and returning an Observable of a
 * BaseBean wrapper: the student login yields a LoginBean, the teacher login a UserBean.
 */
package com.allenex.test_module.login;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApiService {
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("v2/login/toLogin")
    Observable<BaseBean<LoginBean>> login(@Field("firstVal") String firstVal,
                                          @Field("secondVal") String secondVal);
    @POST("v2/login/toTeacherLogin")
    @FormUrlEncoded
    Observable<BaseBean<UserBean>> loginTeacher(@Field("loginName") String loginName, @Field("password") String password);
}
