package com.allenex.lib.list_module.http

import com.allenex.lib.base_module.http.BaseBean
import com.allenex.lib.list_module.bean.CourseIntoClassStudentInfo
import com.allenex.lib.list_module.bean.CourseIntoClassUserInfo

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * description：班级相关
 */
interface CourseIntoClassService {
    /**
     * 获取用户信息
     */
    @GET("v2/userBaseInfo/checkUserInfo")
    fun checkUserInfo(): Observable<BaseBean<CourseIntoClassUserInfo>>

    /**
     * 加入班级
     */
    @FormUrlEncoded
    @POST("v2/partnerTeachingUser/joinClassFlow")
    fun joinClassFlow(@Field("userName") userName: String, @Field("studentNum") studentNum: String, @Field("invitationCode") invitationCode: String): Observable<BaseBean<CourseIntoClassStudentInfo>>
}
