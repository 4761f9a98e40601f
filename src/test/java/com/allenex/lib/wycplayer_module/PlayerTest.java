/*
 * Drives the lecture player end to end against the test server. The tests cover watching a lecture
 * and advancing through the catalogue, keeping the video and the handout page in step over the
 * JavaScript bridge, the fullscreen controls, collecting a lecture, the mobile-data prompt, and
 * the controls a teacher does not get. Each test signs in and sets a network before opening a
 * course, waits for the expected lecture to play, and moves playback by idling the main looper.
 * Tests that rely on the periodic bridge messages first replace RxJava's computation scheduler
 * with a TestScheduler, so those messages fire only when the test advances that clock.
 */
package com.allenex.lib.wycplayer_module;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.lib.wycplayer_module.player.base.WycBaseVideoPlayer;
import com.allenex.lib.wycplayer_module.player.view.WVJBWebViewClient;
import com.allenex.lib.wycplayer_module.player.view.WycPlayer;
import com.allenex.lib.wycplayer_module.sp.PlayerSp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends LectureTest {

    /**
     * Positions are compared within 1.5 s either way, because looper idling and player start-up do
     * not land on exact milliseconds. An expected 5000 accepts anything from 3500 to 6500.
     */
    private static void assertNear(long expectedMs, long actualMs) {
        assertTrue("expected about " + expectedMs + " ms, was " + actualMs, Math.abs(expectedMs - actualMs) <= 1500);
    }

    @Test
    public void aStudentWatchesALectureThenTheCatalogueAndTheEndMoveOn() {
        signIn("zhangsan");
        onNetwork(true);
        PlayerActivity activity = openOldCourse("100", "L101");
        WycPlayer player = waitPlaying(activity, "L101");
        play(5);
        assertNear(5000, player.getCurrentPositionWhenPlaying());
        assertEquals(30000, player.getDuration());
        assertEquals("1.1 函数的概念", ((TextView) activity.findViewById(R.id.player_course_name_tv)).getText().toString());
        WebView handout = activity.findViewById(R.id.couseinfo_webView);
        // The handout WebView loads a page from the server's handout path, named after the lecture
        // id.
        assertEquals(server.baseUrl() + "handout/L101.html", shadowOf(handout).getLastLoadedUrl());

        // Tapping another catalogue row switches the same activity to L102, and the same handout
        // WebView then loads L102's page.
        clickRow(activity.findViewById(R.id.catalog_rv), "1.2 数列的极限");
        player = waitPlaying(activity, "L102");
        assertEquals(server.baseUrl() + "handout/L102.html", shadowOf(handout).getLastLoadedUrl());
        play(21);
        // the end of 1.2 opens the first lecture of the next chapter
        player = waitPlaying(activity, "L103");
        assertEquals("2.1 导数的定义", player.getTitleTextView().getText().toString());
        // Playing another 21 s takes L103 past its end; the assertion expects the player to stop
        // in auto-complete rather than open another lecture.
        play(21);
        assertEquals(WycBaseVideoPlayer.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());
    }

    /** The message the app last sent to the handout page. */
    private static JSONObject lastMessage(WebView page) {
        // The shadow records the last script the WebView ran. The message is passed as a quoted
        // JSON string argument, so the prefix and the last two characters are cut off, JSON.parse
        // unquotes the string, and parseObject reads the message inside it.
        String js = shadowOf(page).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(js, js.startsWith(prefix));
        return JSON.parseObject((String) JSON.parse(js.substring(prefix.length(), js.length() - 2)));
    }

    @Test
    public void theHandoutFollowsTheVideoAndTheVideoFollowsTheHandout() {
        // The scheduler must be replaced before the player opens, so that the periodic handout
        // messages run on the test clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        signIn("zhangsan");
        onNetwork(true);
        synchronized (server.store()) {
            // A server latency of 150 ms delays the lecture, so the fullscreen page can report
            // ready before the lecture arrives. The latency is reset to 0 once the lecture plays.
            server.store().area("settings").put("latencyMs", 150);
        }
        PlayerActivity activity = openPlanCourse("CP200", "大学英语 1班", "L202");
        // the fullscreen handout page is there before the lecture comes
        WebView fullPage = activity.getWycVideoPlayer().findViewById(R.id.player_handout_wv);
        // Finishing the fullscreen page by hand marks it ready, so it is the page that receives
        // the resume time when L202 starts.
        shadowOf(fullPage).getWebViewClient().onPageFinished(fullPage, "about:blank");
        WycPlayer player = waitPlaying(activity, "L202");
        synchronized (server.store()) {
            server.store().area("settings").put("latencyMs", 0);
        }
        // the student left 2.2 at 8 s: the video and the handout go there
        assertNear(8000, player.getCurrentPositionWhenPlaying());
        JSONObject message = lastMessage(fullPage);
        assertEquals("getLectureTime", message.getString("handlerName"));
        // The fullscreen page receives type "2" and the time as hh:mm:ss, so 8000 ms becomes
        // "00:00:08".
        assertEquals("{\"time\":\"00:00:08\",\"type\":\"2\"}", message.getJSONObject("data").toJSONString());

        WebView page = activity.findViewById(R.id.couseinfo_webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "handout/L202.html", url);
        // the page has loaded: it gets the bridge and the place of the video
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        message = lastMessage(page);
        assertEquals("getLectureTime", message.getString("handlerName"));
        assertEquals("1", message.getJSONObject("data").getString("type"));
        assertEquals("00:00:08", message.getJSONObject("data").getString("time"));

        // Both clocks move 10 s. The looper moves the video to about 18 s, and the TestScheduler
        // fires the periodic message, which carries type "2" and "00:00:18".
        play(10);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        frames();
        message = lastMessage(page);
        assertEquals("2", message.getJSONObject("data").getString("type"));
        assertEquals("00:00:18", message.getJSONObject("data").getString("time"));

        // Messages from the page are fed straight into the bridge object that the WebView exposes
        // under INTERFACE_NAME, the same object page script would call.
        WVJBWebViewClient.JavascriptBridge bridge = (WVJBWebViewClient.JavascriptBridge) shadowOf(page).getJavascriptInterface(WVJBWebViewClient.INTERFACE_NAME);
        String seek = "{\"handlerName\":\"setLectureTime\",\"data\":{\"time\":\"00:00:12\",\"type\":\"2\"}}";
        bridge.notice(seek);
        frames();
        assertNear(18000, player.getCurrentPositionWhenPlaying());   // this student may not move the video
        // the course home stores that the student may move the video
        AppDriver.app().getSharedPreferences("_base", Context.MODE_PRIVATE).edit().putBoolean("playerIsDrag", true).commit();
        // The same seek to 00:00:12 is now obeyed once playerIsDrag is set in the "_base"
        // preferences, so the position moves back from about 18000 to 12000.
        bridge.notice(seek);
        frames();
        assertNear(12000, player.getCurrentPositionWhenPlaying());
        // An empty time with type "0" pauses the player instead of seeking.
        bridge.notice("{\"handlerName\":\"setLectureTime\",\"data\":{\"time\":\"\",\"type\":\"0\"}}");
        frames();
        assertEquals(WycBaseVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
    }

    @Test
    public void fullscreenHasSpeedDefinitionAndLock() {
        signIn("zhangsan");
        onNetwork(true);
        PlayerActivity activity = openOldCourse("100", "L101");
        WycPlayer small = waitPlaying(activity, "L101");
        // Tapping fullscreen creates a separate player, and getWycVideoPlayer then returns it, so
        // the checks that follow act on full.
        activity.findViewById(R.id.fullscreen).performClick();
        WycPlayer full = activity.getWycVideoPlayer();
        assertNotSame(small, full);
        assertEquals(View.VISIBLE, full.findViewById(R.id.player_speed).getVisibility());

        full.findViewById(R.id.player_speed).performClick();
        assertEquals(View.VISIBLE, full.findViewById(R.id.player_speed_ll).getVisibility());
        // The third speed choice stores 1.5 in PlayerSp and hides the menu. After that, 10 s of
        // looper time plays about 15 s of video.
        full.findViewById(R.id.player_speed_3_tv).performClick();
        assertEquals(View.GONE, full.findViewById(R.id.player_speed_ll).getVisibility());
        assertEquals(1.5f, PlayerSp.getInstance().getPlayerSpeed(), 0.001);
        long before = full.getCurrentPositionWhenPlaying();
        play(10);
        assertNear(before + 15000, full.getCurrentPositionWhenPlaying());

        before = full.getCurrentPositionWhenPlaying();
        // The first definition choice restarts playback from a URL containing "/hd/". PlayerSp
        // then holds 1, the button shows that definition's label, and the position is kept within
        // the tolerance.
        full.findViewById(R.id.switchSize).performClick();
        full.findViewById(R.id.player_definition_1_tv).performClick();
        AppDriver.waitFor("the high definition", () -> full.getCurrentState() == WycBaseVideoPlayer.CURRENT_STATE_PLAYING
                && full.getPlayInfoBean().getPlayUrl().contains("/hd/"));
        assertEquals(1, PlayerSp.getInstance().getPlayerDefinition());
        assertEquals("超清", ((TextView) full.findViewById(R.id.switchSize)).getText().toString());
        assertNear(before, full.getCurrentPositionWhenPlaying());

        // While the screen is locked, a tap on the surface does not show the bottom controls;
        // after unlocking, the same tap shows them.
        full.findViewById(R.id.lock_screen).performClick();
        full.findViewById(R.id.surface_container).performClick();
        assertFalse(full.findViewById(R.id.layout_bottom).isShown());
        full.findViewById(R.id.lock_screen).performClick();
        full.findViewById(R.id.surface_container).performClick();
        assertTrue(full.findViewById(R.id.layout_bottom).isShown());

        // Back in fullscreen leaves fullscreen, not the activity. The small player no longer has a
        // full window, and playback continues.
        activity.onBackPressed();
        assertNull(small.getFullWindowPlayer());
        assertFalse(activity.isFinishing());
        assertEquals(WycBaseVideoPlayer.CURRENT_STATE_PLAYING, activity.getWycVideoPlayer().getCurrentState());
    }

    @Test
    public void aStudentCollectsALectureOfAClassPlan() {
        signIn("zhangsan");
        onNetwork(true);
        PlayerActivity activity = openPlanCourse("CP200", "大学英语 1班", "L201");
        WycPlayer player = waitPlaying(activity, "L201");
        View collect = player.findViewById(R.id.player_collect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();
        // Waiting on the toast text makes sure the server reply has been handled before the
        // selected state and the stored list are checked. L201 is appended after the L203 that
        // user 10001 already held.
        AppDriver.waitFor("the collect", () -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(collect.isSelected());
        assertEquals(JSON.parseArray("[\"L203\",\"L201\"]"), collects("10001"));

        // A second tap cancels the collect: the button is no longer selected and only L203
        // remains.
        collect.performClick();
        AppDriver.waitFor("the cancel", () -> "已取消收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(collect.isSelected());
        assertEquals(JSON.parseArray("[\"L203\"]"), collects("10001"));
    }

    private JSONArray collects(String userId) {
        synchronized (server.store()) {
            // The list is cloned under the store lock, so the comparison does not read it while
            // the server is changing it.
            return (JSONArray) server.store().area("course").getJSONObject("collects").getJSONArray(userId).clone();
        }
    }

    @Test
    public void onMobileDataThePlayerAsksBeforePlaying() {
        signIn("zhangsan");
        onNetwork(false);
        PlayerActivity activity = openOldCourse("100", "L101");
        // On mobile data the player shows a confirm dialog and stays in the error state instead of
        // playing. Only a tap on confirm starts L101.
        AppDriver.waitFor("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前为移动网络，继续播放将消耗流量", ((TextView) dialog.findViewById(com.allenex.lib.base_module.R.id.custom_dialog_content_tv)).getText().toString());
        WycPlayer player = activity.getWycVideoPlayer();
        assertEquals(WycBaseVideoPlayer.CURRENT_STATE_ERROR, player.getCurrentState());

        dialog.findViewById(com.allenex.lib.base_module.R.id.custom_dialog_confirm_tv).performClick();
        waitPlaying(activity, "L101");
    }

    @Test
    public void aTeacherWatchesWithoutDownloadCollectOrStudyLog() {
        signIn("wanglaoshi");
        onNetwork(true);
        // A teacher gets no download or collect control. 12 s of playing followed by back must
        // leave the server's studyLogs list empty.
        PlayerActivity activity = openOldCourse("100", "L102");
        WycPlayer player = waitPlaying(activity, "L102");
        assertEquals(View.GONE, activity.findViewById(R.id.player_download_iv).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.player_collect).getVisibility());
        play(12);
        activity.onBackPressed();
        frames();
        synchronized (server.store()) {
            assertTrue(server.store().area("course").getJSONArray("studyLogs").isEmpty());
        }
    }
}
