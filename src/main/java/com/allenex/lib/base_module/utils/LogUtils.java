/*
 * Sends operation logs for playback and download failures through LogActionCollect. Each public
 * method fixes an event name and fills the fields it lacks with empty strings, so every event has
 * the same call shape.
 */
package com.allenex.lib.base_module.utils;

import com.allenex.buriedpoint.logsend.LogActionCollect;

/**
 * Operation logs of failed plays and downloads, one event name each.
 */
public class LogUtils {

    private LogUtils() {
    }

    private static void log(String event, String url, String msg, String tsUrl, String lectureId) {
        // The arguments go in this order: url, two always-empty fields, message, ts url, event
        // name, lecture id.
        LogActionCollect.getInstance().addOperaLog(url, "", "", msg, tsUrl, event, lectureId);
    }

    public static void log_play_online_player(String url, String msg, String tsUrl, String lectureId) {
        // For failures inside the online player: the stream url, the message and the failing ts
        // url.
        log("play_online_player", url, msg, tsUrl, lectureId);
    }

    public static void log_play_offline_player(String url, String msg, String tsUrl, String lectureId) {
        log("play_offline_player", url, msg, tsUrl, lectureId);
    }

    /**
     * Play-interface events carry only the message and the lecture id; the url and ts url fields
     * are sent empty.
     */
    public static void log_play_interface_network(String msg, String lectureId) {
        log("play_interface_network", "", msg, "", lectureId);
    }

    public static void log_play_interface_data(String msg, String lectureId) {
        log("play_interface_data", "", msg, "", lectureId);
    }

    public static void log_play_interface_other(String msg, String lectureId) {
        log("play_interface_other", "", msg, "", lectureId);
    }

    public static void log_download_m3u8_other(String url, String msg, String tsUrl, String lectureId) {
        // m3u8 download events carry the url and the ts url and are split into network and other
        // failures.
        log("download_m3u8_other", url, msg, tsUrl, lectureId);
    }

    public static void log_download_m3u8_network(String url, String msg, String tsUrl, String lectureId) {
        log("download_m3u8_network", url, msg, tsUrl, lectureId);
    }

    public static void log_download_lecture_other(String url, String msg, String tsUrl, String lectureId) {
        log("download_lecture_other", url, msg, tsUrl, lectureId);
    }

    public static void log_download_lecture_network(String url, String msg, String tsUrl, String lectureId) {
        log("download_lecture_network", url, msg, tsUrl, lectureId);
    }

    public static void log_download_interface_network(String msg, String tsUrl, String lectureId) {
        // Download-interface events have no url but keep the ts url.
        log("download_interface_network", "", msg, tsUrl, lectureId);
    }

    public static void log_download_interface_data(String msg, String tsUrl, String lectureId) {
        log("download_interface_data", "", msg, tsUrl, lectureId);
    }
}
