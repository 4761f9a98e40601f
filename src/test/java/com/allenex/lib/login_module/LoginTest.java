/*
 * Opens the login screen directly with a type extra, types credentials, presses submit, and checks
 * where the app goes next and what BaseSp kept. The credentials are checked against the stub
 * server's accounts. Type 1 leads to the student main screen and type 2 to the teacher one, and a
 * refused login shows the server's message and stores nothing.
 */
package com.allenex.lib.login_module;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.base_module.data.BaseSp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    private LoginActivity open(int type) {
        // The intent is built by hand because the type extra decides which kind of account this
        // screen logs in.
        Intent intent = new Intent(AppDriver.app(), LoginActivity.class).putExtra("type", type);
        return driver.start(LoginActivity.class, intent);
    }

    private Intent login(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.login_et_first)).setText(account);
        ((EditText) activity.findViewById(R.id.login_et_second)).setText(password);
        activity.findViewById(R.id.login_btn_submit).performClick();
        // A one-element array lets the lambda hand back the intent it found. The wait polls
        // nextStarted until the asynchronous login answer has started a screen.
        Intent[] next = new Intent[1];
        AppDriver.waitFor("the main screen", () -> (next[0] = AppDriver.nextStarted()) != null);
        return next[0];
    }

    @Test
    public void studentLoginStoresTheSessionAndOpensTheStudentMain() {
        Intent next = login(open(1), "zhangsan", "123456");

        assertEquals(com.allenex.mobile.universities.main.MainActivity.class.getName(), next.getComponent().getClassName());
        BaseSp sp = BaseSp.getInstance();
        assertTrue(sp.isLogin());
        assertEquals("10001", sp.getUserId());
        // Only non-emptiness is checked, since the token comes from the server.
        assertFalse(sp.getToken().isEmpty());
        assertEquals("张三", sp.getLoginName());
        assertEquals("示范大学", sp.getSchoolName());
        assertEquals("zhangsan", sp.getUserName());
    }

    @Test
    public void teacherLoginOpensTheTeacherMain() {
        Intent next = login(open(2), "wanglaoshi", "teacher123");

        assertEquals(com.allenex.mobile.universities.teacher.main.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20001", BaseSp.getInstance().getUserId());
        assertEquals("王老师", BaseSp.getInstance().getLoginName());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStoresNothing() {
        LoginActivity activity = open(1);
        ((EditText) activity.findViewById(R.id.login_et_first)).setText("zhangsan");
        ((EditText) activity.findViewById(R.id.login_et_second)).setText("wrong");
        // A refused login starts no screen, so this test waits for the warning to show instead of
        // polling nextStarted.
        activity.findViewById(R.id.login_btn_submit).performClick();
        TextView warning = activity.findViewById(R.id.login_tv_warning);
        AppDriver.waitFor("the warning", warning::isShown);

        assertEquals("账号或密码错误", warning.getText().toString());
        assertFalse(BaseSp.getInstance().isLogin());
        // After a refused login the stored user id is an empty string, not null.
        assertEquals("", BaseSp.getInstance().getUserId());
    }
}
