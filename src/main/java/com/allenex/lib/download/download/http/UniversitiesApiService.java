package com.allenex.lib.download.download.http;

import com.allenex.lib.base_module.http.BaseBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form-encoded POST. Field names must match the server's parameters, and courseType is sent from
 * the courseType argument.
 */
public interface UniversitiesApiService {
    //播放链接
    @FormUrlEncoded
    @POST("v2/course/getPlayInfo")
    Call<BaseBean<PlayInfoBean>> getPlayInfo(@Field("lectureId") String lectureId, @Field("isDrag") int isDrag, @Field("type") int type, @Field("courseType") String courseType, @Field("courseId") String courseId);
}
