/*
 * Thin wrappers over android.util.Log that check LogCommon's log switch on every call, so the
 * switch can be flipped at runtime. With the switch at its default of off, nothing is written.
 */
package com.allenex.buriedpoint.utils;

import android.util.Log;

/**
 * The buried-point log: written only while the log switch is on (LogCommon.setLogSwitch).
 */
public class BPLog {

    private BPLog() {
    }

    public static void d(String tag, String msg) {
        if (LogCommon.getInstance().isLogSwitch()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LogCommon.getInstance().isLogSwitch()) {
            Log.i(tag, msg);
        }
    }
}
