package com.allenex.mobile.universities.teacher.http;

import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 描述:配置任务课程相关api
 */
public interface ConfigureTaskApiService {
    //根据课程商品id查询班级配置的现有任务
    @GET("v2/configureTask/listConfigureTaskByTeacherClassGoodsId")
    Observable<BaseBean<String>> getListConfigureTask(@Query("teacherClassGoodsId") String teacherClassGoodsId);


    //cc查询班级已发布的任务
    @GET("v2/ccLectureResources/listPublishTask")
    Observable<BaseBean<String>> getCcListPublishTask(@Query("teacherClassCcId") String teacherClassGoodsId);
    //cc查询班级未发布的任务
    @GET("v2/ccLectureResources/listNoPublishTask")
    Observable<BaseBean<String>> getCcListNoPublishTask(@Query("teacherClassCcId") String teacherClassGoodsId);
}
