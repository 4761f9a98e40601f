/*
 * Checks whether the app may post notifications and, if it may not, asks the user to open the
 * app's settings. isNotificationEnabled chooses a check by SDK level. From 19 up to below 26, it
 * calls AppOpsManager.checkOpNoThrow by reflection. At 26 and above, it calls the
 * NotificationManager's internal service by reflection. Below 19, it reports true. isOpen runs
 * that check and, on false, shows a custom dialog whose confirm button opens the application
 * details settings screen.
 */
package com.allenex.lib.umpush_lib.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.TextView
import com.allenex.lib.umpush_lib.R

class NotificationUtils {
    companion object {

        /**
         * This is the name of the hidden method found by reflection; the next constant names the
         * static op-code field passed to it.
         */
        private const val CHECK_OP_NO_THROW = "checkOpNoThrow"//检查通知操作是否被阻止
        private const val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"

        /**
         * 检查权限--Android4.4-android8.0
         * @param context
         * @return true 有权限 false 没有权限
         */
        @TargetApi(19)
        fun isEnableV18ToV26(context: Context): Boolean {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo = context.applicationInfo
            val pkg = context.applicationContext.packageName
            val uid = appInfo.uid

            var appOpsClass: Class<*>? = null

            try {
                // Any failure in this reflection chain, such as a missing method or field, lands
                // in the catch and reports notifications as off.
                appOpsClass = Class.forName(AppOpsManager::class.java.name)

                val checkOpNoThrowMethod = appOpsClass!!.getMethod(
                        CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String::class.java)

                val opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION)

                // The field is static, so the argument given to get is ignored; the result is the
                // integer op code.
                val value = opPostNotificationValue.get(Int::class.java) as Int
                Log.e("wyc::", "" + value)

                // checkOpNoThrow takes the op, uid and package name. Only MODE_ALLOWED counts as
                // enabled, so ignored, errored or default modes all give false.
                return checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("wyc::", "" + e.printStackTrace())
                Log.e("wyc::", "false")
                return false
            }
        }

        /**
         * 检查权限--Android8.0及以上
         * @param context
         * @return true 有权限 false 没有权限
         */
        fun isEnableV26(context: Context): Boolean {
            val appInfo = context.applicationInfo
            val pkg = context.applicationContext.packageName
            val uid = appInfo.uid
            try {
                var sm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;//获取NotificationManager
                // The method is looked up on the manager's runtime class and made accessible so
                // that a non-public method can be invoked.
                val getService = sm::class.java.getDeclaredMethod("getService");
                getService.isAccessible = true;
                // The returned service object's own class is searched next, so the lookup below
                // depends on that runtime type.
                val iNotificationManager = getService.invoke(sm);//获取INotificationManager类型的mService对象

                val areNotificationsEnabledForPackage = iNotificationManager.javaClass.getDeclaredMethod("areNotificationsEnabledForPackage"
                        , String::class.java, Integer.TYPE);

                areNotificationsEnabledForPackage.setAccessible(true);

                // Arguments follow the lookup signature: the package name, then the uid. The
                // result is cast straight to Boolean.
                return areNotificationsEnabledForPackage.invoke(iNotificationManager, pkg, uid) as Boolean;
            } catch (e: Exception) {
                // Unlike the older check, failure here counts as enabled, so on SDK 26 and above a
                // failed lookup never leads isOpen to show the dialog.
                return true;
            }
        }

        /**
         * 检查通知权限是否打开
         *
         * @param context
         * @return true 已经打开 false 未打开
         */
        @SuppressLint("NewApi")
        fun isNotificationEnabled(context: Context): Boolean {

            // For example, SDK 23 meets 19 <= 23 < 26 and uses the app-ops check; SDK 28 uses the
            // service check; SDK 16 matches neither and falls through to true.
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return isEnableV18ToV26(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return isEnableV26(context);
            }
            return true;

        }

        /**
         * Nothing is shown when the check passes.
         */
        fun isOpen(context1: Context) {
            if (!isNotificationEnabled(context1)) {
                val dialog = AlertDialog.Builder(context1, R.style.PushDialog).create()
                // show runs before setContentView so that the custom layout replaces the default
                // alert content installed on first show; setting it earlier would be overwritten.
                dialog.show()
                val view = View.inflate(context1, R.layout.notification_dialog, null)
                dialog.setContentView(view)
                // Outside touches do not close the dialog, which leaves the two buttons to close
                // it.
                dialog.setCanceledOnTouchOutside(false)

                val dialogTitle = view.findViewById<TextView>(R.id.dialog_title_tv)
                dialogTitle.setText("检测到您没有打开通知权限，是否去打开？")

                // The left view acts as the confirm button.
                val dialogLeft = view.findViewById<TextView>(R.id.dialog_left_tv)
                dialogLeft.setText("确定")
                dialogLeft.setOnClickListener {
                    dialog.cancel()
                    val intent = Intent()
                    // NEW_TASK lets the settings screen start even when context1 is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                    // A package URI holding this app's package name makes the settings screen open
                    // on this app's details page.
                    val uri = Uri.fromParts("package", context1.getPackageName(), null)
                    intent.setData(uri)
                    context1.startActivity(intent)
                }

                val dialogRight = view.findViewById<TextView>(R.id.dialog_right_tv)
                dialogRight.setText("取消")
                // Cancel only closes the dialog and leaves the permission unchanged.
                dialogRight.setOnClickListener {
                    dialog.cancel()
                }
            }
        }
    }
}
