package com.allenex.lib.exam_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.exam_module.bean.AnswerReportBean;
import com.allenex.lib.exam_module.bean.MobilePaperBean;
import com.allenex.lib.exam_module.bean.WrongListQuestionsBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 自己归类接口
 */

public interface ExamApiService {
    /**
     * 按照知识点和题型获取题目
     *
     * @param kpIds        选择的选项
     * @param questypeCode 当前题目题目类型
     * @param currentPage  当前页
     * @param pageSize     页容量
     * @return
     */
    @GET("v2/question/listByKpIdsAndType")
    Observable<BaseBean<WrongListQuestionsBean>> getLiistByKpIdsAndType(@Query("kpIds") String kpIds, @Query("questypeCode") String questypeCode, @Query("currentPage") Integer currentPage, @Query("pageSize") Integer pageSize);


    /**
     * Values for the kind query parameter of collectionQues: 1 adds the question to the
     * collection, 2 removes it. Fields in an interface are implicitly public static final, so
     * these are shared constants.
     */
    int COLLECTION_KIND_SAVE = 1;
    /**
     * Any other value passed as kind is sent to the server unchecked; nothing on the client limits
     * it to these two.
     */
    int COLLECTION_KIND_DEL = 2;

    /**
     * 按照知识点ID获取已做错的题目
     *
     * @param kpId         知识点id
     * @param currentPage  页数
     * @param pageSize     页容量
     * @return
     */
    @GET("v2/question/listWrongByKpId")
    Observable<BaseBean<WrongListQuestionsBean>> getListWrongByKpId(@Query("kpId") String kpId, @Query("currentPage") Integer currentPage, @Query("pageSize") Integer pageSize);

    /**
     * 考试 获取试卷含题目
     *
     * @param paperId     试卷id
     * @param showType    显示类型
     * @param userPlanId  选课id
     * @param userGoodsId 套餐id
     * @param taskId      任务id
     */
    @GET("v2/paper/getMobilePaper")
    Observable<BaseBean<MobilePaperBean>> getMobilePaper
    (@Query("paperId") String paperId, @Query("showType") String showType, @Query("userPlanId") String userPlanId
            , @Query("userGoodsId") String userGoodsId, @Query("taskId") String taskId);

    /**
     * A stray empty declaration; Java accepts a lone semicolon among interface members, so it
     * changes nothing.
     */
    ;

    /**
     * 考试 查看已答完的试卷 含题目
     *
     * @param personPaperScoreId
     * @param showType
     * @return
     */
    @GET("v2/paper/viewMobilePaper")
    Observable<BaseBean<MobilePaperBean>> getMobilePaperView(@Query("personPaperScoreId") String personPaperScoreId, @Query("showType") String showType);

    /**
     * 交卷
     *
     * @param examinationId   试卷id
     * @param usedTime        用时
     * @param userAnswer      考生答案
     * @param userGoodsId     套餐id
     * @param userPlanId      选课id
     * @param taskId          任务id
     * @return
     */
    @FormUrlEncoded
    @POST("v2/paper/submitAnswer")
    Observable<BaseBean<String>> submitAnswer(@Field("examinationId") String examinationId,
                                              @Field("spendTime") String usedTime,
                                              @Field("userGoodsId") String userGoodsId,
                                              @Field("userPlanId") String userPlanId,
                                              @Field("userAnswer") String userAnswer,
                                              @Field("taskId") String taskId);

    /**
     * 报告 获取考生答卷信息报告
     *
     * @param personPaperScoreId
     * @param paperUsed
     * @param type
     * @return
     */
    @GET("v2/paper/getPaperReport")
    Observable<BaseBean<AnswerReportBean>> getPaperReport(@Query("personPaperScoreId") String personPaperScoreId, @Query("paperUsed") String paperUsed, @Query("type") String type);

    /**
     * Another empty declaration; removing it has no effect on the generated Retrofit service.
     */
    ;

    /**
     * 获取收藏或巩固试题信息
     *
     * @param seasonId  考试id
     * @param quesTypeId  题型
     * @param kpIds  知识点id
     * @return
     */
    @GET("v2/question/listCoQuestionInfo")
    Observable<BaseBean<String>> listCoQuestionInfo(@Query("seasonId") String seasonId, @Query("quesTypeId") String quesTypeId, @Query("kpIds") String kpIds);

    /**
     * 获取正确或错误试题信息
     *
     * @param seasonId  考试id
     * @param quesTypeId  题型
     * @param kpIds  知识点id
     * @return
     */
    @GET("v2/question/listWrongQuestionInfo")
    Observable<BaseBean<String>> listWrongQuestionInfo(@Query("seasonId") String seasonId, @Query("quesTypeId") String quesTypeId, @Query("kpIds") String kpIds);


    /**
     * 收藏试题
     * kind   1 添加  2 取消
     *
     * @param questionId
     * @param kind
     * @return
     */
    @GET("v2/question/collectionQues")
    Observable<BaseBean<String>> collectionQues(@Query("questionId") String questionId, @Query("kind") int kind);


    /**
     * 获取试卷信息
     *
     * @param paperId       试卷Id
     * @param showType      显示类型
     * @return 返回试卷信息
     */
    @GET("v2/paper/getMobilePaperForView")
    Observable<BaseBean<MobilePaperBean>> getMobilePaperForView(@Query("paperId") String paperId,
                                                                @Query("showType") String showType);





    /**
     * 提交移动临时试卷的答案
     *
     * @param selectPaperId 试卷Id
     * @param usedTime   做题时间
     * @param userAnswer 学生答案
     * @return 返回提交试卷答案结果
     */
    @FormUrlEncoded
    @POST("v2/paper/submitMobileTempPaper")
    Observable<BaseBean<String>> submitMobileTempPaper(@Field("selectPaperId") String selectPaperId,
                                                       @Field("spendTime") String usedTime,
                                                       @Field("userAnswer") String userAnswer);





}
