/*
 * Shows toasts through one Application context stored by init, so code without an Activity can
 * still show a message. The plain methods create a new toast on each call. showSingleToast keeps
 * the last toast so that the next call can cancel it first. init must run before any show call,
 * because every method reads the static context directly.
 */
package com.allenex.lib.base_module.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from anywhere; init runs at application start.
 */
public class ToastUtils {

    /**
     * Only the application context from init is stored here, and it lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static Toast singleToast;

    private ToastUtils() {
    }

    public static void init(Context context) {
        ToastUtils.context = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * One toast at a time: a new message replaces the one on screen.
     */
    public static void showSingleToast(String msg) {
        // A null or empty message shows nothing, and the previous single toast stays on screen.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (singleToast != null) {
            singleToast.cancel();
        }
        singleToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        singleToast.show();
    }

    public static void showSingleToast(@StringRes int msg) {
        showSingleToast(context.getString(msg));
    }

    private static void show(String msg, int duration) {
        // Null or empty messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, duration).show();
        }
    }
}
