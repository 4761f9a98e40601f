/*
 * Sets up the Umeng push agent and offers controls around it. initUMPush must run first. It stores
 * the context and the PushResponse in UMPush, registers for a device token, installs the message
 * and click handlers, sets display options, then calls pushStart. On a successful registration,
 * the token goes to PushResponse and a fixed alias is set. The broadcast helpers pair with the
 * send in UMLaunchUtils.showInApp, and the activity counters feed its foreground check. openUMPush
 * and closeUMPush use the stored context.
 */
package com.allenex.lib.umpush_lib.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack

object UMPushUtils {

    /**
     * 注册推送服务，每次调用register都会回调该接口
     */
    fun initUMPush(context: Context,pushResponse: PushResponse) {
        // This is stored before registration because the handlers and UMLaunchUtils read it from
        // UMPush.
        UMPush.mApplicationContext = context
        UMPush.pushResponse = pushResponse
        val mPushAgent = PushAgent.getInstance(context)
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                // 注册成功会返回device token
                logMsg("注册成功：deviceToken：-------->  $deviceToken")
                pushResponse.getUMDeviceToken(deviceToken)
                // The alias is set again after each successful registration, and its callback only
                // logs the result.
                mPushAgent.setAlias("android", "edu",object: UTrack.ICallBack{
                    override fun onMessage(isSuccess: Boolean, message: String?) {
                        logMsg("别名设置="+isSuccess)
                        logMsg("别名设置str="+message)
                    }
                })
            }

            override fun onFailure(s: String, s1: String) {
                logMsg("注册失败：-------->  s:$s,s1:$s1")
            }
        })
        /**
         * 该Handler对消息处理进行管理
         */
        val messageHandler = PushUMMessageHandler()
        mPushAgent.messageHandler = messageHandler
        /**
         * 该Handler对通知的点击事件进行处理
         */
        val notificationClickHandler = PushUMNotificationClickHandler()
        mPushAgent.notificationClickHandler = notificationClickHandler
        // Strips ".utils" from this package name, e.g. com.allenex.lib.umpush_lib.utils becomes
        // com.allenex.lib.umpush_lib.
        mPushAgent.resourcePackageName = this.javaClass.`package`.name.replace(".utils","")
        mPushAgent.displayNotificationNumber = 0
        pushStart(context)
    }

    fun pushStart(context: Context) {
        // Uses the stored context when one exists and the argument otherwise, so this also works
        // before initUMPush.
        UMPush.mApplicationContext?.let {
            PushAgent.getInstance(it).onAppStart()
        }?: PushAgent.getInstance(context).onAppStart()
    }

    fun registerBroadCast(context: Context,receiver: BroadcastReceiver){
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver,
                        IntentFilter(UMPush.PUSH_BROADCAST_ACTION))
    }

    /**
     * The receiver passed here must be the same instance that was given to registerBroadCast.
     */
    fun unregisterBroadCast(context: Context,receiver: BroadcastReceiver){
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(receiver)
    }

    /**
     * Each call should be matched by reduceActivityCount, or showInApp keeps treating the app as
     * foreground.
     */
    fun addActivityCount(){
        UMPush.aliveActivityCount=UMPush.aliveActivityCount+1
    }

    fun reduceActivityCount(){
        UMPush.aliveActivityCount=UMPush.aliveActivityCount-1
    }

    fun openUMPush(){
        PushAgent.getInstance(UMPush.mApplicationContext).enable(object :IUmengCallback{
            // Both callbacks are empty, so callers never learn whether enabling succeeded.
            override fun onSuccess() {
            }

            override fun onFailure(s: String, s1: String) {
            }
        })
    }

    fun closeUMPush(){
        PushAgent.getInstance(UMPush.mApplicationContext).disable(object :IUmengCallback{
            override fun onSuccess() {
            }

            override fun onFailure(s: String, s1: String) {

            }
        })
    }

    fun logMsg(msg: String) {
        Log.d("wyc::", msg)
    }
}
