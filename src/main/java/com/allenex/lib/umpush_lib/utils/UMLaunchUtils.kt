/*
 * Brings the host app to the front when a push message arrives, or hands the message to a running
 * screen through a local broadcast. getAppInfo calls openActivity, which first looks for this
 * package's launcher activity. If it finds one, it starts that activity and passes the message to
 * UMPush.pushResponse. If not, it starts the package manager's launch intent with an empty
 * "launchBundle" extra. showInApp sends the message only when a process named after the package
 * exists and UMPush.aliveActivityCount is above zero. Every path reads the context stored by
 * UMPushUtils.initUMPush, so before that call nothing is launched and showInApp returns false.
 */
package com.allenex.lib.umpush_lib.utils

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

object UMLaunchUtils {

    /**
     * The message reaches pushResponse only on the first branch; the fallback launch drops it.
     */
    private fun openActivity(pushMessage: String) {
        UMPush.mApplicationContext?.let { context ->
            if (openPackage(context, context.packageName)) {
                UMPush.pushResponse?.getResponseMessage(pushMessage)
            } else {
                // The thrown NullPointerException is caught and printed by getAppInfo, so callers
                // never see it.
                val intent = context.packageManager?.getLaunchIntentForPackage(context.packageName)
                        ?: throw NullPointerException()
                with(intent) {
                    // NEW_TASK is needed because the start comes from the application context
                    // rather than an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    putExtra("launchBundle", Bundle())
                }
                context.startActivity(intent)
            }
        }
    }

    fun getAppInfo(info: String) {
        try {
            openActivity(info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when the broadcast was sent; false means the caller must show the message
     * some other way.
     */
    fun showInApp(info: String): Boolean {
        UMPush.mApplicationContext?.let {
            val isAlive = isAppAlive(it, it.packageName)
            if (isAlive) {
                if (isRunningForeground()) {
                    //send local broadCast
                    val intent = Intent(UMPush.PUSH_BROADCAST_ACTION)
                    intent.putExtra(UMPush.PUSH_BROADCAST_ACTION, info)
                    // sendBroadcast returns whether any registered receiver matched the action.
                    Log.e("wyc::", "wyc::" + LocalBroadcastManager.getInstance(it).sendBroadcast(intent))
                    return true
                }
                return false
            } else return false
        } ?: return false
    }

    private fun openPackage(context: Context, packageName: String): Boolean {
        val intent = getAppOpenIntentByPackageName(context, packageName)
        return if (intent != null) {
            context.startActivity(intent)
            true
        } else {
            false
        }
    }

    private fun isRunningForeground(): Boolean {
        // The count is the number of addActivityCount calls minus the number of
        // reduceActivityCount calls in UMPushUtils.
        return UMPush.aliveActivityCount > 0
    }

    private fun getAppOpenIntentByPackageName(context: Context, packageName: String): Intent? {
        val pm = context.packageManager
        var mainAct: String? = null
        val pkgMAT = Intent("android.intent.action.MAIN")
        pkgMAT.addCategory("android.intent.category.LAUNCHER")
        pkgMAT.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        for (info in pm.queryIntentActivities(pkgMAT, 1)) {
            if (info.activityInfo.packageName == packageName) {
                mainAct = info.activityInfo.name
                break
            }
        }
        // An empty or missing name makes openPackage report false, which triggers the fallback
        // launch.
        if (mainAct.isNullOrEmpty()) {
            return null
        }
        pkgMAT.component = ComponentName(packageName, mainAct)
        return pkgMAT
    }

    /**
     * Only an exact process-name match counts, so a process whose name adds a suffix to the
     * package name is ignored.
     */
    private fun isAppAlive(context: Context, packageName: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = activityManager.runningAppProcesses
        // The return inside forEach leaves the whole function at the first match.
        processInfos.filter { it.processName == packageName }
                .forEach { return true }
        return false
    }
}
