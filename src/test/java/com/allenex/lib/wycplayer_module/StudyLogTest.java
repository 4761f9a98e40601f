/*
 * Checks how viewing time is recorded in the local LectureStudyLogDB and sent to the test server
 * through PlayUtils.uploadPlayReport. The first test plays a lecture on a TestScheduler clock so
 * that each 10 s tick updates a log, leaves the player to trigger the upload, and reopens lectures
 * to see where they resume. The second inserts logs directly and stops the server so that one
 * upload fails. It then checks that only unsent logs with a course go up, in a single batch, and
 * that they are not sent again.
 */
package com.allenex.lib.wycplayer_module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.lib.wycplayer_module.player.bean.LectureStudyLog;
import com.allenex.lib.wycplayer_module.player.db.LectureStudyLogDB;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.player.view.WycPlayer;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StudyLogTest extends LectureTest {

    private JSONObject progress(String userId, String lectureId) {
        synchronized (server.store()) {
            JSONObject mine = server.store().area("course").getJSONObject("progress").getJSONObject(userId);
            // Returns a clone of the server's progress record for the user and lecture, or null
            // when either the user or the lecture has none yet, so that callers can poll until it
            // appears.
            return mine == null || mine.getJSONObject(lectureId) == null ? null : (JSONObject) mine.getJSONObject(lectureId).clone();
        }
    }

    private int storedLogs() {
        synchronized (server.store()) {
            return server.store().area("course").getJSONArray("studyLogs").size();
        }
    }

    @Test
    public void viewingIsLoggedEveryTenSecondsUploadedAndResumedFrom() {
        TestScheduler clock = new TestScheduler();
        // The TestScheduler drives the logging timer, so it is installed before the player opens.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        signIn("zhangsan");
        onNetwork(true);
        PlayerActivity activity = openOldCourse("100", "L101");
        waitPlaying(activity, "L101");
        LectureStudyLogDB logs = new LectureStudyLogDB(AppDriver.app());
        // Each round plays 10 s and fires the 10 s tick. The single log row for the lecture
        // accumulates, so after round 2 both its minutes and its end time read "20".
        for (int round = 1; round <= 2; round++) {
            play(10);
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            frames();
            LectureStudyLog log = logs.findByLectureIdAndCourseId("10001", "L101", "CC100");
            assertNotNull(log);
            assertEquals(String.valueOf(10 * round), log.getMinutesTime());
            assertEquals(String.valueOf(10 * round), log.getDateEndTimeStr());
        }
        // Leaving the player starts the upload. The progress for L101 then shows 20 listened, and
        // the local row's status turns to 1 once the reply is handled.
        activity.onBackPressed();
        AppDriver.waitFor("the upload", () -> progress("10001", "L101") != null);
        assertEquals(20, progress("10001", "L101").getIntValue("listenTime"));
        assertEquals(20, progress("10001", "L101").getIntValue("totalListened"));
        AppDriver.waitFor("the log marked sent", () -> logs.findByLectureIdAndCourseId("10001", "L101", "CC100").getStatus() == 1);

        // 20 s of a 30 s lecture is near its end: the next visit starts again; 2.1 resumes
        synchronized (server.store()) {
            // Progress for L103 at 7 s is written straight into the store, with an uploadTime one
            // minute after now, so that the reopened player resumes from it.
            server.store().area("course").getJSONObject("progress").getJSONObject("10001")
                    .put("L103", JSONObject.parseObject("{\"listenTime\":7,\"totalListened\":7,\"uploadTime\":" + (System.currentTimeMillis() + 60000) + "}"));
        }
        WycPlayer player = waitPlaying(openOldCourse("100", "L101"), "L101");
        assertTrue(player.getCurrentPositionWhenPlaying() < 2000);
        player = waitPlaying(openOldCourse("100", "L103"), "L103");
        assertTrue("resumed at " + player.getCurrentPositionWhenPlaying(), player.getCurrentPositionWhenPlaying() >= 7000);
    }

    /**
     * Whether no upload is running (PlayUtils keeps one at a time).
     */
    private static boolean uploadFinished() {
        try {
            // Reads PlayUtils' private static isUploadFinish flag by reflection. A missing or
            // inaccessible field becomes an IllegalStateException, so the test fails at that
            // point.
            java.lang.reflect.Field field = PlayUtils.class.getDeclaredField("isUploadFinish");
            field.setAccessible(true);
            return field.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static LectureStudyLog log(String lectureId, String courseId, String minutes, int status) {
        // Builds a row for user 10001 whose minutes serve as both the listened time and the end
        // time, with begin "0". Status 0 marks a pending row and 1 a row already sent, as the
        // waits below use them.
        LectureStudyLog log = new LectureStudyLog();
        log.setUserId("10001");
        log.setCourseId(courseId);
        log.setLectureId(lectureId);
        log.setDateBeginTimeStr("0");
        log.setDateEndTimeStr(minutes);
        log.setMinutesTime(minutes);
        log.setCurrentTime(System.currentTimeMillis());
        log.setCoursewareType("4");
        log.setSource("1");
        log.setAccomplished("0");
        log.setType("2");
        log.setStatus(status);
        return log;
    }

    @Test
    public void pendingLogsGoUpTogetherOnceAndStayWhenTheUploadFails() {
        signIn("zhangsan");
        LectureStudyLogDB logs = new LectureStudyLogDB(AppDriver.app());
        logs.insert(log("L101", "CC100", "12", 0));
        logs.insert(log("L102", "CC100", "8", 0));
        logs.insert(log("L103", "CC100", "5", 1));   // sent before
        logs.insert(log("L103", "", "5", 0));        // no course: dropped
        // With the server stopped, the upload fails. The wait needs the flag to be back and
        // exactly two pending rows, so the courseless row is not counted among them.
        server.stop();
        PlayUtils.uploadPlayReport(AppDriver.app());
        AppDriver.waitFor("the failed upload to end", () -> uploadFinished() && logs.findAllByStatus("10001").size() == 2);
        // The server field is taken again from AppDriver after the stop, and the current studyLogs
        // count is kept as the baseline.
        server = AppDriver.server();
        int before = storedLogs();

        PlayUtils.uploadPlayReport(AppDriver.app());
        AppDriver.waitFor("the upload", () -> uploadFinished() && logs.findAllByStatus("10001").isEmpty());
        // Exactly two entries are added, in insertion order (L101, then L102), and L101's "12"
        // minutes appear as totalListened 12.
        assertEquals(before + 2, storedLogs());
        synchronized (server.store()) {
            JSONArray received = server.store().area("course").getJSONArray("studyLogs");
            assertEquals("L101", received.getJSONObject(before).getString("coursewareId"));
            assertEquals("L102", received.getJSONObject(before + 1).getString("coursewareId"));
        }
        assertEquals(12, progress("10001", "L101").getIntValue("totalListened"));
        // Three rows remain locally: the two just sent and the L103 row sent before. The
        // courseless row is gone.
        assertEquals(3, logs.findAll("10001").size());

        // what was sent goes no more: the next upload carries only what is new
        logs.insert(log("L103", "CC100", "6", 0));
        PlayUtils.uploadPlayReport(AppDriver.app());
        // The wait ends as soon as anything new arrives. The count must then be exactly one more,
        // which shows the rows already sent were not sent again.
        AppDriver.waitFor("the next upload", () -> uploadFinished() && storedLogs() > before + 2);
        assertEquals(before + 3, storedLogs());
    }
}
