package com.allenex.mobile.universities.teacher.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.mobile.universities.teacher.bean.FilterQuestionsBean;
import com.allenex.mobile.universities.teacher.bean.PaperReportBean;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 描述:教师端课程列表相关接口
 */
public interface TeacherGoodsListApiService {

    //获取课程列表
    @GET("v2/partnerTeacherClassGoods/listTeacherGoodsByUserId")
    Observable<BaseBean<TeacherGoodsListBean>> getTeacherGoodsList();

    // =====================获取试卷=========================

    //获取试卷接口
    @GET("v2/paper/getTeacherMobilePaper")
    Observable<BaseBean<String>> getTeacherMobilePaper(@Query("showType") String showType,
                                                       @Query("paperId") String paperId);

    //获取试卷接口
    @GET("v2/paper/viewMobilePaperForTeacher")
    Observable<BaseBean<String>> getViewMobilePaperForTeacher(@Query("personPaperScoreId") String personPaperScoreId,
                                                              @Query("showType") String showType);

    //获取本班任务完成度数据
    @GET("v2/question/getTaskReport")
    Observable<BaseBean<PaperReportBean>> getTaskReport(@Query("paperUsed") String paperUsed,
                                                        @Query("paperId") String paperId,
                                                        @Query("teacherClassGoodsId") String teacherClassGoodsId);

    //获取学生列表
    @GET("v2/question/getPersonReport")
    Observable<BaseBean<QuestionBean>> getPersonReport(@Query("personPaperScoreIds") String personPaperScoreIds,
                                                       @Query("questionId") String questionId,
                                                       @Query("paperId") String paperId,
                                                       @Query("paperUsed") String paperUsed,
                                                       @Query("teacherClassGoodsId") String teacherClassGoodsId);

    //获取知识点下试题
    @GET("v2/question/listQuestionInfo")
    Observable<BaseBean<FilterQuestionsBean>> getListQuestionInfo(@Query("seasonId") String seasonId,
                                                                  @Query("quesTypeId") String quesTypeId,
                                                                  @Query("facilityFlag") String facilityFlag,
                                                                  @Query("kpIds") String kpIds,
                                                                  @Query("currentPage") int currentPage,
                                                                  @Query("pageSize") int pageSize);

    //获取试卷详情接口
    @GET("v2/paper/getCheckedQuestion")
    Observable<BaseBean<String>> getCheckedQuestion(@Query("paperId") String paperId,
                                                    @Query("formMode") String formMode,
                                                    @Query("courseId") String courseId);

    //获取课程下章知识点
    @GET("v2/userProduct/listCourseChapter")
    Observable<BaseBean<String>> getListCourseChapter(@Query("goodsId") String goodsId);

    //根据类型获取字典
    @GET("v2/dict/listDictByType")
    Observable<BaseBean<String>> getListDictByType(@Query("dictType") String dictType);

    //保存试卷接口
    @GET("v2/question/question/savePaper")
    Observable<BaseBean<String>> getSavePaper(@Query("lectureId") String lectureId,
                                              @Query("partnerId") String partnerId,
                                              @Query("formMode") String formMode,
                                              @Query("platformCode") String platformCode,
                                              @Query("projectId") String projectId,
                                              @Query("subjectId") String subjectId,
                                              @Query("seasonId") String seasonId,
                                              @Query("paperId") String paperId,
                                              @Query("questionInfo") String questionInfo,
                                              @Query("paperUsed") String paperUsed,
                                              @Query("paperName") String paperName,
                                              @Query("time") String time,
                                              @Query("courseId") String courseId);

    //查询班级任务完成情况
    @GET("v2/configureTask/listCompleteSituation")
    Observable<BaseBean<String>> getListCompleteSituation(@Query("teacherClassGoodsId") String teacherClassGoodsId,
                                                          @Query("paperId") String paperId,
                                                          @Query("paperUsed") String paperUsed);

    //查询课程下班级自定义章节练习
    @GET("v2/partnerTeacherClassGoods/listTeacherChapterPractice")
    Observable<BaseBean<String>> getListTeacherChapterPractice(@Query("goodsId") String goodsId);

    //查询班级自定义模考试卷
    @GET("v2/partnerTeacherClassGoods/listTeacherSimulateExam")
    Observable<BaseBean<String>> getListTeacherSimulateExam(@Query("goodsId") String goodsId);

    //查询课程下班级自定义单元测试
    @GET("v2/partnerTeacherClassGoods/listUnitTesting")
    Observable<BaseBean<String>> getListUnitTesting(@Query("teacherClassGoodsId") String teacherClassGoodsId);


    //Cc查询班级任务完成情况
    @GET("v2/ccLectureResources/listCompleteSituation")
    Observable<BaseBean<String>> getCcListCompleteSituation(@Query("teacherClassCcId") String teacherClassGoodsId,
                                                            @Query("paperId") String paperId,
                                                            @Query("paperUsed") String paperUsed);

    //Cc查询章节练习试卷
    @GET("v2/ccLectureResources/listTeacherChapterPractice")
    Observable<BaseBean<String>> getCcListTeacherChapterPractice(@Query("ccPlanId") String ccPlanId);

    //Cc查询班级自定义模考试卷
    @GET("v2/ccLectureResources/listTeacherSimulateExam")
    Observable<BaseBean<String>> getCcListTeacherSimulateExam(@Query("ccPlanId") String ccPlanId);

    //Cc查询班级现有阶段测试（单元测试）
    @GET("v3/partnerCcTeacherPaper/listUnitTesting")
    Observable<BaseBean<String>> getCcListUnitTesting(@Query("teacherClassCcId") String teacherClassCcId);

    //获取本班任务完成度数据
    @GET("v2/question/getKzrhTaskReport")
    Observable<BaseBean<PaperReportBean>> getCcTaskReport(@Query("paperUsed") String paperUsed,
                                                          @Query("paperId") String paperId,
                                                          @Query("teacherClassCcId") String teacherClassCcId);

    //获取学生列表
    @GET("v2/question/getKzrhPersonReport")
    Observable<BaseBean<QuestionBean>> getCcPersonReport(@Query("personPaperScoreIds") String personPaperScoreIds,
                                                         @Query("questionId") String questionId,
                                                         @Query("paperId") String paperId,
                                                         @Query("paperUsed") String paperUsed,
                                                         @Query("teacherClassCcId") String teacherClassCcId);

}
