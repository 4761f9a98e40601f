/*
 * Covers the teacher's sign-in sessions against the test server. A session is started by drawing a
 * gesture, and students sign in by drawing the same gesture while the teacher's count follows.
 * Sessions are then ended or abandoned, and a student's status is changed in the results.
 * openHistory enters through the course menu, and session finds a session in the server store.
 * studentScreen and drawAs play a student on the same device: they route to the student screen and
 * swap the stored user id and token around the draw.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.signin_module.R;
import com.allenex.lib.signin_module.StudentLockActivity;
import com.allenex.lib.signin_module.TeacherLockActivity;
import com.allenex.lib.signin_module.TeacherStartSignActivity;
import com.allenex.lib.signin_module.view.Gestures;
import com.allenex.lib.signin_module.view.LockView;
import com.allenex.mobile.universities.teacher.TeacherScreens;
import com.allenex.mobile.universities.teacher.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TeacherSignInTest extends AppTest {

    /**
     * Needs a logged-in main screen. Waiting for the first session's title means the history list
     * has loaded.
     */
    private SignListHistoryActivity openHistory() {
        MainActivity main = TeacherScreens.loginToMain(driver);
        StudentScreens.click(TeacherScreens.root(TeacherScreens.openCourseMenu(main, "高等数学")), "签到");
        SignListHistoryActivity history = (SignListHistoryActivity) driver.follow();
        TeacherScreens.waitForText(history, "第1次签到");
        return history;
    }

    /**
     * Returns the first session whose field equals value, or null. The object returned is the
     * store's own, so later reads of it see what the server changes.
     */
    private JSONObject session(String key, String value) {
        synchronized (server.store()) {
            for (Object s : server.store().area("teacher").getJSONArray("signs")) {
                if (value.equals(((JSONObject) s).getString(key))) {
                    return (JSONObject) s;
                }
            }
        }
        return null;
    }

    /** Opens the sign-in of the session on a student's device, as the student's task list would. */
    private StudentLockActivity studentScreen(Activity from, JSONObject session) throws Exception {
        // endTime is parsed in this fixed pattern and becomes epoch milliseconds; a different
        // format makes parse throw, hence throws Exception.
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(session.getString("endTime")).getTime();
        // The route receives the session's id, its end time in milliseconds and its key, as a
        // student's task list would pass them.
        RouterUtils.goStudentSignActivity(from, 1, "301", session.getString("teacherSignId"), end, session.getString("signKey"));
        return (StudentLockActivity) driver.follow();
    }

    /** The student (userId) draws the gesture there; returns once the screen has its answer. */
    private void drawAs(String userId, StudentLockActivity student, int... gesture) {
        // The draw must reach the server as the student, so the teacher's id and token are kept
        // here and put back after the wait.
        String teacherId = BaseSp.getInstance().getUserId();
        String teacherToken = BaseSp.getInstance().getToken();
        BaseSp.getInstance().setUserId(userId);
        BaseSp.getInstance().setToken("");
        Gestures.draw((LockView) student.findViewById(R.id.lockView), gesture);
        // Either outcome ends the wait: success finishes the screen, and a refusal writes an error
        // message.
        AppDriver.waitFor("the sign-in to answer", () -> student.isFinishing()
                || ((TextView) student.findViewById(R.id.tv_error_message)).getText().length() > 0);
        BaseSp.getInstance().setUserId(teacherId);
        BaseSp.getInstance().setToken(teacherToken);
    }

    @Test
    public void aGestureStartsASessionWhoseCountFollowsTheStudentsUntilTheTeacherEndsIt() throws Exception {
        SignListHistoryActivity history = openHistory();
        assertTrue(StudentScreens.texts(history).contains("2024-09-02 08:00"));
        StudentScreens.click(history, "发起签到");
        TeacherLockActivity lock = (TeacherLockActivity) driver.follow();
        Button start = lock.findViewById(R.id.btn_teacher_start_sign);
        LockView grid = lock.findViewById(R.id.lockView);

        // Three points are too few. The screen shows the four-point rule and the start button
        // stays disabled.
        Gestures.draw(grid, 1, 2, 3);
        assertTrue(StudentScreens.texts(lock).contains("手势至少连接4个点，请重新绘制"));
        assertFalse(start.isEnabled());
        // Drawing 1, 2, 3, 6, 9 makes the session key "12369", the points' digits in drawing
        // order.
        Gestures.draw(grid, 1, 2, 3, 6, 9);
        assertTrue(start.isEnabled());
        start.performClick();
        TeacherStartSignActivity live = (TeacherStartSignActivity) driver.follow();
        assertTrue(lock.isFinishing());
        assertEquals("12369", live.getIntent().getStringExtra("signKey"));
        TeacherScreens.waitForText(live, "总人数 15人");
        JSONObject session = session("signKey", "12369");
        assertEquals("601", session.getString("teacherClassGoodsId"));
        // The new session is the class's second, after the one already in the history.
        assertEquals("第2次签到", session.getString("signName"));

        StudentLockActivity student = studentScreen(live, session);
        // Both student screens are opened before anyone signs, so the second one is still showing
        // when the session ends.
        StudentLockActivity late = studentScreen(live, session);
        drawAs("10001", student, 1, 2, 3, 6, 9);
        assertTrue(student.isFinishing());
        StudentScreens.waitForToast("签到成功");
        TextView count = live.findViewById(R.id.teacher_sign_count);
        // The teacher's screen gets the count from the server, so the wait covers the polling
        // delay.
        AppDriver.waitFor("the count polled from the server", () -> "1".equals(count.getText().toString()));

        StudentScreens.click(live, "结束签到");
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(StudentScreens.texts(TeacherScreens.root(end)).contains("是否结束并完成签到？"));
        StudentScreens.click(TeacherScreens.root(end), "确定");
        AppDriver.waitFor("the session to end", live::isFinishing);
        // session is the store's own object, so the ended flag the server set is visible without
        // another lookup.
        assertTrue(session.getBooleanValue("ended"));

        // A correct gesture after the end is refused: the screen stays and shows the ended
        // message.
        drawAs("10002", late, 1, 2, 3, 6, 9);
        assertFalse(late.isFinishing());
        assertEquals("签到已结束", ((TextView) late.findViewById(R.id.tv_error_message)).getText().toString());
    }

    @Test
    public void backOnALiveSessionAbandonsItAndTheHistoryDropsIt() {
        SignListHistoryActivity history = openHistory();
        StudentScreens.click(history, "发起签到");
        TeacherLockActivity lock = (TeacherLockActivity) driver.follow();
        // This draw makes the key "7412".
        Gestures.draw((LockView) lock.findViewById(R.id.lockView), 7, 4, 1, 2);
        lock.findViewById(R.id.btn_teacher_start_sign).performClick();
        TeacherStartSignActivity live = (TeacherStartSignActivity) driver.follow();
        TeacherScreens.waitForText(live, "总人数 15人");
        assertTrue(session("signKey", "7412") != null);

        live.onBackPressed();
        Dialog abandon = ShadowDialog.getLatestDialog();
        assertTrue(StudentScreens.texts(TeacherScreens.root(abandon)).contains("是否放弃本次签到？"));
        StudentScreens.click(TeacherScreens.root(abandon), "确定");
        AppDriver.waitFor("the session to be abandoned", live::isFinishing);
        // Abandoning removes the session from the store, whereas ending keeps it and marks it
        // ended.
        assertNull(session("signKey", "7412"));
    }

    @Test
    public void theResultsOfAClassListEachStudentAndTheTeacherSetsAStatus() {
        SignListHistoryActivity history = openHistory();
        StudentScreens.click(history, "第1次签到");
        SignResultActivity results = (SignResultActivity) driver.follow();
        TeacherScreens.waitForText(results, "王五");
        assertEquals("签到结果", results.getToolbarTitle().getText().toString());
        // 12 students are counted before filtering; the menu filter below brings the count to 3.
        assertEquals("12", ((TextView) results.findViewById(com.allenex.mobile.universities.teacher.R.id.sign_result_count_tv)).getText().toString());
        assertTrue(StudentScreens.texts(results).containsAll(Arrays.asList("数学1班", "张三", "(2024001)", "出勤", "2024-09-02 08:01", "迟到", "请假")));

        StudentScreens.click(results, "缺勤");
        Dialog choices = ShadowDialog.getLatestDialog();
        // The dialog lists the four status options and then its two buttons, in this order.
        assertEquals(Arrays.asList("设为请假", "设为出勤", "设为迟到", "设为缺勤", "取消", "确定"), StudentScreens.texts(TeacherScreens.root(choices)));
        StudentScreens.click(TeacherScreens.root(choices), "设为迟到");
        StudentScreens.click(TeacherScreens.root(choices), "确定");
        JSONArray logs = session("teacherSignId", "7211").getJSONArray("logs");
        // The third log is that row's student, and "2" is the code the late option sends.
        AppDriver.waitFor("the new status on the server", () -> "2".equals(logs.getJSONObject(2).getString("signStatus")));
        // A row lists the name and two more texts before its status, so the status sits 3 places
        // after the name. The wait ends once 缺勤 is gone or only appears further down.
        AppDriver.waitFor("the list to show it", () -> !StudentScreens.texts(results).contains("缺勤")
                || StudentScreens.texts(results).indexOf("缺勤") > StudentScreens.texts(results).indexOf("王五") + 3);
        assertEquals("迟到", StudentScreens.texts(results).get(StudentScreens.texts(results).indexOf("王五") + 3));

        StudentScreens.chooseMenu(results, 0, 1);
        TeacherScreens.waitForText(results, "沈七");
        assertEquals("3", ((TextView) results.findViewById(com.allenex.mobile.universities.teacher.R.id.sign_result_count_tv)).getText().toString());
        assertFalse(StudentScreens.texts(results).contains("张三"));
    }
}
