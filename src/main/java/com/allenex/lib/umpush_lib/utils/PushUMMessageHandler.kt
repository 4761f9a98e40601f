/*
 * Chooses the notification for each incoming push. A message whose builder_id is 1 gets a default
 * notification built with its own small and large icons. Any other message is logged; if
 * UMLaunchUtils.showInApp accepts its custom payload, it gets the plain default notification,
 * otherwise the base handler's notification is used.
 */
package com.allenex.lib.umpush_lib.utils

import android.app.Notification
import android.content.Context
import com.allenex.lib.umpush_lib.UMNotificationHelper
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

class PushUMMessageHandler : UmengMessageHandler() {

    override fun getNotification(context: Context?, msg: UMessage?): Notification? {
        val builder_id = msg?.builder_id

        // A null message also falls into this branch, because builder_id is then null.
        return if (builder_id == null || builder_id != 1) {
            UMPushUtils.logMsg( "推送消息UMessage：${msg?.custom}")
            val custom = msg?.custom

            // If the message or its custom payload is null, showInApp is false and the base
            // handler decides.
            val showInApp = if (msg != null && custom != null) {
                UMLaunchUtils.showInApp(custom)
            } else {
                false
            }

            if (!showInApp) {
                super.getNotification(context, msg)
            } else {
                UMNotificationHelper.getDefaultNotification(context)
            }
        } else {
            UMNotificationHelper.getDefaultNotification(context,msg, getSmallIconId(context, msg), getLargeIcon(context, msg))
        }
    }
}
