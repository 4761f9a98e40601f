/*
 * Tests the teacher main screen. The first test logs in from the welcome screen, switches from the
 * course tab to "mine", and waits for the background update check to finish without an update
 * dialog. The second raises the version stored on the stub server so that the check shows the
 * update dialog. The third reads the update parser from the global update configuration and feeds
 * it successful and refused replies.
 */
package com.allenex.mobile.universities.teacher.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.mobile.universities.teacher.TeacherScreens;
import com.allenex.mobile.universities.teacher.WelcomeActivity;
import com.allenex.mobile.universities.teacher.fragment.TeacherGoodsListFragment;
import com.allenex.mobile.universities.teacher.mine.MineFragment;

import org.junit.Test;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.model.Update;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TeacherMainTest extends AppTest {

    /** Waits until the update check thread the main screen started has ended. */
    private static void waitForUpdateCheck() {
        // Polls the live threads for one named "update-check"; without this wait, asserting that
        // no dialog exists could pass before the check had even run.
        AppDriver.waitFor("the update check", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("update-check") && t.isAlive()));
    }

    private JSONObject version() {
        // The version record of the stub server's teacher area, which the update check reads.
        return server.store().area("teacher").getJSONObject("version");
    }

    @Test
    public void fromTheStartTheTeacherReachesTheCourseTabThenMineWithoutAnUpdate() {
        driver.start(WelcomeActivity.class);
        LoginActivity login = (LoginActivity) driver.follow();
        // The welcome screen opens the login in teacher mode with "type" 2.
        assertEquals(2, login.getIntent().getIntExtra("type", 0));
        MainActivity main = TeacherScreens.login(driver, login);

        assertTrue(StudentScreens.texts(main).containsAll(java.util.Arrays.asList("课程", "我的")));
        TeacherGoodsListFragment courses = (TeacherGoodsListFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        // The course tab, tagged "0", is the one visible first.
        assertTrue(courses.isVisible());
        StudentScreens.waitForText(courses.getView(), "高等数学");

        MineFragment mine = TeacherScreens.tab(main, 1);
        assertFalse(courses.isVisible());
        StudentScreens.waitForText(mine.getView(), "王老师");
        waitForUpdateCheck();
        // With the seeded version the check finds nothing newer, so no alert dialog is ever
        // created.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        // The store is locked because the server thread reads it; the changes are made before
        // login so the check sees them.
        synchronized (server.store()) {
            version().put("versionName", "1.1");
            // Raising versionCode to 2 is enough for the check to treat the server version as
            // newer.
            version().put("versionCode", 2);
            version().put("changeLog", "修复已知问题");
        }
        MainActivity main = TeacherScreens.loginToMain(driver);
        // The dialog appears after the check thread finishes, so the test polls for it.
        AppDriver.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // The message is "版本：" plus versionName, a blank line, then changeLog.
        assertEquals("版本：1.1\n\n修复已知问题", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // The dialog leaves the main screen running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void theUpdateParserReadsTheVersionOnlyFromASuccessfulReply() throws Exception {
        TeacherScreens.loginToMain(driver);
        // getUpdateParser is not public, so it is read by reflection from the config that the
        // login path set up; that is why the test logs in first.
        java.lang.reflect.Method getParser = UpdateConfig.class.getDeclaredMethod("getUpdateParser");
        getParser.setAccessible(true);
        UpdateParser parser = (UpdateParser) getParser.invoke(UpdateConfig.getConfig());

        // With result code 1, the body is mapped as follows: versionName, versionCode, isForce 1
        // to forced, changeLog to the update content, and appUrl to the update url.
        Update update = parser.parse("{\"result\":{\"code\":1,\"msg\":\"成功\"},\"body\":{\"versionName\":\"2.0\",\"versionCode\":5,"
                + "\"isForce\":1,\"changeLog\":\"必须更新\",\"appUrl\":\"http://127.0.0.1/t.apk\"}}");
        assertEquals("2.0", update.getVersionName());
        assertEquals(5, update.getVersionCode());
        assertTrue(update.isForced());
        assertEquals("必须更新", update.getUpdateContent());
        assertEquals("http://127.0.0.1/t.apk", update.getUpdateUrl());
        // isForce 0 gives an update that is not forced, even though other fields are missing.
        assertFalse(parser.parse("{\"result\":{\"code\":1},\"body\":{\"versionCode\":3,\"isForce\":0}}").isForced());

        // With result code 0 the body is ignored: versionCode stays 0 and the name stays null,
        // although the body holds 9.
        Update refused = parser.parse("{\"result\":{\"code\":0,\"msg\":\"失败\"},\"body\":{\"versionCode\":9}}");
        assertEquals(0, refused.getVersionCode());
        assertNull(refused.getVersionName());
    }

    /**
     * Wraps Robolectric's shadowOf to read the dialog's title and message.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
