/*
 * Declares the Retrofit endpoints for password recovery and registration. Each is a form-encoded
 * POST whose arguments become the named form fields, and each returns an Observable of
 * BaseBean<String>. Presenters get an implementation from the shared Retrofit instance and
 * subscribe to these calls.
 */
package com.allenex.lib.register_module.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both password-setting methods send the new password twice, as password1 and password2.
 * validateVerification takes the code before the mobile, the reverse of checkVerification.
 */
public interface RegisterApiService {

    /**
     * 检验手机号是否已经注册，并发送验证码
     */
    @FormUrlEncoded
    @POST("v2/login/checkMobileAndSendVerification")
    Observable<BaseBean<String>> checkMobileAndSendVerification(@Field("mobile")String phoneNum);

    /**
     * 验证手机验证码
     */
    @FormUrlEncoded
    @POST("v2/login/checkVerification")
    Observable<BaseBean<String>> checkVerification(@Field("mobile")String mobile,@Field("verification")String verification);

    /**
     * 忘记密码，重置密码
     */
    @FormUrlEncoded
    @POST("v2/login/resetPassword")
    Observable<BaseBean<String>> resetPassword(@Field("mobile") String mobile,
                                               @Field("password1") String password1,
                                               @Field("password2") String password2);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("v2/register/sendMessage")
    Observable<BaseBean<String>> sendMessage(@Field("mobile") String mobile);

    /**
     * 验证短信验证码
     */
    @FormUrlEncoded
    @POST("v2/register/validateVerification")
    Observable<BaseBean<String>> validateVerification(@Field("verification") String verification, @Field("mobile") String mobile);

    /**
     * 注册设置密码
     */
    @FormUrlEncoded
    @POST("v2/register/setPassword")
    Observable<BaseBean<String>> setPassword(@Field("mobile") String mobile,
                                             @Field("password1") String password1,
                                             @Field("password2") String password2);
}
