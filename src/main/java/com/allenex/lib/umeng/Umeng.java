package com.allenex.lib.umeng;

import android.annotation.SuppressLint;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's analytics events (Umeng).
 */
public class Umeng {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private Umeng() {
    }

    public static void init(Context context) {
        Umeng.context = context.getApplicationContext();
    }

    private static void onEvent(String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventWeChatLogin() {
        onEvent("wechat_login");
    }

    public static void onEventWorkCollect() {
        onEvent("work_collect");
    }

    public static void onEventExamCollect() {
        onEvent("exam_collect");
    }

    public static void onEventPlayerCollect() {
        onEvent("player_collect");
    }

    public static void onEventPlayerSpeed() {
        onEvent("player_speed");
    }

    public static void onEventPlayerDownload() {
        onEvent("player_download");
    }

    public static void onEventPlayerBackground() {
        onEvent("player_background");
    }
}
