/*
 * Drives the student app through push handling under Robolectric. The first test goes from the
 * welcome screen through login to the main screen, and answers the notification-permission prompt
 * by opening the app's settings. It then waits until the stub server has stored the device token
 * against user 10001. After that it feeds a homework push into the push agent's message handler
 * and checks that the dialog's "前往" leads to the paper. The other tests deliver the same push on
 * the about screen, where a dialog shows, and on the exam screen, where none does.
 */
package com.allenex.mobile.universities.main;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.mobile.universities.AboutUsActivity;
import com.allenex.mobile.universities.WelcomeActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stub.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PushTest extends AppTest {

    /**
     * Ids from the push library's dialog layout; the permission prompt and the push dialog both
     * use them, and LEFT is the confirming button ("确定" on the prompt, "前往" on the push).
     */
    private static final int TITLE = com.allenex.lib.umpush_lib.R.id.dialog_title_tv;
    private static final int LEFT = com.allenex.lib.umpush_lib.R.id.dialog_left_tv;

    @Test
    public void mainAsksForNotificationsAndShowsAPushAsADialogWhoseGoOpensThePaper() {
        driver.start(WelcomeActivity.class);
        // follow returns the activity the welcome screen started; the cast fails if the app went
        // anywhere but the login screen.
        LoginActivity login = (LoginActivity) driver.follow();
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_first)).setText("zhangsan");
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_second)).setText("123456");
        login.findViewById(com.allenex.lib.login_module.R.id.login_btn_submit).performClick();
        // The seeded student's credentials must be accepted by the stub server for the main screen
        // to open.
        assertTrue(driver.follow() instanceof MainActivity);

        // the main asks for the notification permission (the host's notification service answers
        // "off" to the app's check), and "确定" opens the app's settings
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("检测到您没有打开通知权限，是否去打开？", ((TextView) prompt.findViewById(TITLE)).getText().toString());
        prompt.findViewById(LEFT).performClick();
        // The settings screen is not an activity the driver launches, so the test reads the intent
        // the tap started and checks its action and data.
        Intent settings = AppDriver.nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The package in the URI is the app's application id, which differs from the Java package
        // of the test.
        assertEquals("package:com.allenex.collegeyun", settings.getDataString());

        // A non-empty token shows that push registration ran before the main screen finished
        // starting.
        String token = BaseSp.getInstance().getPushDeviceToken();
        assertFalse(token.isEmpty());
        // Binding reaches the server asynchronously, so the test polls; it locks the store while
        // reading because the server thread writes into the same object.
        AppDriver.waitFor("the device bound to the user", () -> {
            synchronized (server.store()) {
                Object push = Accounts.of(server.store()).findById(10001).get("push");
                return push != null && token.equals(((com.alibaba.fastjson.JSONObject) push).getString("deviceToken"));
            }
        });

        // Matching the title text makes sure the latest dialog is the push dialog and not the
        // earlier permission prompt.
        pushHomework();
        AppDriver.waitFor("the push dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(TITLE) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(TITLE)).getText().toString().contains("第一单元作业"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("高等数学 1班王老师发布了《第一单元作业》作业,请及时查看并完成任务！", ((TextView) dialog.findViewById(TITLE)).getText().toString());
        assertEquals("前往", ((TextView) dialog.findViewById(LEFT)).getText().toString());
        dialog.findViewById(LEFT).performClick();
        // Tapping "前往" dismisses the dialog as well as navigating.
        assertFalse(dialog.isShowing());
        // The paper name and "3" are paperName and paperUsed from the push's common block, traced
        // through to the paper screen.
        assertEquals(Arrays.asList("第一单元作业", "3"), StudentScreens.followToPaper(driver));
    }

    @Test
    public void aPushOnAnotherScreenShowsTheDialogThereAndGoOpensThePaper() {
        // Sets the user id directly instead of logging in, so the push can target this user
        // without passing through the main screen.
        BaseSp.getInstance().setUserId("10001");
        RouterUtils.goStudentAboutUsActivity();
        assertTrue(driver.follow() instanceof AboutUsActivity);
        pushHomework();
        AppDriver.waitFor("the push dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(LEFT).performClick();
        assertEquals(Arrays.asList("第一单元作业", "3"), StudentScreens.followToPaper(driver));
    }

    @Test
    public void aPushOnTheExamScreenShowsNoDialog() {
        BaseSp.getInstance().setUserId("10001");
        // Opens the exam screen with the same plan 6001, paper p2001 and task 7101 that the push
        // carries, so the push refers to the screen already showing.
        RouterUtils.goHomeAndTestExam("", "6001", "第一单元作业", "p2001", "7101", "3", "30", "2099-01-01 08:00", "2", "1", "3", 1);
        StudentScreens.followToPaper(driver);
        pushHomework();
        // The condition is true at once; the wait only lets the handling of the push run before
        // the absence of a dialog is asserted.
        AppDriver.waitFor("the broadcast", () -> true);
        // Both no dialog at all and a dialog that is not showing count as no dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A homework push as the push service hands it to the app's message handler.
     */
    private static void pushHomework() {
        // The message's custom field carries the whole payload as JSON: type 1 with a common block
        // describing the task and a biz block with the plan.
        UMessage msg = new UMessage();
        msg.custom = "{\"type\":1,\"common\":{\"teacherName\":\"王老师\",\"planName\":\"高等数学 1班\",\"paperName\":\"第一单元作业\","
                + "\"paperId\":\"p2001\",\"taskId\":\"7101\",\"paperUsed\":\"3\",\"examTime\":\"30\",\"endTime\":\"2099-01-01 08:00\","
                + "\"showAnswer\":\"1\",\"showAnswerWay\":\"3\"},\"biz\":{\"userGoodsId\":\"\",\"userPlanId\":\"6001\"}}";
        // getNotification is called directly, as the push service would call it when a message
        // arrives.
        PushAgent.getInstance(AppDriver.app()).getMessageHandler().getNotification(AppDriver.app(), msg);
    }
}
