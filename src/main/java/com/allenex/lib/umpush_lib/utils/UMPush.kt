/*
 * Shared mutable state for the push library. UMPushUtils.initUMPush fills in the application
 * context and the response callback. UMLaunchUtils reads the activity counter to judge whether the
 * app is in the foreground. The broadcast action string is used both to send and to register local
 * broadcasts.
 */
package com.allenex.lib.umpush_lib.utils

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object UMPush {

    var pushResponse: PushResponse? = null

    /**
     * UMPushUtils changes this value, and values above zero count as foreground.
     */
    var aliveActivityCount: Int = 0

    const val PUSH_BROADCAST_ACTION = "com.allenex.um_push_inner"

    const val MAIN_ACTIVITY_PACKAGE = "com.allenex.mobile.universities.main.MainActivity"
    const val PUSH_PLAY_NAME = "com.allenex.lib.wycplayer_module.player.PlayerActivity"
    const val PUSH_WELCOME_NAME = "com.allenex.mobile.universities.WelcomeActivity"
    const val PUSH_EXAM_NAME = "com.allenex.lib.exam_module.ExamActivity"
    const val PUSH_EXAM_REPORT_NAME = "com.allenex.lib.exam_module.activity.AnswerReportActivity"
    const val PUSH_EXAM_ANALYSIS_NAME = "com.allenex.lib.exam_module.activity.ExamAnalysisActivity"
    const val PUSH_SIGN_NAME = "com.allenex.lib.signin_module.StudentLockActivity"
    const val PUSH_USER_INFO_NAME = "com.alribex.lib.userinfo_module.info.UserInfoActivity"


    const val PUSH_TYPE_EXAM = "0"


    var mApplicationContext: Context? = null
}
