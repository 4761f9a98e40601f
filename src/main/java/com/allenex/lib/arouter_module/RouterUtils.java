/*
 * Builds and fires ARouter navigations to the app's screens, each method pairing a fixed route
 * path with the extras that screen reads and, for some, a context, request code or arrival
 * callback. Role and class identifiers are read from BaseSp at call time, so several routes change
 * with the stored login state. Exam, report and record screens also take state through
 * BaseApplication's shared examProvider: the methods fill that provider first and navigate last,
 * passing little more than a title as extras. Several screens are reached by more than one method
 * on the same route, told apart only by which extras are present.
 */
package com.allenex.lib.arouter_module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.umpush_lib.utils.UMPush;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ARouter路由跳转工具类
 */
public class RouterUtils {
    /**
     * Private constructor so the class is used only through its static methods and is never
     * instantiated.
     */
    private RouterUtils() {
    }


    /***************************************系统相关***************************************/

    /**
     * 前往学生登录页面
     */
    static void goStudentLoginActivity(String isShowMessageFragment) {
        // Package-private variant that takes no context: it passes type 1, the value every student
        // login route here uses, and forwards the caller's string under the
        // UMPush.PUSH_BROADCAST_ACTION key.
        ARouter.getInstance()
                .build("/login/login_activity")
                .withInt("type", 1)
                .withString(UMPush.PUSH_BROADCAST_ACTION, isShowMessageFragment)
                .navigation();
    }


    /**
     * 学生登出前往登录页面
     */
    public static void goStudentLoginActivity(Activity activity) {
        // FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK empties the current task,
        // so after logout the login screen is the only activity left and Back cannot return to the
        // signed-in screens.
        ARouter.getInstance()
                .build("/login/login_activity")
                .withInt("type", 1)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(activity, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    // When the route cannot be resolved nothing is done, so the calling activity
                    // stays open and the user is not left without a screen.
                    @Override
                    public void onLost(Postcard postcard) {

                    }

                    // The caller is finished only once the login screen has actually been reached;
                    // finishing it earlier would close it even if navigation were lost or
                    // interrupted.
                    @Override
                    public void onArrival(Postcard postcard) {
                        activity.finish();
                    }

                    // An interceptor stopping the navigation also leaves the caller open.
                    @Override
                    public void onInterrupt(Postcard postcard) {

                    }
                });
    }

    /**
     * 老师登出前往登录页面
     */
    public static void goTeacherLoginActivity(Activity activity) {
        // Teacher logout passes type 2 and, unlike the student logout, sets no task flags, so
        // activities below the caller remain on the back stack after it finishes.
        ARouter.getInstance()
                .build("/login/login_activity")
                .withInt("type", 2)
                .navigation(activity, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {

                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        // Same rule as the student variant: the caller is closed only after
                        // arrival.
                        activity.finish();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {

                    }
                });
    }

    /**
     * 老师登录前往登录页面
     */
    public static void goTeacherLoginActivity() {
        // No context and no callback, so the caller stays on the stack under the teacher login
        // screen.
        ARouter.getInstance()
                .build("/login/login_activity")
                .withInt("type", 2)
                .navigation();
    }

    /**
     * 学生登录，登录成功后返回结果
     */
    public static void goStudentLoginForResultActivity(Activity activity) {
        // navigation(activity, 1) starts the screen for a result with request code 1, which then
        // reaches the caller's onActivityResult; the teacher variant and the user-info edit route
        // use the same code 1, so a caller using more than one must tell the results apart another
        // way.
        ARouter.getInstance()
                .build("/login/login_activity")
                .withInt("type", 1)
                .navigation(activity, 1);
    }

    /**
     * 老师登录，登录成功后返回结果
     */
    public static void goTeacherLoginForResultActivity(Activity activity) {
        // Same as the student version but with type 2.
        ARouter.getInstance()
                .build("/login/login_activity")
                .withInt("type", 2)
                .navigation(activity, 1);
    }

    /**
     * 前往选择角色页面
     */
    public static void goSelectRoleActivity(Activity activity) {
        // The given activity is used as the launch context; no extras are sent.
        ARouter.getInstance()
                .build("/main/main_select_role_activity")
                .navigation(activity);
    }

    /**
     * 网页
     */
    public static void goWebView(String url) {
        // The url is forwarded unchanged; nothing here checks it for empty or null.
        ARouter.getInstance()
                .build("/main/web_view_activity")
                .withString("url", url)
                .navigation();
    }

    /**
     * 跳转到主页
     */
    public static void intentMainActivity() {
        // The target is chosen from BaseSp when this runs: isTeacherIn() true opens the teacher
        // main screen, false the student one, so the stored role must be set before calling.
        ARouter.getInstance()
                .build(BaseSp.getInstance().isTeacherIn() ? "/teacher/main_teacher_activity" : "/main/main_activity")
                .navigation();
    }

    /**
     * 学生关于我们
     */
    public static void goStudentAboutUsActivity() {
        // Student and teacher about pages are separate routes in different groups.
        ARouter.getInstance()
                .build("/aboutUs/student_aboutUs_activity")
                .navigation();
    }

    /**
     * 老师关于我们
     */
    public static void goTeacherAboutUsActivity() {
        ARouter.getInstance()
                .build("/teacher/aboutUs_activity")
                .navigation();
    }


    /***************************************个人信息相关***************************************/

    /**
     * 前往个人信息完善，从登录页面进入
     */
    public static void goUserInfoFromLoginActivity() {
        // Source code 1 is passed to the shared helper below.
        goUserInfoActivity(1);
    }

    /**
     * 前往个人信息完善，从课程进班进入
     */
    public static void goUserInfoFromCourseIntoActivity() {
        // Source code 2 is passed to the shared helper below.
        goUserInfoActivity(2);
    }

    /**
     * 前往个人信息完善
     *
     * @param isFromLogin 进入来源：1 登录，2 课程进班
     */
    public static void goUserInfoActivity(int isFromLogin) {
        // Despite its name, isFromLogin carries a source code rather than a boolean, and it is
        // sent as an int extra.
        ARouter.getInstance()
                .build("/mine/userinfo_activity")
                .withInt("isFromLogin", isFromLogin)
                .navigation();
    }

    /**
     * 显示个人信息
     */
    public static void goUserInfoShowActivity() {
        ARouter.getInstance()
                .build("/mine/userinfo_show_activity")
                .navigation();
    }

    /**
     * 前往个人信息编辑
     *
     * @param data   之前已经存在的值
     * @param hint   提示文字
     * @param length 最大长度
     * @param type   编辑类型
     */
    public static void goUserInfoEditActivity(Activity activity, int type, String data, String hint, int length) {
        // Opens the editor for a result, always with request code 1; length is sent as the limit
        // and data as the current value to edit.
        ARouter.getInstance()
                .build("/mine/userinfo_edit_activity")
                .withInt("type", type)
                .withInt("length", length)
                .withString("data", data)
                .withString("hint", hint)
                .navigation(activity, 1);
    }

    /***************************************播放器相关***************************************/

    /**
     * 前往播放器
     * <p>
     * goodsId    studentIntoClass课程列表使用
     * goodsName  studentIntoClass课程列表使用
     * cwCourseId 需要使用的id
     * lectureId  studentIntoClass课程列表使用
     */
    public static void goPlayerActivity(String goodsId, String goodsName, String cwCourseId, String lectureId) {
        // This overload sends the goods-based ids and no isNewType extra, so the player sees
        // whatever default it uses for a missing boolean.
        ARouter.getInstance()
                .build("/player/player_activity")
                .withString("goodsId", goodsId)
                .withString("goodsName", goodsName)
                .withString("cwCourseId", cwCourseId)
                .withString("lectureId", lectureId)
                .navigation();
    }

    /**
     * 前往播放器
     * cwCourseId          需要使用的id
     * ccPlanName          studentIntoClass课程列表使用
     * lectureId           studentIntoClass课程列表使用
     * isNewType           是否是小班新接口进入
     */
    public static void goPlayerActivity(String cwCourseId, String ccPlanName,
                                        String lectureId, boolean isNewType) {
        // This overload sends ccPlanName instead of goodsName, no goodsId, and sets isNewType
        // explicitly.
        ARouter.getInstance()
                .build("/player/player_activity")
                .withString("cwCourseId", cwCourseId)
                .withString("ccPlanName", ccPlanName)
                .withString("lectureId", lectureId)
                .withBoolean("isNewType", isNewType)
                .navigation();
    }

    /***************************************扫码签到***************************************/

    /**
     * 前往学生签到
     */
    public static void goStudentSignActivity(Activity activity, int requestCode,
                                             String goodsId, String teacherSignId, long seconds, String key) {
        // Shares its route with the small-class sign-in below; this one sends goodsId and
        // teacherSignId, so the screen can tell the two modes apart by which ids are present.
        ARouter.getInstance()
                .build("/sign/student_sign_activity")
                .withLong("seconds", seconds)
                .withString("key", key)
                .withString("goodsId", goodsId)
                .withString("teacherSignId", teacherSignId)
                .navigation(activity, requestCode);
    }

    /**
     * 前往学生小班签到
     */
    public static void goStudentCcPlanSignActivity(Activity activity, int requestCode,
                                                   String ccPlanId, String ccCourseSignId, long seconds, String key) {
        // Sends ccPlanId and ccCourseSignId in place of the goods ids; seconds, key and the
        // caller's request code are passed the same way.
        ARouter.getInstance()
                .build("/sign/student_sign_activity")
                .withLong("seconds", seconds)
                .withString("key", key)
                .withString("ccPlanId", ccPlanId)
                .withString("ccCourseSignId", ccCourseSignId)
                .navigation(activity, requestCode);
    }

    /***************************************记录相关***************************************/


    /**
     * 课程记录records
     */
    public static void goCourseRecordActivity() {
        // Plain navigation with no extras.
        ARouter.getInstance()
                .build("/list/course_record_activity")
                .navigation();
    }

    /**
     * 练习记录records
     */
    public static void goPracticeRecordActivity() {
        // The title is fixed here, while the wrong-record screen below takes its title from the
        // caller.
        ARouter.getInstance()
                .build("/list/practice_record_activity")
                .withString("title", "练习记录")
                .navigation();
    }

    /**
     * 错题记录records
     */
    public static void goWrongRecordActivity(String title) {
        // Uses a route under the list group; the two-argument goWrongRecordActivity overload
        // further down goes to the exam screen instead.
        ARouter.getInstance()
                .build("/list/wrong_record_activity")
                .withString("title", title)
                .navigation();
    }

    /**
     * 收藏记录records
     */
    public static void goCollectRecordActivity() {
        // Plain navigation with no extras.
        ARouter.getInstance()
                .build("/list/collect_record_activity")
                .navigation();
    }


    /**
     * 学生进班activity
     */
    public static void goCourseIntoClassActivity() {
        // Plain navigation with no extras.
        ARouter.getInstance()
                .build("/list/course_into_class_activity")
                .navigation();
    }


    /***************************************公共-答题报告***************************************/

    /**
     * 前往答题报告页面
     */
    public static void goAnswerReport(String title, String personPaperScoreId,
                                      String paperUsed, boolean isShowBottom, String showType) {
        // The provider is null-checked before each use in this method, so the report screen still
        // opens when no provider is set, just without these values stored.
        Providers.IExamProvider iExamProvider = BaseApplication.getInstance().examProvider;
        // 1:练习  2:作业  3:测试
        if (StringUtil.isEmpty(showType)) {
            // An empty showType always becomes "1".
            if (iExamProvider != null)
                //默认的练习
                iExamProvider.setShowType("1");
        } else {
            // A non-empty showType is kept only when BaseSp reports the goods-id entry; for
            // example showType "3" stays "3" when isGoodsId() is true but is replaced by "1" when
            // it is false.
            if (iExamProvider != null) {
                //物品进入时按传入的类型，否则按练习
                if (BaseSp.getInstance().isGoodsId()) {
                    iExamProvider.setShowType(showType);//1:练习  2:作业  3:测试
                } else {
                    iExamProvider.setShowType("1");
                }
            }
        }

        if (iExamProvider != null) {
            // The score id is stored on the provider and also sent below as an extra.
            iExamProvider.setPersonPaperScoreId(personPaperScoreId);
        }

        // Started without a context or request code, so no result comes back to the caller.
        ARouter.getInstance()
                .build("/exam/exam_report_activity")
                .withString("title", title)
                .withString("personPaperScoreId", personPaperScoreId)
                .withString("paperUsed", paperUsed)
                .withBoolean("isShowBottom", isShowBottom)
                .navigation();
    }

    /**
     * Same steps as goAnswerReport except that BaseSp is not consulted: both branches set showType
     * to "1", so the showType argument only decides which branch runs, and the extras carry the
     * practice-record and chapter-list flags instead of isShowBottom.
     */
    public static void goPraticeRecordAnswerReport(String title, String personPaperScoreId,
                                                   String paperUsed, boolean isPracticeRecordAnswerReport,
                                                   String showType, boolean isShowChapterList) {
        Providers.IExamProvider iExamProvider = BaseApplication.getInstance().examProvider;
        if (StringUtil.isEmpty(showType)) {
            if (iExamProvider != null)
                //默认的练习
                iExamProvider.setShowType("1");
        } else {
            // A non-empty showType also ends up as "1" here.
            if (iExamProvider != null) {
                iExamProvider.setShowType("1");
            }
        }

        if (iExamProvider != null) {
            iExamProvider.setPersonPaperScoreId(personPaperScoreId);
        }

        ARouter.getInstance()
                .build("/exam/exam_report_activity")
                .withString("title", title)
                .withString("personPaperScoreId", personPaperScoreId)
                .withString("paperUsed", paperUsed)
                .withBoolean("isPracticeRecordAnswerReport", isPracticeRecordAnswerReport)
                .withBoolean("isShowChapterList", isShowChapterList)
                .navigation();
    }

    /**
     * 前往答题报告页面
     */
    public static void goAnswerReportForResult(String goodsId, String ccPlanId,
                                               String title, String personPaperScoreId,
                                               String paperUsed, boolean isShowBottom,
                                               String showType, Activity activity, int requestCode) {
        Providers.IExamProvider iExamProvider = BaseApplication.getInstance().examProvider;
        // fromType starts at 2 and is set from which id is filled: goodsId "g1" with empty
        // ccPlanId gives 1, empty goodsId with ccPlanId "p1" gives 2, and when both or neither are
        // filled the stored BaseSp entry decides, 1 for the goods-id entry and 2 otherwise.
        int fromType = 2;//1 物品  2 小班
        if (!StringUtil.isEmpty(goodsId) && StringUtil.isEmpty(ccPlanId)) {
            //物品进入
            fromType = 1;
        } else if (StringUtil.isEmpty(goodsId) && !StringUtil.isEmpty(ccPlanId)) {
            //小班进入
            fromType = 2;
        } else {
            //无法区分时按当前进入方式校验
            if (BaseSp.getInstance().isGoodsId()) {
                //当前是物品id进入返回到列表上
                fromType = 1;
            } else {
                //当前是ccPlanId进入返回到列表上
                fromType = 2;
            }
        }
        // 1:练习  2:作业  3:测试
        if (StringUtil.isEmpty(showType)) {
            // Empty showType falls back to "1" whatever fromType is.
            if (iExamProvider != null)
                //默认的练习
                iExamProvider.setShowType("1");
        } else {
            // Unlike goAnswerReport, the choice here uses the fromType worked out above rather
            // than BaseSp directly, so explicit ids override the stored entry.
            if (iExamProvider != null) {
                //物品进入时按传入的类型，否则按练习
                if (fromType == 1) {
                    iExamProvider.setShowType(showType);//1:练习  2:作业  3:测试
                } else {
                    iExamProvider.setShowType("1");
                }
            }
        }

        if (iExamProvider != null) {
            iExamProvider.setPersonPaperScoreId(personPaperScoreId);
        }
        // fromType is also sent as an extra, and the screen is started for a result with the
        // caller's request code.
        ARouter.getInstance()
                .build("/exam/exam_report_activity")
                .withString("title", title)
                .withString("personPaperScoreId", personPaperScoreId)
                .withString("paperUsed", paperUsed)
                .withInt("fromType", fromType)
                .withBoolean("isShowBottom", isShowBottom)
                .navigation(activity, requestCode);
    }


    /***************************************答题页面公共***************************************/

    /**
     * 考试页面
     */
    public static void goExamActivity(String userGoodsId, String userPlanId, String title, String paperId,
                                      String taskId, String paperUsed, String showType, long timeLimit, long deadLine,
                                      boolean questionShowAnalysisButton, boolean reportShowAnalysis) {
        // The provider is used here without a null check, so BaseApplication must already hold an
        // examProvider when any exam method is called.
        Providers.IExamProvider iExamProvider = BaseApplication.getInstance().examProvider;
        // clear() runs before every setter below, so whatever it resets cannot wipe the values
        // written for this exam.
        iExamProvider.clear();//做清空
        iExamProvider.setUserGoodsId(userGoodsId);
        iExamProvider.setUserPlanId(userPlanId);
        iExamProvider.setPaperId(paperId);

        iExamProvider.setPaperUsed(paperUsed);

        // 1:练习  2:作业  3:测试
        iExamProvider.setShowType(showType);

        // Callers in this class pass the limit in seconds (0 for none) and the deadline as epoch
        // seconds, with -1 when there is none.
        iExamProvider.setTimeLimit(timeLimit);
        iExamProvider.setDeadLine(deadLine);
        iExamProvider.setTaskId(taskId);

        // Answering is enabled here, while the collection and wrong-question modes below set it to
        // false for review only.
        iExamProvider.setCanAnswer(true);

        //是否显示对错，是用户做的答案
        iExamProvider.setShowRightAnswerAndUserAnswer(true);

        //单题上设置 查看解析按钮
        iExamProvider.setQuestionShowAnalysisButton(questionShowAnalysisButton);
        //报告上设置 查看解析
        iExamProvider.setReportShowAnalysis(reportShowAnalysis);

        // 0 表示数据从网络获取  ,1 表示数据从缓存表里取，2表示数据从错题表里取,3表示数据从收藏表里取
        iExamProvider.setDataFrom(0);

        // Only the title travels as an extra; everything else the exam screen needs is in the
        // provider, which is why all the setters must run before this navigation.
        ARouter.getInstance().build("/exam/exam_activity")
                .withString("title", title)
                .navigation();

    }

    //习题
    public static void goExerciseExam(String userGoodsId, String userPlanId, String title, String paperId, String paperUsed) {
        // Exercise mode: empty taskId, showType "1", no time limit (0), no deadline (-1), no
        // analysis button on each question, and analysis shown on the report.
        goExamActivity(userGoodsId, userPlanId, title, paperId, "", paperUsed, "1", 0L, -1L, false, true);
    }

    //作业和测试
    public static void goHomeAndTestExam(String userGoodsId, String userPlanId, String title, String paperId,
                                         String taskId, String paperUsed, String timeLimit, String deadLine,
                                         String showType, String questionShowAnalysisButton, String reportShowAnalysis) {
        // Passing -1 as type means an expired deadline shows the test message.
        goHomeAndTestExam(userGoodsId, userPlanId, title, paperId, taskId, paperUsed,
                timeLimit, deadLine, showType, questionShowAnalysisButton, reportShowAnalysis, -1);
    }

    //作业和测试，type决定过期时的toast提示
    public static void goHomeAndTestExam(String userGoodsId, String userPlanId, String title, String paperId,
                                         String taskId, String paperUsed, String timeLimit, String deadLine,
                                         String showType, String questionShowAnalysisButton, String reportShowAnalysis, int type) {
        //如果显示类型为空，默认是练习
        if (StringUtil.isEmpty(showType)) {
            // Empty showType defaults to "1", as in the report methods.
            showType = "1";
        }
        //如果答题的时间限制为空，默认设置为0；
        long timeLimitedLongType = 0;
        // Empty timeLimit keeps the limit at 0.
        if (!StringUtil.isEmpty(timeLimit)) {
            //timeLimit是分钟，转换成秒
            try {
                // Minutes become seconds, for example "45" gives 2700; a non-numeric value such as
                // "abc" throws and falls back to 0, and a value above Long.MAX_VALUE / 60 wraps
                // around, because long multiplication does not throw.
                timeLimitedLongType = Long.parseLong(timeLimit) * 60;
            } catch (NumberFormatException e) {
                timeLimitedLongType = 0;
            }

        }
        //如果解析按钮的布尔值为空
        if (StringUtil.isEmpty(questionShowAnalysisButton)) {
            // Empty flags are replaced with "" so the comparisons below see either the caller's
            // text or an empty string.
            questionShowAnalysisButton = "";
        }
        if (StringUtil.isEmpty(reportShowAnalysis)) {
            reportShowAnalysis = "";
        }

        // Only the exact text "1" turns on the per-question analysis button; "true", "2" or ""
        // give false.
        boolean questionShowAnalysis = questionShowAnalysisButton.equals("1");
        // Report analysis is on only for the exact text "3".
        boolean reportShowAnalysisFinal = reportShowAnalysis.equals("3");
        //deadLine，截止时间，转换成时间戳
        long deadLineLongType = -1;
        // Without a deadline the value stays -1 and no expiry check is made.
        if (!StringUtil.isEmpty(deadLine)) {
            //date to stamp
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                // DateFormat.parse(String) may stop before the end of the text, so extra trailing
                // characters such as seconds are ignored rather than rejected.
                Date date = sdf.parse(deadLine);
                deadLineLongType = date.getTime() / 1000;
                // Both values are epoch seconds: a deadline of 1000 against a current time of 999
                // gives a difference of 1, which counts as expired, while a current time of 998
                // gives 2 and the exam opens.
                long stamp = System.currentTimeMillis() / 1000;
                //  deadLineLongType - stamp <= 1  时说明已经过期
                if (deadLineLongType - stamp <= 1) {
                    //类型为-1或2时提示测试过期，为1时提示作业过期
                    if (type == -1 || type == 2) {
                        // Type -1 or 2 shows the test message and type 1 the homework message; any
                        // other type shows no toast but still stops below.
                        ToastUtils.showToast("该测试已过期");
                    } else if (type == 1) {
                        ToastUtils.showToast("该作业已过期");
                    }

                    // Returning here skips goExamActivity, so the provider is left untouched and
                    // no screen opens.
                    return;
                }
            } catch (ParseException e) {
            }

        }

        // When parsing fails the deadline stays -1 and the exam opens without a deadline.
        goExamActivity(userGoodsId, userPlanId, title, paperId, taskId, paperUsed,
                showType, timeLimitedLongType, deadLineLongType, questionShowAnalysis, reportShowAnalysisFinal);
    }


    /***************************************收藏和错题公共***************************************/

    /**
     * 收藏考试模式
     */
    public static void goCollectionExam(String title, String seasonId, String kpId) {
        // Unlike goExamActivity, clear() is not called, so provider fields not set here keep
        // whatever earlier calls left there.
        Providers.IExamProvider iExamProvider = BaseApplication.getInstance().examProvider;

        // 0 表示数据从网络获取  ,1 表示数据从缓存表里取，2表示数据从错题表里取,3表示数据从收藏表里取
        iExamProvider.setUserGoodsId(BaseSp.getInstance().getUserGoodsId());
        // The goods id comes from BaseSp rather than from the caller, and the season and kp ids
        // select the stored questions.
        iExamProvider.setSeasonId(seasonId);
        iExamProvider.setKpId(kpId);

        // Answering is off and analysis plus the right and user answers are shown, so the screen
        // opens in review mode.
        iExamProvider.setCanAnswer(false);
        iExamProvider.setQuestionShowAnalysis(true);
        iExamProvider.setShowRightAnswerAndUserAnswer(true);
        iExamProvider.setDataFrom(3);

        ARouter.getInstance().build("/exam/exam_activity")
                .withString("title", title)
                .navigation();
    }

    /**
     * 错题考试模式
     */
    public static void goErrorExam(String title, String seasonId, String kpId) {
        // Same steps as goCollectionExam, without clear(); only the data source value differs.
        Providers.IExamProvider iExamProvider = BaseApplication.getInstance().examProvider;

        // 0 表示数据从网络获取  ,1 表示数据从缓存表里取，2表示数据从错题表里取,3表示数据从收藏表里取
        iExamProvider.setUserGoodsId(BaseSp.getInstance().getUserGoodsId());
        iExamProvider.setSeasonId(seasonId);
        iExamProvider.setKpId(kpId);

        iExamProvider.setCanAnswer(false);
        iExamProvider.setQuestionShowAnalysis(true);
        iExamProvider.setShowRightAnswerAndUserAnswer(true);
        // 2 selects the wrong-question table, where the collection mode above used 3.
        iExamProvider.setDataFrom(2);

        ARouter.getInstance().build("/exam/exam_activity")
                .withString("title", title)
                .navigation();
    }

    /**
     * 教师筛选题库
     */
    public static void goTeacherFilterQuestion(String title, String seasonId, String kpIds) {
        // kpIds is sent as one string in whatever joined form the caller built.
        ARouter.getInstance()
                .build("/teacher/teacher_filter_question_activity")
                .withString("title", title)
                .withString("seasonId", seasonId)
                .withString("kpIds", kpIds)
                .navigation();
    }

    /***************************************教师端试卷报告***************************************/

    /**
     * 前往教师端试卷报告
     */
    public static void goTeacherPaperReport(String title, String paperUsed, String paperId, String teacherClassCcId) {
        // The class goods id is read from BaseSp when this runs, while the class cc id comes from
        // the caller.
        ARouter.getInstance()
                .build("/teacher/paper_report_activity")
                .withString("title", title)
                .withString("paperUsed", paperUsed)
                .withString("paperId", paperId)
                .withString("teacherClassGoodsId", BaseSp.getInstance().getClassGoodsId())
                .withString("teacherClassCcId", teacherClassCcId)
                .navigation();
    }

    /**
     * 教师单题答题情况
     */
    public static void goTeacherPaperSingleQuestionReport(String title, String personPaperScoreIds, String questionId,
                                                          String paperId, String paperUsed, String teacherClassGoodsId,
                                                          String teacherClassCcId) {
        // Every id is taken from the caller; nothing is read from BaseSp here.
        ARouter.getInstance()
                .build("/teacher/paper_report_single_question_activity")
                .withString("title", title)
                .withString("personPaperScoreIds", personPaperScoreIds)
                .withString("questionId", questionId)
                .withString("paperId", paperId)
                .withString("paperUsed", paperUsed)
                .withString("teacherClassGoodsId", teacherClassGoodsId)
                .withString("teacherClassCcId", teacherClassCcId)
                .navigation();
    }

    /**
     * 教师扫码签到
     */
    public static void goTeacherSign() {
        // Plain navigation with no extras.
        ARouter.getInstance()
                .build("/sign/teacher_sign_activity")
                .navigation();
    }

    /**
     * 教师的签到历史记录
     */
    public static void goTeacherSignHistory() {
        // Both ids are read from BaseSp, so they reflect the class stored at call time.
        ARouter.getInstance()
                .build("/teacher/teacher_sign_history_activity")
                .withString("teacherClassGoodsId", BaseSp.getInstance().getClassGoodsId())
                .withString("goodsId", BaseSp.getInstance().getGoodsId())
                .navigation();
    }

    /**
     * 教师的小班签到历史记录
     */
    public static void goCcTeacherSignHistory(String teacherClassCcId) {
        // Same route as goTeacherSignHistory but sends only the cc id, so the screen can tell the
        // small-class history apart by which id is present.
        ARouter.getInstance()
                .build("/teacher/teacher_sign_history_activity")
                .withString("teacherClassCcId", teacherClassCcId)
                .navigation();
    }

    /**
     * 教师的开始签到
     */
    public static void goTeacherStartSign(String signKey) {
        // Both class ids come from BaseSp, so one of them may be empty, depending on which kind of
        // class is stored.
        ARouter.getInstance()
                .build("/sign/teacher_start_sign_activity")
                .withString("signKey", signKey)
                .withString("teacherClassGoodsId", BaseSp.getInstance().getClassGoodsId())
                .withString("teacherClassCcId", BaseSp.getInstance().getTeacherClassCcId())
                .navigation();
    }

    /**
     * 点击缓存列表
     */
    public static void goDownloadList(String goodsId, String goodsName, String courseId,
                                      String courseName, boolean isNewType) {
        // isNewType is sent alongside the goods and course ids and names.
        ARouter.getInstance()
                .build("/download/download_list_activity")
                .withString("goodsId", goodsId)
                .withString("goodsName", goodsName)
                .withString("courseId", courseId)
                .withString("courseName", courseName)
                .withBoolean("isNewType", isNewType)
                .navigation();
    }

    /**
     * 点击缓存列表上的我的缓存进入
     */
    public static void goMyDownloadList() {
        // Plain navigation with no extras.
        ARouter.getInstance()
                .build("/download/my_download_list_activity")
                .navigation();
    }

    /**
     * 课程正在缓存列表
     */
    public static void goCourseDownloadIng(String courseId) {
        // Only the course id is passed.
        ARouter.getInstance()
                .build("/download/course_download_ing_activity")
                .withString("courseId", courseId)
                .navigation();
    }

    /*************************************答题记录相关******************************************/
    /**
     * 作业和测试的
     */
    public static void goTaskAndTestExamActivity(String title, String userGoodsId, String paperId, String showType) {
        // The provider is filled without clear() and without a null check; isRecord false marks
        // this as the task or test view rather than a record.
        Providers.IExamProvider iExamProvider = BaseApplication.getInstance().examProvider;
        iExamProvider.setUserGoodsId(userGoodsId);
        iExamProvider.setPaperId(paperId);
        iExamProvider.setShowType(showType);//设置数据类型
        ARouter.getInstance().build("/exam/exam_activity")
                .withString("title", title)
                .withBoolean("isRecord", false)
                .navigation();
    }

    /**
     * Only showType and the score id are set on the provider; isRecord true selects the record
     * view of the same exam screen.
     */
    public static void goExamRecordActivity(String title, String personPaperScoreId, String showType) {
        Providers.IExamProvider iExamProvider = BaseApplication.getInstance().examProvider;
        iExamProvider.setShowType(showType);//设置数据类型
        iExamProvider.setPersonPaperScoreId(personPaperScoreId);
        ARouter.getInstance().build("/exam/exam_activity")
                .withString("title", title)
                .withBoolean("isRecord", true)
                .navigation();
    }

    /**
     * Same exam route as the methods around it, marked by the isWrong flag and given a fixed
     * title; only the season and kp ids are written to the provider.
     */
    public static void goWrongRecordActivity(String seasonId, String kpId) {
        Providers.IExamProvider iExamProvider = BaseApplication.getInstance().examProvider;
        iExamProvider.setSeasonId(seasonId);
        iExamProvider.setKpId(kpId);
        ARouter.getInstance().build("/exam/exam_activity")
                .withString("title", "错题详情")
                .withBoolean("isWrong", true)
                .navigation();
    }

    /**
     * Like the method above but flagged with isExercise and given a different fixed title.
     */
    public static void goExerciseRecordActivity(String seasonId, String kpId) {
        Providers.IExamProvider iExamProvider = BaseApplication.getInstance().examProvider;
        iExamProvider.setSeasonId(seasonId);
        iExamProvider.setKpId(kpId);
        ARouter.getInstance().build("/exam/exam_activity")
                .withString("title", "习题收藏")
                .withBoolean("isExercise", true)
                .navigation();
    }

    /**
     * 发布通知或作业
     */
    public static void goReleaseWork(String goodsId, String taskId) {
        // Both ids are forwarded unchanged to the release screen.
        ARouter.getInstance()
                .build("/teacherbase/teacher_release_work")
                .withString("goodsId", goodsId)
                .withString("taskId", taskId)
                .navigation();
    }

    /**
     * 选择通知或作业来源
     */
    public static void goReleaseChooseSource(String goodsId) {
        // Only the goods id is passed.
        ARouter.getInstance()
                .build("/teacherbase/teacher_choose_source")
                .withString("goodsId", goodsId)
                .navigation();
    }

    /**
     * 选择通知或作业来源
     */
    public static void goReleaseChooseQuestionSource(String ccPlanId) {
        // Defaults isAuto to true.
        goReleaseChooseQuestionSource(ccPlanId, true);
    }

    /**
     * 选择通知或作业来源
     */
    public static void goReleaseChooseQuestionSource(String ccPlanId, boolean isAuto) {
        // isAuto is forwarded as a boolean extra together with the plan id.
        ARouter.getInstance()
                .build("/teacherbase/teacher_data_source")
                .withString("ccPlanId", ccPlanId)
                .withBoolean("isAuto", isAuto)
                .navigation();
    }

    /**
     * 发布作业查看
     */
    public static void goCheckChoosedQuestion() {
        // No extras are sent, so the screen sees its defaults for every key the overloads below
        // set.
        ARouter.getInstance()
                .build("/teacher/teacher_check_question")
                .navigation();
    }

    /**
     * 发布作业查看
     */
    public static void goCheckChoosedQuestion(String taskId, String paperId, String courseId, String formMode) {
        // Same route as the no-argument overload, with the four ids and mode sent as strings.
        ARouter.getInstance()
                .build("/teacher/teacher_check_question")
                .withString("taskId", taskId)
                .withString("paperId", paperId)
                .withString("courseId", courseId)
                .withString("formMode", formMode)
                .navigation();
    }

    /**
     * 发布作业查看
     */
    public static void goCheckChoosedQuestion(String taskId, String paperId, String courseId,
                                              String formMode, String firstIn) {
        // Adds firstIn, also as a string rather than a boolean.
        ARouter.getInstance()
                .build("/teacher/teacher_check_question")
                .withString("firstIn", firstIn)
                .withString("taskId", taskId)
                .withString("paperId", paperId)
                .withString("courseId", courseId)
                .withString("formMode", formMode)
                .navigation();
    }

    /**
     * 配置考试
     */
    public static void goConfigTaskActivity(String goodsId) {
        // Goods-based configuration; the small-class variant below uses a different route.
        ARouter.getInstance()
                .build("/teacher/config_task_activity")
                .withString("goodsId", goodsId)
                .navigation();
    }

    /**
     * 小班配置考试
     */
    public static void goCcConfigTaskActivity(String teacherClassCcId) {
        // Separate route from goConfigTaskActivity, keyed by the class cc id.
        ARouter.getInstance()
                .build("/teacher/class_config_task_activity")
                .withString("teacherClassCcId", teacherClassCcId)
                .navigation();
    }

    /**
     * 教师端--测试作业列表
     */
    public static void goTestActivity(String goodsId, String teacherClassGoodsId) {
        // Shares its route with goCcTestActivity; this one sends the goods ids.
        ARouter.getInstance()
                .build("/teacher/test_activity")
                .withString("goodsId", goodsId)
                .withString("teacherClassGoodsId", teacherClassGoodsId)
                .navigation();
    }

    /**
     * 教师端--小班测试作业列表
     */
    public static void goCcTestActivity(String ccPlanId, String teacherClassCcId) {
        // Same route as goTestActivity, but with the plan and class cc ids, so the screen can
        // branch on which pair it receives.
        ARouter.getInstance()
                .build("/teacher/test_activity")
                .withString("ccPlanId", ccPlanId)
                .withString("teacherClassCcId", teacherClassCcId)
                .navigation();
    }

    /**
     * 全班答题情况
     */
    public static void goCompleteSituationActivity(String paperId, String paperUsed,
                                                   String teacherClassGoodsId, String teacherClassCcId) {
        // Both class ids are taken from the caller; either may be empty, depending on the class
        // type.
        ARouter.getInstance()
                .build("/teacher/complete_situation_activity")
                .withString("paperId", paperId)
                .withString("paperUsed", paperUsed)
                .withString("teacherClassGoodsId", teacherClassGoodsId)
                .withString("teacherClassCcId", teacherClassCcId)
                .navigation();
    }

    /**
     * 教师端课程表
     */
    public static void goTeacherCourseListActivity(String goodsId, String goodsName) {
        // Goods id and name are forwarded to the teacher course list.
        ARouter.getInstance()
                .build("/teacher/course_list_activity")
                .withString("goodsId", goodsId)
                .withString("goodsName", goodsName)
                .navigation();
    }

    /**
     * 查看试卷信息
     */
    public static void goTeacherPaperInfoActivity(String paperId) {
        // Only the paper id is passed.
        ARouter.getInstance()
                .build("/teacher/paper_info_activity")
                .withString("paperId", paperId)
                .navigation();
    }

    /**
     * 查看试卷
     *
     * @param paperId                        试卷id
     * @param paperName                      试卷名称
     * @param isShowRightAnswerAndUserAnswer 是否显示用户答案
     */
    public static void goCheckPaperInfoActivity(String paperId, String paperName, boolean isShowRightAnswerAndUserAnswer) {
        // The answer-display flag is written to the shared provider before navigating, because
        // only the paper id and name travel as extras.
        BaseApplication.getInstance().examProvider.setShowRightAnswerAndUserAnswer(isShowRightAnswerAndUserAnswer);
        ARouter.getInstance().build("/exam/exam_paper_list_activity")
                .withString("paperId", paperId)
                .withString("paperName", paperName)
                .navigation();
    }

    /**
     * 错题列表，不限题型
     */
    public static void goWrongList(String kpId, String title) {
        // An empty questionType is passed to mean no question-type filter.
        goWrongList("", kpId, title);
    }

    /**
     * 错题列表
     */
    public static void goWrongList(String questionType, String kpId, String title) {
        // All three values are sent as string extras.
        ARouter.getInstance().build("/exam/wrong_list_activity")
                .withString("questionType", questionType)
                .withString("kpId", kpId)
                .withString("title", title)
                .navigation();
    }

    /**
     * 去注册页面
     */
    public static void goRegister() {
        // Plain navigation with no extras.
        ARouter.getInstance().build("/register/register_activity")
                .navigation();
    }

    /**
     * 去忘记密码页面
     */
    public static void goForgetPassword() {
        // Plain navigation with no extras.
        ARouter.getInstance().build("/register/forget_password")
                .navigation();
    }

    /**
     * 去帐号安全页面
     */
    public static void goAccountNumSafe() {
        // Plain navigation with no extras.
        ARouter.getInstance().build("/list/account_num_and_safe_activity")
                .navigation();
    }

    /**
     * 去修改密码页面
     */
    public static void goChangePassword(Activity activity, int requestCode) {
        // Started for a result with the caller's request code, so the caller's onActivityResult
        // can react after the password change.
        ARouter.getInstance().build("/list/chang_password_activity")
                .navigation(activity, requestCode);
    }

}
