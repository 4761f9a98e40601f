/*
 * Keeps at most one push dialog, held in companion state; doReceive creates and shows it for a
 * matching broadcast, and disMissDialog clears it. doReceive acts only on intents whose action is
 * UMPush.PUSH_BROADCAST_ACTION. It closes a dialog left open on a different activity, builds the
 * message and sends the confirm button to the caller's PushDialogSureClick. The other helpers
 * compare an activity's class name with UMPush constants.
 */
package com.allenex.lib.umpush_lib.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import com.allenex.lib.umpush_lib.bean.PushBean

class PushDialogUtils {

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var pushDialog: PushDialog? =null

        /**
         * This is the class name of the activity that last opened a dialog. It is compared with
         * the current activity to detect a dialog left on another screen.
         */
        private var beforeActivity: String? = null

        /**
         * 弹框插入处理
         */
        fun doReceive(context: Activity, pushBean: PushBean, isDontShowDo: Boolean, intent: Intent, pushDialogSureClick: PushDialogSureClick) {
            if (intent.action == UMPush.PUSH_BROADCAST_ACTION) {
                /*判断如果前者页面不为空，而前者类路径和现在的不相等，并且弹窗还在显示：关闭弹窗*/
                if (beforeActivity != null && !beforeActivity?.isEmpty()!! && beforeActivity != context.componentName.className && dialogIsShowing()) {
                    // The old dialog is closed so that the check below lets a new one open on the
                    // current activity.
                    disMissDialog()
                }
                /*如果弹框已经显示，则直接return*/
                if (dialogIsShowing()) {
                    // If a dialog is still open on this same activity, it is kept and the new push
                    // is dropped.
                    return
                }
                beforeActivity = context.componentName.className
                pushDialog = PushDialog(context)
                // When text is null or empty, the message is built from the common fields. Type 1
                // adds "作业", type 2 adds "考试" and any other type adds nothing.
                var msg: String? = pushBean.text
                val typeStr: String
                //判断是否有文本
                if (msg.isNullOrEmpty()) {
                    //文本为空时定义type
                    typeStr = when (pushBean.type) {
                        1 -> {
                            "作业"
                        }
                        2 -> {
                            "考试"
                        }
                        else -> ""
                    }
                    //文本为空时自己拼字符串
                    msg = pushBean.common?.planName + pushBean.common?.teacherName + "发布了《" + pushBean.common?.paperName + "》" + typeStr + ",请及时查看并完成任务！"
                }
                //根据isDontShowDo设置按钮显示内容
                val lText = if (isDontShowDo) "" else "前往"
                val rText = if (isDontShowDo) "知道了" else "取消"

                pushDialog?.setTextAndOnClick(msg!!, lText, rText, object : PushDialog.OnPushDialogBtnClickListener {
                    override fun onLeftClick(dialog: Dialog) {
                        // The dialog closes first. Then the extra stored under the action's own
                        // key is passed on, and nothing is called if that extra is absent.
                        disMissDialog()
                        intent.getStringExtra(UMPush.PUSH_BROADCAST_ACTION)?.let {
                            pushDialogSureClick.goPushInfo(it)
                        }
                    }

                    override fun onRightClick(dialog: Dialog) {
                        // The right button only closes the dialog.
                        disMissDialog()
                    }
                })
                pushDialog?.show()
            }
        }

        fun disMissDialog() {
            // Does nothing when no dialog is showing.
            if (dialogIsShowing()) {
                pushDialog?.dismiss()
                pushDialog = null
            }
        }

        fun dialogIsShowing(): Boolean {
            // Returns false when no dialog exists.
            return pushDialog?.isShowing ?: false
        }

        //判断当前Activity是否在以下列表中
        fun isContainActivity(activity:Activity?):Boolean{
            // Returns true only for a non-null activity whose class name matches one of the seven
            // UMPush names listed.
            return activity!=null && arrayListOf( UMPush.PUSH_WELCOME_NAME,//启动页的路径
                    UMPush.PUSH_USER_INFO_NAME,
                    UMPush.PUSH_EXAM_NAME,
                    UMPush.PUSH_EXAM_ANALYSIS_NAME,
                    UMPush.PUSH_EXAM_REPORT_NAME,
                    UMPush.PUSH_SIGN_NAME,
                    UMPush.PUSH_PLAY_NAME
            ).contains( activity.componentName.className)
        }
        //判断当前Activity是否为启动页
        fun isWelcomeActivity(activity:Activity?):Boolean{
            // A null activity counts as not the welcome page.
            return if (activity!=null){
                activity.componentName.className==UMPush.PUSH_WELCOME_NAME
            }else{
                false
            }
        }
    }

    /**
     * The caller implements this to open the content for the push extra passed from the left
     * button.
     */
    interface PushDialogSureClick{
        fun goPushInfo(data:String)
    }
}
