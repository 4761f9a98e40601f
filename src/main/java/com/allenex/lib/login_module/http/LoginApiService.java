/*
 * Declares Retrofit form-encoded POST endpoints for student, unionId and teacher login and for
 * binding a push device. Each call returns an RxJava Observable that sends the request when
 * subscribed and yields the payload wrapped in BaseBean.
 */
package com.allenex.lib.login_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.login_module.bean.LoginBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApiService {

    /**
     * 学生登录
     */
    @FormUrlEncoded
    @POST("v2/login/toLogin")
    Observable<BaseBean<LoginBean>> login(@Field("firstVal") String loginName, @Field("secondVal") String loginPwd);

    /**
     * 通过 unionId 登录
     */
    @FormUrlEncoded
    @POST("v2/login/toLogin")
    Observable<BaseBean<LoginBean>> login(@Field("unionId") String unionId);


    /**
     * 老师登录
     */
    @FormUrlEncoded
    @POST("v2/login/toTeacherLogin")
    Observable<BaseBean<LoginBean>> teacherLogin(@Field("loginName") String loginName, @Field("password") String loginPwd);

    /**
     * 绑定推送id
     */
    @FormUrlEncoded
    @POST("v2/push/submitBindUser")
    Observable<BaseBean<String>> submitBindUser(@Field("userId") String userId, @Field("platformCode") String platformCode, @Field("deviceToken") String pushDeviceToken);

}
