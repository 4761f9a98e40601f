/*
 * Process-wide singleton holding the values stamped onto every log, plus the two switches. init
 * must run first: until it stores a context, isTaskSwitch reports false and the context-based
 * getters return empty strings. The switches are volatile, so a change made on any thread is seen
 * by the sender thread. The string fields are written only by init.
 */
package com.allenex.buriedpoint.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.allenex.buriedpoint.ConfigConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * What every buried-point log carries: the app, the device, the user and the session, set by init
 * at start; and the two switches: the task switch (logs are collected and sent) and the log
 * switch (BPLog writes).
 */
public class LogCommon {

    private static final LogCommon INSTANCE = new LogCommon();
    /**
     * Only the application context is stored (init converts it), so this static singleton does not
     * keep an activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String userId = "";
    private String userName = "";
    private String pj = "";
    private String appKey = "";
    private String sessionId = "";
    /**
     * Null until the first getUuId call, then cached for the life of the process.
     */
    private String uuId;
    private volatile boolean taskSwitch = true;
    private volatile boolean logSwitch = false;

    private LogCommon() {
    }

    public static LogCommon getInstance() {
        return INSTANCE;
    }

    /**
     * @param pj     the project code sent with every log
     * @param appKey the key of the log service
     */
    public void init(Context context, String userId, String userName, String pj, String appKey) {
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.userName = userName;
        this.pj = pj;
        this.appKey = appKey;
        // Each init call creates a new session id, so calling init again during a run splits that
        // run into two sessions.
        this.sessionId = UUID.randomUUID().toString();
    }

    public Context getContext() {
        return context;
    }

    public boolean isTaskSwitch() {
        // Both conditions must hold, so LogTaskManager rejects any event logged before init.
        return taskSwitch && context != null;
    }

    public void setTaskSwitch(boolean taskSwitch) {
        this.taskSwitch = taskSwitch;
    }

    public boolean isLogSwitch() {
        return logSwitch;
    }

    public void setLogSwitch(boolean logSwitch) {
        this.logSwitch = logSwitch;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPj() {
        return pj;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The id of this installation, kept in a file so that it outlives the app's data.
     */
    public synchronized String getUuId() {
        // The null check sits inside the synchronized method, so concurrent first callers read or
        // create the file only once.
        if (uuId == null) {
            File file = new File(ConfigConstants.UUID_PATH);
            try {
                if (file.exists()) {
                    byte[] data = new byte[(int) file.length()];
                    try (FileInputStream in = new FileInputStream(file)) {
                        in.read(data);
                    }
                    // The file is decoded as UTF-8 and trimmed, which strips any surrounding
                    // whitespace or trailing newline.
                    uuId = new String(data, Charset.forName("UTF-8")).trim();
                } else {
                    uuId = UUID.randomUUID().toString();
                    // Parent directories are created before the write. If the write fails, the
                    // catch below still assigns a random id, but it is not stored and lasts only
                    // for this process.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(uuId.getBytes(Charset.forName("UTF-8")));
                    }
                }
            } catch (IOException | RuntimeException e) {
                // Any I/O or runtime failure, including a file path with no parent directory,
                // falls back to a random id for this process; there is no retry.
                uuId = UUID.randomUUID().toString();
                BPLog.d(ConfigConstants.ERROR_ALL, "getUuId:" + e);
            }
        }
        return uuId;
    }

    public String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getHeight() {
        // Screen height in pixels as a string; empty before init.
        return context == null ? "" : "" + metrics().heightPixels;
    }

    public String getWidth() {
        return context == null ? "" : "" + metrics().widthPixels;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public String getAppVersion() {
        try {
            // Unlike the other context getters, this one has no null check. Before init, the
            // resulting exception is caught and "" is returned.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getChannel() {
        // The channel reported is the appKey passed to init.
        return appKey;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getSystemModel() {
        return Build.MODEL;
    }

    public String getAndroidId() {
        // Empty before init; otherwise whatever Settings.Secure holds for ANDROID_ID.
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
