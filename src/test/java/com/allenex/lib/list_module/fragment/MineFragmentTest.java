/*
 * Drives the third tab of the student main screen through the shared test driver. Each test logs
 * the stub student in and opens the tab. It then clicks rows by their visible text and checks one
 * of three things: which activity was started, what the stub server's store holds afterwards, or
 * what session state remains. openMine must run first in every test, because it sets the mine
 * field that the WeChat test calls into directly. Started intents are read one at a time, so each
 * click is checked before the next one is made.
 */
package com.allenex.lib.list_module.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppTest;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.download_module.MyDownloadActivity;
import com.allenex.lib.list_module.activity.AccountNumAndSafe;
import com.allenex.lib.list_module.activity.CollectRecordActivity;
import com.allenex.lib.list_module.activity.CourseIntoClassActivity;
import com.allenex.lib.list_module.activity.CourseRecordActivity;
import com.allenex.lib.list_module.activity.PracticeRecordActivity;
import com.allenex.lib.list_module.activity.WrongRecordActivity;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.mobile.universities.AboutUsActivity;
import com.allenex.mobile.universities.main.MainActivity;
import com.alribex.lib.userinfo_module.info.UserInfoShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stub.server.Accounts;

import static com.allenex.lib.list_module.StudentScreens.click;
import static com.allenex.lib.list_module.StudentScreens.loginToMain;
import static com.allenex.lib.list_module.StudentScreens.started;
import static com.allenex.lib.list_module.StudentScreens.tab;
import static com.allenex.lib.list_module.StudentScreens.texts;
import static com.allenex.lib.list_module.StudentScreens.waitForText;
import static com.allenex.lib.list_module.StudentScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MineFragmentTest extends AppTest {

    /**
     * Set only by openMine and null until then, so callbacks such as onResponseSuccess can be
     * called only after the tab is open.
     */
    private MineFragment mine;

    private View openMine() {
        // Logs in with the stub student's credentials. Tab index 2 is zero-based, so this is the
        // third tab; the fragment's root view is returned so that rows can be found by their text.
        MainActivity main = loginToMain(driver, "zhangsan", "123456");
        mine = tab(main, 2);
        return mine.getView();
    }

    /**
     * Clicks the row that shows entry and returns the class name of the activity it started. It
     * assumes the click starts exactly one activity that started() can see.
     */
    private String opens(View view, String entry) {
        click(view, entry);
        return started().getComponent().getClassName();
    }

    @Test
    public void showsTheStudentAndEachEntryOpensItsScreen() {
        View view = openMine();
        // The name and school shown in the header come from the stub server's login answer.
        assertTrue(texts(view).containsAll(java.util.Arrays.asList("张三", "示范大学")));

        assertEquals(CourseRecordActivity.class.getName(), opens(view, "课程记录"));
        // The two record screens also carry a title extra, so their intents are checked by hand
        // rather than through opens.
        click(view, "练习记录");
        Intent practice = started();
        assertEquals(PracticeRecordActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("练习记录", practice.getStringExtra("title"));
        click(view, "错题记录");
        Intent wrong = started();
        assertEquals(WrongRecordActivity.class.getName(), wrong.getComponent().getClassName());
        assertEquals("错题记录", wrong.getStringExtra("title"));
        assertEquals(CollectRecordActivity.class.getName(), opens(view, "收藏记录"));
        assertEquals(CourseIntoClassActivity.class.getName(), opens(view, "加入班级"));
        assertEquals(AccountNumAndSafe.class.getName(), opens(view, "账号与安全"));
        assertEquals(AboutUsActivity.class.getName(), opens(view, "关于我们"));
        // Here and for the profile below, the test follows into the live activity, because the
        // assertion needs the screen's toolbar and not just the intent. The download title keeps
        // the leading space the screen gives it.
        click(view, "我的缓存");
        assertEquals(" 我的下载", ((MyDownloadActivity) driver.follow()).getToolbarTitle().getText().toString());
        click(view, "张三");
        Activity profile = driver.follow();
        // The address arrives from the server after the screen opens, so the test waits for it
        // before comparing.
        waitForText(profile.getWindow().getDecorView(), "广东省广州市");
        assertEquals(Arrays.asList(UserInfoShowActivity.class, "个人信息"), Arrays.asList(profile.getClass(),
                ((UserInfoShowActivity) profile).getToolbarTitle().getText().toString()));
    }

    @Test
    public void weChatBindingTellsWhenWeChatIsMissingAndBindsTheAccountItAuthorises() {
        View view = openMine();
        // Store access is synchronized on the store, which the stub server also reads and writes
        // while it answers requests.
        synchronized (server.store()) {
            // Gives another account this union id, so that authorising it later hits the
            // already-bound case.
            Accounts.of(server.store()).findById(10002).put("unionId", "wx-union-lisi");
        }

        // The test environment has no WeChat installed, so the click only shows the toast. The
        // authorised union ids are instead fed straight into onResponseSuccess below.
        click(view, "绑定微信");
        waitForToast("您还未安装微信，请先安装微信");

        mine.onResponseSuccess("wx-union-lisi");
        waitForToast("该微信已绑定其他账号");
        mine.onResponseSuccess("wx-union-new");
        waitForToast("微信绑定成功！");
        synchronized (server.store()) {
            // A successful bind writes the new union id onto the logged-in student's account
            // record, account 10001.
            JSONObject zhangsan = Accounts.of(server.store()).findById(10001);
            assertEquals("wx-union-new", zhangsan.getString("unionId"));
        }
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheStudentLogin() {
        View view = openMine();

        click(view, "退出登录");
        // The latest dialog is the logout confirmation, and its right button confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.allenex.lib.base_module.R.id.dialog_right_tv).performClick();

        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Type 1 is the student login, the same value LoginTest passes to open a student login.
        assertEquals(1, login.getIntExtra("type", 0));
        // Both flags must be set together; a new task with the old one cleared leaves nothing of
        // the main screen on the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(BaseSp.getInstance().isLogin());
        assertFalse(dialog.isShowing());
    }
}
