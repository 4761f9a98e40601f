/*
 * Sets up Tencent Bugly crash reporting and attaches user details to reports. initBugly reads the
 * current process name from /proc and allows uploads only from the main process, or when the name
 * cannot be read. isAppMainProcess and getAppNameByPID give a second way to find the process name,
 * through ActivityManager. The other methods keep no state.
 */
package com.allenex.lib.bugly;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

public class Bugly {

    private Bugly() {
    }

    public static void initBugly(Context context, String mainProcessName, String buglyId, boolean isDebug) {
        // Marks this device as a development device when isDebug is set, and the same flag turns
        // on Bugly's debug mode below.
        CrashReport.setIsDevelopmentDevice(context, isDebug);
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Uploads are allowed when the process name matches mainProcessName, and also when it
        // cannot be read (null).
        strategy.setUploadProcess(processName == null || processName.equals(mainProcessName));
        CrashReport.initCrashReport(context, buglyId, isDebug, strategy);
    }

    /**
     * 设置用户信息
     * userId-userName用于用户名搜索
     *
     * @param context
     * @param userId
     * @param userName
     */
    public static void setUserInfo(Context context, String userId, String userName, String token) {
        // The combined id lets a user be found by either part, for example
        // "12-name".
        CrashReport.setUserId(userId + "-" + userName);
        // Separate user-data fields allow filtering on each part.
        CrashReport.putUserData(context, "userId", userId);
        CrashReport.putUserData(context, "userName", userName);
        // Only whether a token is present is recorded, as "true" or "false", not the token itself.
        CrashReport.putUserData(context, "hasToken", String.valueOf(!TextUtils.isEmpty(token)));
    }

    /**
     * 判断是否是应用的主进程
     *
     * @param context
     * @param processName
     * @return
     */
    public static boolean isAppMainProcess(Context context, String processName) {
        // Any failure while looking up the name, including an exception thrown by getAppNameByPID,
        // counts as the main process.
        try {
            int pid = android.os.Process.myPid();
            String mainProcessName = getAppNameByPID(context, pid);
            // An empty name means no running process matched this pid; that also counts as the
            // main process.
            if (TextUtils.isEmpty(mainProcessName)) {
                return true;
            } else {
                // The comparison ignores case, so "Com.App" matches "com.app".
                return processName.equalsIgnoreCase(mainProcessName) ? true : false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return true;
        }
    }

    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Walks the running processes until one has the given pid and returns its name, or "" once
        // the list runs out.
        Iterator iterator = manager.getRunningAppProcesses().iterator();

        ActivityManager.RunningAppProcessInfo processInfo;
        do {
            if (!iterator.hasNext()) {
                return "";
            }

            processInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
        } while (processInfo.pid != pid);

        return processInfo.processName;
    }

    /**
     * 获取当前进程名称
     *
     * @param pid
     * @return
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by a NUL byte.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also removes the trailing NUL, because trim strips every character at or
                // below a space.
                processName = processName.trim();
            }
            // Returns the value read, which may be null or empty; any failure while reading
            // returns null after the finally block closes the reader.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
