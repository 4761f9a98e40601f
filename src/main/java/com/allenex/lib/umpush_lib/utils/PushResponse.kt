/*
 * Callback for handing a push message string and the device token to the app.
 */
package com.allenex.lib.umpush_lib.utils

interface PushResponse {
    //返回消息
    fun getResponseMessage(umMessageBean: String)
    fun getUMDeviceToken(deviceToken:String)
}
