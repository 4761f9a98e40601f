/*
 * Runs the whole download flow of the student app on top of the lecture test harness. A signed-in
 * user chooses every lecture of a class plan from the player's download screen. The tests wait
 * until each lecture's bundle row reaches a final status, then check the files on disk, pausing
 * and resuming, deleting a chapter, and offline playback from My Downloads with the server
 * stopped. Status is read from the download database through DownloadProviderImp, the same store
 * the screens use.
 */
package com.allenex.lib.download_module;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allenex.host.AppDriver;
import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.DBManager;
import com.allenex.lib.download.db.DbUtil;
import com.allenex.lib.download.db.DownState;
import com.allenex.lib.download.download.FileUtil;
import com.allenex.lib.download_module.provider.DownloadProviderImp;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.list_module.fragment.MineFragment;
import com.allenex.lib.wycplayer_module.LectureTest;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.lib.wycplayer_module.player.view.WycPlayer;
import com.allenex.mobile.universities.main.MainActivity;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends LectureTest {

    /**
     * The three lectures of the class plan across two chapters, matching "确认缓存 (3)" and the two
     * chapter rows.
     */
    private static final String[] LECTURES = {"L201", "L202", "L203"};

    private static DBManager db() {
        return DownloadProviderImp.getInstance().getDbManager();
    }

    /**
     * A lecture with no bundle row counts as deleted, so this also reports deletion after the row
     * has been removed.
     */
    private static int status(String lectureId) {
        BundleBean bundle = DbUtil.getBundleByKey(db().getDaoSession().getBundleBeanDao(), lectureId);
        return bundle == null ? DownState.STATUS_DELETE : bundle.getStatus();
    }

    /**
     * True only when every lecture has reached the finished status; the tests poll it until the
     * downloads end.
     */
    private static boolean allFinished() {
        for (String lecture : LECTURES) {
            if (status(lecture) != DownState.STATUS_FINISH) {
                return false;
            }
        }
        return true;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** From the player of the English class plan to its download screen, everything chosen. */
    private DownloadActivity chooseAllOfTheClassPlan() {
        // Opening the plan course and waiting for L201 to play must come first, because the
        // download button lives on the player.
        signIn("zhangsan");
        onNetwork(true);
        PlayerActivity player = openPlanCourse("CP200", "大学英语 1班", "L201");
        waitPlaying(player, "L201");
        player.findViewById(R.id.player_download_iv).performClick();
        DownloadActivity activity = (DownloadActivity) driver.follow();
        RecyclerView list = activity.findViewById(R.id.list_rv_fragment_CourseInfoByClass);
        AppDriver.waitFor("the chapters", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Before anything is chosen, the left button offers select-all and the right one only
        // opens the download list.
        assertEquals("全选", text(activity.findViewById(R.id.download_cancel)));
        assertEquals("查看缓存", text(activity.findViewById(R.id.download_submit)));
        activity.findViewById(R.id.download_cancel).performClick();
        // After select-all, the right button turns into the confirm action and shows the number of
        // lectures chosen.
        assertEquals("确认缓存 (3)", text(activity.findViewById(R.id.download_submit)));
        return activity;
    }

    @Test
    public void chosenLecturesAreDownloadedIntoFiles() throws Exception {
        DownloadActivity activity = chooseAllOfTheClassPlan();
        activity.findViewById(R.id.download_submit).performClick();
        // Finished is judged from the database statuses, not from the screen, which is checked
        // only after the wait.
        AppDriver.waitFor("the downloads", DownloadTest::allFinished);
        TextView submit = activity.findViewById(R.id.download_submit);
        assertEquals("查看缓存 (3)", text(submit));
        ForegroundColorSpan[] colour = ((Spanned) submit.getText()).getSpans(0, submit.length(), ForegroundColorSpan.class);
        // The count in the button text carries a foreground colour span, and the first span's ARGB
        // value is checked exactly.
        assertEquals(0xFFFF8800, colour[0].getForegroundColor());

        BundleBean bundle = DbUtil.getBundleByKey(db().getDaoSession().getBundleBeanDao(), "L201");
        assertEquals(6, bundle.getTotalSize());          // 3 segments, page style, script, picture
        assertEquals(6, bundle.getCompletedSize());
        String path = bundle.getPath();
        String playlist = new String(Files.readAllBytes(new File(FileUtil.getM3u8Path(path)).toPath()), StandardCharsets.UTF_8);
        assertTrue(playlist.contains("#EXT-X-KEY:METHOD=AES-128"));
        // Segment names in the stored playlist are bare local names on their own lines, with the
        // server query stripped.
        assertTrue(playlist.contains("\nseg2.ts\n"));
        assertFalse(playlist.contains("?q="));
        // The cipher key file is stored as JSON, and its vid ties it to lecture L201.
        assertEquals("v_l201", JSON.parseObject(new String(Files.readAllBytes(new File(FileUtil.getCipherKeyVoPath(path)).toPath()), StandardCharsets.UTF_8)).getString("vid"));
        byte[] segment = Files.readAllBytes(new File(path, "m3u8/seg0.ts").toPath());
        assertEquals(768, segment.length);                // stored as served: encrypted and padded
        // 0x47 is the MPEG transport-stream sync byte, so a different first byte shows the segment
        // was stored without being decrypted.
        assertTrue(segment[0] != 0x47);
        String page = new String(Files.readAllBytes(new File(FileUtil.getLecturePath(path)).toPath()), StandardCharsets.UTF_8);
        assertTrue(page.contains("href=\"handout.css\""));
        for (String file : new String[]{"handout.css", "handout.js", "handout.png"}) {
            assertTrue(file, new File(path, "lecture/" + file).isFile());
        }
        // the lectures are stored in chapters, the quality chosen in the menu (smooth)
        assertEquals(2, db().getCourse("10001", "CC200").getChapterList().size());
        // The lecture row records the play type chosen in the menu.
        assertEquals(0, db().getDaoSession().getLectureDao().queryBuilder().list().get(0).getPlayType());
    }

    @Test
    public void theDownloadingListPausesStartsAndCancels() {
        DownloadActivity choose = chooseAllOfTheClassPlan();
        // The server store is shared with the server's threads, so it is changed under its lock.
        // The 100 ms latency keeps the downloads running long enough to be paused.
        synchronized (server.store()) {
            server.store().area("settings").put("latencyMs", 100);
        }
        choose.findViewById(R.id.download_submit).performClick();
        // After the first tap starts the downloads, the same button opens the downloading list.
        choose.findViewById(R.id.download_submit).performClick();     // 查看缓存
        CourseDownloadIngActivity activity = (CourseDownloadIngActivity) driver.follow();
        TextView control = activity.findViewById(R.id.tv_all_control);
        AppDriver.waitFor("pause all", () -> control.isShown() && text(control).equals("全部暂停"));
        control.performClick();
        // Pausing is done once no lecture is still waiting or downloading.
        AppDriver.waitFor("everything stopped", () -> {
            for (String lecture : LECTURES) {
                int s = status(lecture);
                if (s == DownState.STATUS_WAITING || s == DownState.STATUS_DOWNLOADING) {
                    return false;
                }
            }
            return true;
        });
        // With the added latency the last lecture is expected not to have finished, so it must be
        // paused.
        assertEquals(DownState.STATUS_PAUSE, status("L203"));
        AppDriver.waitFor("start all", () -> control.isShown() && text(control).equals("全部开始"));

        // The latency is removed before resuming, so the downloads then finish quickly.
        synchronized (server.store()) {
            server.store().area("settings").put("latencyMs", 0);
        }
        control.performClick();
        AppDriver.waitFor("the downloads", DownloadTest::allFinished);
        AppDriver.waitFor("add more", () -> activity.findViewById(R.id.tv_add_more).isShown());

        // edit: choose the second chapter and delete it
        String unit2 = DbUtil.getBundleByKey(db().getDaoSession().getBundleBeanDao(), "L203").getPath();
        // The right toolbar view switches the list into edit mode, where chapters can be checked.
        activity.getRightView().performClick();
        RecyclerView list = activity.findViewById(R.id.recycler);
        row(list, "Unit 2 Friendship").findViewById(R.id.parent_check_group).performClick();
        assertEquals("删除", text(activity.findViewById(R.id.download_submit)));
        activity.findViewById(R.id.download_submit).performClick();
        // Deleting the chapter removes L203's bundle row, its folder on disk (whose path was read
        // before deletion), its chapter in the course and its row in the list.
        assertEquals(DownState.STATUS_DELETE, status("L203"));
        assertFalse(new File(unit2).exists());
        assertEquals(1, db().getCourse("10001", "CC200").getChapterList().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void myDownloadsPlayOfflineWithTheServerStopped() {
        DownloadActivity choose = chooseAllOfTheClassPlan();
        choose.findViewById(R.id.download_submit).performClick();
        AppDriver.waitFor("the downloads", DownloadTest::allFinished);

        // MyDownloads is reached from the third tab, index 2, of the main screen.
        MainActivity main = driver.start(MainActivity.class);
        StudentScreens.click(((MineFragment) StudentScreens.tab(main, 2)).getView(), "我的缓存");
        MyDownloadActivity mine = (MyDownloadActivity) driver.follow();
        RecyclerView courses = mine.findViewById(R.id.recycler);
        AppDriver.waitFor("my downloads", () -> courses.getAdapter().getItemCount() == 1);
        View course = row(courses, "大学英语 1班--大学英语");
        assertEquals("已缓存", text(course.findViewById(R.id.tv_download_status)));
        // The course row shows the number of finished lectures, 3, and a completed status.
        assertEquals("3", text(course.findViewById(R.id.tv_course_count)));
        course.performClick();
        CourseDownloadIngActivity lectures = (CourseDownloadIngActivity) driver.follow();
        RecyclerView list = lectures.findViewById(R.id.recycler);
        AppDriver.waitFor("the chapters", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Expanding Unit 1 shows its lecture rows, so the lecture can be tapped by title.
        row(list, "Unit 1 Campus Life").findViewById(R.id.parent_right).performClick();

        // The server stops before the lecture opens, so playback can only come from local files.
        server.stop();
        row(list, "Listening: A New Start").performClick();
        PlayerActivity player = (PlayerActivity) driver.follow();
        WycPlayer video = waitPlaying(player, "L201");
        assertTrue(video.getPlayInfoBean().isLocal());
        // Five seconds of playback are expected to reach at least 4000 ms, leaving slack for
        // start-up.
        play(5);
        assertTrue(video.getCurrentPositionWhenPlaying() >= 4000);
        WebView handout = player.findViewById(com.allenex.lib.wycplayer_module.R.id.couseinfo_webView);
        // The handout is loaded from the saved lecture page on disk, not from the server.
        assertTrue(shadowOf(handout).getLastLoadedUrl().startsWith("file://"));
        assertTrue(shadowOf(handout).getLastLoadedUrl().endsWith("/lecture/lecture.html"));
    }
}
