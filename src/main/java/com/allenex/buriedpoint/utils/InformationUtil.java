/*
 * Static helpers that turn process and device statistics into display strings for the operation
 * logs. Every call reads current values; nothing is cached.
 */
package com.allenex.buriedpoint.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * The app's resource use, for the operation logs.
 */
public class InformationUtil {

    private InformationUtil() {
    }

    /**
     * The process's share of the CPU since it started, in percent.
     */
    public static String getProcessCpuRate() {
        long cpuMillis = android.os.Process.getElapsedCpuTime();
        // Process uptime is the time since boot minus the boot-relative time at which the process
        // started. Example: 3000 ms of CPU over 60000 ms of uptime gives "5.0".
        long upMillis = android.os.SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
        // A zero or negative uptime would make the division meaningless, so "0" is returned
        // instead.
        if (upMillis <= 0) {
            return "0";
        }
        return String.format(java.util.Locale.US, "%.1f", 100.0 * cpuMillis / upMillis);
    }

    /**
     * Free space of the app's storage, in MB.
     */
    public static String getLeftSpace(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Integer division truncates to whole megabytes; for example, 1.5 MB free shows as "1MB".
        return stat.getAvailableBytes() / (1024 * 1024) + "MB";
    }

    /**
     * Memory used by this process, in MB.
     */
    public static String getUsedMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int[] pids = {android.os.Process.myPid()};
        android.os.Debug.MemoryInfo[] info = manager.getProcessMemoryInfo(pids);
        // getTotalPss is in kilobytes, so dividing by 1024 gives whole megabytes. An empty result
        // array yields "0MB".
        return info.length == 0 ? "0MB" : info[0].getTotalPss() / 1024 + "MB";
    }
}
