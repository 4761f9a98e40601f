/*
 * Robolectric tests that drive the change-password screen end to end. Each test logs in as a stub
 * account, and open() walks from the Mine tab through the account-and-security screen to
 * ChangePasswordActivity. submit() then fills both password fields and taps next. The first test
 * checks the request sent, the login screen launched, the result passed back to the account screen
 * and the stored password, then logs in again with the new password. The second checks that bad
 * input is refused with warnings and leaves the store untouched.
 */
package com.allenex.lib.list_module.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.fragment.MineFragment;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.mobile.universities.main.MainActivity;

import org.junit.Test;

import java.util.List;

import okhttp3.Request;

import stub.server.Accounts;

import static com.allenex.lib.list_module.StudentScreens.click;
import static com.allenex.lib.list_module.StudentScreens.loginToMain;
import static com.allenex.lib.list_module.StudentScreens.started;
import static com.allenex.lib.list_module.StudentScreens.tab;
import static com.allenex.lib.list_module.StudentScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordTest extends AppTest {

    /**
     * account is kept so the success test can deliver the change screen's result to it;
     * changeIntent is the intent that launched the change screen and serves as the request intent
     * for that result.
     */
    private AccountNumAndSafe account;
    private Intent changeIntent;

    private ChangePasswordActivity open() {
        MainActivity main = loginToMain(driver, "zhangsan", "123456");
        // Tab index 2 is cast to MineFragment, and its row is clicked by its visible text;
        // driver.follow() then yields the activity that the click started.
        click(((MineFragment) tab(main, 2)).getView(), "账号与安全");
        account = (AccountNumAndSafe) driver.follow();
        click(account, "修改密码");
        // The launched intent is captured and the activity is started from it, so the test holds
        // both the intent and the instance.
        changeIntent = started();
        return driver.start(ChangePasswordActivity.class, changeIntent);
    }

    private static String submit(ChangePasswordActivity change, String password, String again) {
        ((EditText) change.findViewById(R.id.password_et_psw)).setText(password);
        ((EditText) change.findViewById(R.id.password_et_again_psw)).setText(again);
        change.findViewById(R.id.password_btn_next).performClick();
        AppDriver.waitFor("the check", () -> true);
        // Callers that expect a refusal compare this warning text; on a successful submit the
        // value is ignored.
        return ((TextView) change.findViewById(R.id.password_code_tv_warning)).getText().toString();
    }

    @Test
    public void aNewPasswordLogsOutAndWorksOnTheLoginScreen() {
        // Recording starts before open(), so every request from the login onward lands in sent.
        List<Request> sent = AppDriver.recordRequests();
        ChangePasswordActivity change = open();

        submit(change, "newpass1", "newpass1");
        waitForToast("修改成功");
        // findFirst().get() throws when no request reached that path, so a missing call fails
        // here.
        Request update = sent.stream().filter(r -> r.url().encodedPath().equals("/v2/register/updatePassword")).findFirst().get();
        assertEquals("POST", update.method());
        // The new password must not appear in the URL, neither in the path nor in the query.
        assertFalse(update.url().toString().contains("newpass1"));
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of 0 makes a missing "type" extra fail this check.
        assertEquals(1, login.getIntExtra("type", 0));
        assertTrue(change.isFinishing());
        assertEquals(1, shadowOf(change).getResultCode());
        // Result code 1, as the change screen set it, is fed back to the account screen, which
        // must then finish too.
        shadowOf(account).receiveResult(changeIntent, 1, null);
        assertTrue(account.isFinishing());
        // The stored account is read while holding the store's monitor, so it cannot interleave
        // with code that locks the same object.
        synchronized (server.store()) {
            assertEquals("newpass1", Accounts.of(server.store()).findById(10001).getString("password"));
        }

        // Every activity is closed before logging in from scratch with the new password.
        driver.finishAll();
        assertTrue(loginToMain(driver, "zhangsan", "newpass1") instanceof MainActivity);
    }

    @Test
    public void emptyMismatchedShortAndLongPasswordsAreRefused() {
        ChangePasswordActivity change = open();
        Button next = change.findViewById(R.id.password_btn_next);

        ((EditText) change.findViewById(R.id.password_et_psw)).setText("abc");
        ((EditText) change.findViewById(R.id.password_et_again_psw)).setText("abc");
        // Three characters, one short of four, keep the next button disabled.
        assertFalse(next.isEnabled());
        assertEquals("请输入新密码并再次确认", submit(change, "", "abcd"));
        assertEquals("两次输入的密码不一致", submit(change, "abcd", "abce"));
        // 21 characters, one past the limit of 20.
        String tooLong = "abcdefghijklmnopqrstu";
        ((EditText) change.findViewById(R.id.password_et_psw)).setText(tooLong);
        // The over-length warning appears as soon as the text is set, before any tap.
        assertEquals("密码不能超过20位", ((TextView) change.findViewById(R.id.password_code_tv_warning)).getText().toString());
        assertEquals("密码需为4-20位", submit(change, tooLong, tooLong));
        // After all of the refusals the stored password is still the original one and the screen
        // stays open.
        synchronized (server.store()) {
            assertEquals("123456", Accounts.of(server.store()).findById(10001).getString("password"));
        }
        assertFalse(change.isFinishing());
    }
}
