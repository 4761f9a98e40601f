package com.allenex.lib.wycplayer_module.http;

import com.allenex.lib.base_module.BuildConfig;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit endpoints for the player. Paths are relative to the client's base URL, except the
 * handout call, which uses an absolute URL, and getM3U8Data, which takes its full URL at call
 * time.
 */
public interface PlayerApiService {

    /**
     * 云课堂获取课程 v2
     *
     * @param userId
     * @param cwCourseId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/course/getCourseInfoByClass")
    Observable<BaseBean<CourseBean>> getCourseInfoByClass(@Field("userId") String userId, @Field("cwCourseId") String cwCourseId);

    /**
     * 老师云课堂获取课程 v2
     *
     * @param userId
     * @param cwCourseId
     * @return
     */
    @FormUrlEncoded
    @POST("v2/course/getCourseInfoByClassForTeacher")
    Observable<BaseBean<CourseBean>> getTeacherCourseInfoByClass(@Field("userId") String userId, @Field("cwCourseId") String cwCourseId);

    /**
     * 云课堂获取课程
     * @param userId 用户id
     * @param ccPlanId 云课堂避免课堂id
     * @return
     */
    @FormUrlEncoded
    @POST("v2/ccLectureResources/listCourse")
    Observable<BaseBean<CourseBean>> getCourseInfoByPlanId(@Field("userId") String userId, @Field("ccPlanId") String ccPlanId);

    /**
     * 老师云课堂获取课程
     * @param userId 用户id
     * @param ccPlanId 云课堂避免课堂id
     * @return
     */
    @FormUrlEncoded
    @POST("v2/ccLectureResources/listTeacherCourse")
    Observable<BaseBean<CourseBean>> getTeacherCourseInfoByClassNew(@Field("userId") String userId, @Field("ccPlanId") String ccPlanId);

    /**
     * 获取播放信息
     *
     * @param userId    用户id
     * @param lectureId 课程id
     * @return
     */
    @FormUrlEncoded
    @POST("v2/course/getPlayInfo")
    Observable<BaseBean<PlayInfoBean>> getPlayInfo(@Field("userId") String userId,
                                                   @Field("lectureId") String lectureId,
                                                   @Field("isDrag") int isDrag,
                                                   @Field("type") int type,
                                                   @Field("courseType") String courseType,
                                                   @Field("courseId") String courseId);

    /**
     * 获取播放信息
     *
     * @param userId    用户id
     * @param lectureId 课程id
     * @return
     */
    @FormUrlEncoded
    @POST("v2/course/getPlayInfoForTeacher")
    Observable<BaseBean<PlayInfoBean>> getTeacherPlayInfo(@Field("userId") String userId,
                                                          @Field("lectureId") String lectureId,
                                                          @Field("isDrag") String isDrag,
                                                          @Field("type") String type);

    /**
     * 上传播放记录
     *
     * @param userId 用户id
     * @param data   播放记录
     * @return
     */
    @FormUrlEncoded
    @POST("v2/course/upload")
    Observable<BaseBean<String>> uploadPlayReport(@Field("userId") String userId,
                                                  @Field("data") String data);


    /**
     * 获取课程讲义
     *
     * @param lectureId
     */
    @FormUrlEncoded
    @POST(BuildConfig.HANDOUT_URL)
    Observable<String> getCourseHandoutUrl(@Field("lectureId") String lectureId,@Field("time") long time,@Field("key") String key);


    /**
     * 专题、知识点或课程的收藏和取消收藏
     *
     * @param platformCode 平台编码
     * @param userId       用户ID
     * @param lectureId    视频ID
     * @param kind         操作类别
     * @param type         操作类型
     * @param courseId     课程ID
     * @return
     */
    @FormUrlEncoded
    @POST("v2/course/courseCollect")
    Observable<BaseBean<String>> getCourseCollect(@Field("platformCode") String platformCode, @Field("userId") String userId,
                                                  @Field("lectureId") String lectureId, @Field("kind") String kind, @Field("type") String type,
                                                  @Field("courseId") String courseId);

    /**
     * 下载m3u8文件
     * @param url
     * @return
     */
    @GET
    Call<ResponseBody> getM3U8Data(@Url String url);
}
