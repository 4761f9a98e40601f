/*
 * When a notification with a custom action is tapped, it records the click with UTrack. Then it
 * passes the message's custom payload, if any, to UMLaunchUtils.getAppInfo.
 */
package com.allenex.lib.umpush_lib.utils

import android.content.Context
import com.umeng.message.UTrack
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

class PushUMNotificationClickHandler : UmengNotificationClickHandler() {

    override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
        // The click is tracked even when the custom payload is null.
        UTrack.getInstance(context).trackMsgClick(msg)
        val custom: String? = msg?.custom

        if (custom != null) {
            UMLaunchUtils.getAppInfo(custom)
        }
    }
}
