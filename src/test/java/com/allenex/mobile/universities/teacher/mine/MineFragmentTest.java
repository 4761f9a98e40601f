/*
 * Drives the "mine" tab of a logged-in teacher through the profile texts, the about page with the
 * intents its two agreement links start, and the two-step logout. Both tests start from
 * TeacherScreens.loginToMain, so they rely on the shared driver and the server fixture that
 * supplies the teacher's profile. The logout test also reads the login flag in BaseSp before and
 * after it confirms.
 */
package com.allenex.mobile.universities.teacher.mine;

import android.app.Dialog;
import android.content.Intent;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.mobile.universities.SelectRoleActivity;
import com.allenex.mobile.universities.WebViewActivity;
import com.allenex.mobile.universities.teacher.AboutUsActivity;
import com.allenex.mobile.universities.teacher.TeacherScreens;
import com.allenex.mobile.universities.teacher.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MineFragmentTest extends AppTest {

    @Test
    public void mineShowsTheTeacherAndOpensAboutUsWithItsLinks() {
        MainActivity main = TeacherScreens.loginToMain(driver);
        // Index 1 must hold the MineFragment, or this assignment fails before any check runs.
        MineFragment mine = TeacherScreens.tab(main, 1);
        assertTrue(StudentScreens.texts(mine.getView()).containsAll(Arrays.asList("王老师", "示范大学")));

        StudentScreens.click(mine.getView(), "关于我们");
        AboutUsActivity about = (AboutUsActivity) driver.follow();
        assertTrue(StudentScreens.texts(about).containsAll(Arrays.asList("关于我们", "v1.0")));
        StudentScreens.click(about, "用户注册协议");
        // started() hands back the intent the click launched. Only its target class and url extra
        // are checked; nothing here loads a web page.
        Intent agreement = StudentScreens.started();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://static.example/app/agreement/agreement.html", agreement.getStringExtra("url"));
        StudentScreens.click(about, "隐私政策");
        assertEquals("https://m.example/app/agreement/invisible_highschool.html", StudentScreens.started().getStringExtra("url"));
    }

    @Test
    public void logoutAsksFirstThenLeavesForTheRoleChoiceLoggedOut() {
        MainActivity main = TeacherScreens.loginToMain(driver);
        MineFragment mine = TeacherScreens.tab(main, 1);

        StudentScreens.click(mine.getView(), "退出登录");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StudentScreens.texts(TeacherScreens.root(confirm)).contains("你确认退出登录吗？"));
        StudentScreens.click(TeacherScreens.root(confirm), "取消");
        // Cancelling must close the dialog and change nothing. The user stays logged in, and
        // nextStarted reports null because no screen was started.
        assertFalse(confirm.isShowing());
        assertTrue(BaseSp.getInstance().isLogin());
        assertEquals(null, AppDriver.nextStarted());

        StudentScreens.click(mine.getView(), "退出登录");
        // The latest dialog is fetched again because cancel dismissed the first one; a second tap
        // on logout shows a new one.
        StudentScreens.click(TeacherScreens.root(ShadowDialog.getLatestDialog()), "确认");
        assertEquals(SelectRoleActivity.class.getName(), StudentScreens.started().getComponent().getClassName());
        assertFalse(BaseSp.getInstance().isLogin());
        // Logging out must also finish the main screen, not just cover it with the role choice.
        assertTrue(main.isFinishing());
    }
}
