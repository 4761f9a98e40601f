/*
 * Holds the settings and running state of one exam paper session in a single provider object:
 * callers set flags, ids and timing values through the setters, then read them back while
 * answering or viewing a paper. init stores the object in a static field so getExamProvider can
 * hand it out anywhere. startTimber drives a one-second RxJava interval that works out elapsed
 * time from timeLimit, residueTime and alreadyTime and publishes it on paperTimer, and stopTimber
 * disposes it. clear resets most per-paper state before the next paper is loaded.
 */
package com.allenex.lib.exam_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.question_base.bean.PaperBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;

/**
 * Registered with ARouter under this path, so other modules can look the provider up through the
 * router.
 */
@Route(path = "/exam/exam_provider")
public class ExamProviderImp implements Providers.IExamProvider {
    //传进来数据
    private boolean canAnswer; //是否可以答题
    private boolean showAnalysis;//是否显示解析
    private boolean showRightAnswerAndUserAnswer;//画对错和用户答案
    private boolean showAnalysisButton;// 是否显示解析按钮
    private boolean isReportShowAnalysis;// 报告是否显示解析
    private int dataFrom;//请求题目来源
    private String seasonId;//试季Id
    private String kpIds;//知识点id

    //自己算的数据
    private long deadLine = -1;
    /**
     * Total allowed seconds. While time is left, the timer reports elapsed time as timeLimit minus
     * residueTime.
     */
    private long timeLimit;
    /**
     * Seconds counted locally. It goes up by one per tick and becomes the emitted value whenever
     * the countdown formula does not apply.
     */
    private long alreadyTime = 0;
    /**
     * Seconds left. -1 means there is no countdown, so every tick just counts alreadyTime up.
     */
    private long residueTime = -1;
    private String selectPaperID;
    private String userPlanId; //计划ID
    private String taskId; //任务ID

    /**
     * Created once and cleared in place by clear, so any caller holding this reference keeps
     * seeing the current paper's object.
     */
    private PaperBean paperBean = new PaperBean();//试卷数据
    /**
     * A PublishSubject, so subscribers get only the ticks emitted after they subscribe. Disposing
     * the timer does not complete it, so subscriptions survive a stop and restart.
     */
    private Subject<Long> paperTimer = PublishSubject.create();
    private Disposable timerSubscribe;
    private int position;//位置

    private boolean isShowAnswerSheet;
    private boolean isShowAnswerSheetTitle;

    public boolean isShowAnswerSheetTitle() {
        return isShowAnswerSheetTitle;
    }

    public void setShowAnswerSheetTitle(boolean showAnswerSheetTitle) {
        isShowAnswerSheetTitle = showAnswerSheetTitle;
    }

    public boolean isShowAnswerSheet() {
        return isShowAnswerSheet;
    }

    public void setShowAnswerSheet(boolean showAnswerSheet) {
        isShowAnswerSheet = showAnswerSheet;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserPlanId() {
        return userPlanId;
    }

    @Override
    public void setUserPlanId(String userPlanId) {
        this.userPlanId = userPlanId;
    }

    public PaperBean getPaperBean() {
        return paperBean;
    }

    /**
     * Disposes any running interval first, so two intervals never tick at once. The time left is
     * read from deadLine only here and is then counted down per tick, not read again from the
     * clock.
     */
    public void startTimber() {
        stopTimber();
        final long currentTime = System.currentTimeMillis() / 1000;
        if (deadLine > 0) {//计算剩余
            residueTime = deadLine - currentTime;
            if (residueTime <= 0) residueTime = 0;
        }
        // interval runs on RxJava's computation scheduler by default, so paperTimer emits off the
        // main thread. The first tick comes one second after the subscription.
        timerSubscribe = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    // Example: timeLimit 3600 and a deadLine 3000 s ahead give residueTime 3000.
                    // On tick one this is 600, which is above alreadyTime 0, so residueTime
                    // becomes 2999, alreadyTime 1, and 600 is emitted. The next tick emits 601.
                    long currentAlreadyTime = timeLimit - residueTime;
                    if (residueTime >= 0) {
                        // Once residueTime reaches 0, every later tick re-emits timeLimit
                        // (timeLimit minus 0) and no counter changes.
                        if (residueTime == 0) {//无答题时间
                            paperTimer.onNext(currentAlreadyTime);
                        } else if (currentAlreadyTime > alreadyTime) {//答题过程中
                            residueTime--;
                            alreadyTime++;
                            paperTimer.onNext(currentAlreadyTime);
                        } else {//本地准备考试 测试模式

                            // Reached when timeLimit minus residueTime is not above alreadyTime,
                            // for example timeLimit 0 with time still left. Only alreadyTime
                            // counts up, and residueTime stays where it is.
                            alreadyTime++;
                            paperTimer.onNext(alreadyTime);
                        }
                    } else {
                        // No countdown, because residueTime is below 0: a plain count-up from
                        // alreadyTime, which setAlreadyTime can seed so the count resumes from an
                        // earlier value.
                        alreadyTime++;
                        paperTimer.onNext(alreadyTime);
                    }

                });
    }

    /**
     * Does nothing if no timer was started or it is already disposed. alreadyTime and residueTime
     * keep their values, so a later startTimber carries on from them unless deadLine above 0
     * recomputes residueTime.
     */
    public void stopTimber() {
        if (timerSubscribe != null && !timerSubscribe.isDisposed()) {
            timerSubscribe.dispose();
        }
    }

    /**
     * Set only by init. getExamProvider returns null until init has run, and an init call on
     * another object replaces it.
     */
    private static ExamProviderImp instance;
    private int totalQuestionSize;

    public int getTotalQuestionSize() {
        return totalQuestionSize;
    }

    public void setTotalQuestionSize(int totalQuestionSize) {
        this.totalQuestionSize = totalQuestionSize;
    }

    public int getPosition() {
        return position;
    }

    public Subject<Long> getPaperTimer() {
        return paperTimer;
    }

    public long getAlreadyTime() {
        return alreadyTime;
    }

    public void setAlreadyTime(long alreadyTime) {
        this.alreadyTime = alreadyTime;
    }

    public String getPaperUsed() {
        return paperUsed;
    }

    public boolean isTaskIn(){
        // True only for the exact string "3". A null paperUsed gives false, as it does in
        // isTestIn.
        return paperUsed!=null&&paperUsed.equals("3");
    }


    /**
     *
     * @return 是否及时模拟测试
     */
    public boolean isTestIn(){
        return paperUsed!=null&&(paperUsed.equals("4")||paperUsed.equals("5"));
    }

    @Override
    public void setPaperUsed(String paperUsed) {
        this.paperUsed = paperUsed;
    }

    private String paperUsed;
    private String showType;

    @Override
    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowType() {
        return showType;
    }

    public String getPersonPaperScoreId() {
        return personPaperScoreId;
    }

    @Override
    public void setPersonPaperScoreId(String personPaperScoreId) {
        this.personPaperScoreId = personPaperScoreId;
    }

    private String personPaperScoreId;


    @Override
    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    @Override
    public void setKpId(String kpId) {
        // The single id passed here is stored in kpIds and read back through getKpIds.
        this.kpIds = kpId;
    }

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public void setCanAnswer(boolean canAnswer) {
        this.canAnswer = canAnswer;
    }

    @Override
    public void setQuestionShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    @Override
    public void setQuestionShowAnalysisButton(boolean showAnalysisButton) {
        this.showAnalysisButton = showAnalysisButton;
    }

    public boolean isShowAnalysisButton() {
        return showAnalysisButton;
    }

    @Override
    public void setReportShowAnalysis(boolean showAnalysis){
        this.isReportShowAnalysis = showAnalysis;
    }

    public boolean isReportShowAnalysis() {
        return isReportShowAnalysis;
    }

    @Override
    public void setShowRightAnswerAndUserAnswer(boolean showRightAnswerAndUserAnswer) {
        this.showRightAnswerAndUserAnswer = showRightAnswerAndUserAnswer;
    }

    @Override
    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    @Override
    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    @Override
    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public long getTimeLimit() {
        return timeLimit;
    }


    public boolean isCanAnswer() {
        return canAnswer;
    }

    public boolean isQuestionShowAnalysis() {
        return showAnalysis;
    }

    public boolean isShowRightAnswerAndUserAnswer() {
        return showRightAnswerAndUserAnswer;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getKpIds() {
        return kpIds;
    }

    public void setSelectPaperID(String selectPaperID) {
        this.selectPaperID = selectPaperID;
    }

    public String getSelectPaperID() {
        return selectPaperID;
    }


    private String userGoodsId;

    public String getUserGoodsId() {
        return userGoodsId;
    }

    @Override
    public void setUserGoodsId(String userGoodsId) {
        this.userGoodsId = userGoodsId;
    }

    private String paperId;

    @Override
    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public static ExamProviderImp getExamProvider() {
        return instance;
    }

    public String getPaperId() {
        return paperId;
    }

    @Override
    public void init(Context context) {
        instance = this;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * Resets the per-paper state, the time left included. deadLine, paperUsed, showType, seasonId,
     * kpIds and dataFrom are not reset here and carry over to the next paper unless they are set
     * again. The timer is not stopped either.
     */
    @Override
    public void clear() {
        canAnswer = false;
        showAnalysis = false;
        showRightAnswerAndUserAnswer = false;
        /* 答题时间  */
        timeLimit = 0L;
        /*已经答题时间  做题模式默认计时  */
        alreadyTime = 0L;
        // -1 makes later ticks count up, unless startTimber recomputes it from a deadLine that is
        // still above 0.
        residueTime = -1;
        isReportShowAnalysis = false;
        showAnalysisButton = false;
        //试卷ID
        paperId = "";
        //选择的试卷ID
        selectPaperID = "";
        userPlanId = "";
        userGoodsId = "";
        taskId = "";
        paperBean.clear();
    }
}
