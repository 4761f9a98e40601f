/*
 * Walks the registration and password-reset flows through the real screens against the stub
 * server. The path runs from the login screen to the register or forgot-password screen, then the
 * SMS code screen, the password screen, and back to login. The stub server keeps each sent code in
 * its register area, keyed by mobile number, so smsCode reads the code there instead of receiving
 * an SMS. Tests check that area and the stored accounts to see what the server did. Each next
 * screen is taken with driver.follow, so a failed cast means the flow went somewhere else.
 */
package com.allenex.lib.register_module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.lib.register_module.password.PasswordActivity;
import com.allenex.lib.register_module.verificationcode.VerificationCodeActivity;
import com.allenex.mobile.universities.WelcomeActivity;
import com.allenex.mobile.universities.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {

    /**
     * Used both to type the account and to read it back, where it shows the mobile number carried
     * back after registration.
     */
    private static final int LOGIN_FIRST = com.allenex.lib.login_module.R.id.login_et_first;

    private LoginActivity studentLogin() {
        // Starts at the welcome screen and follows into the login screen it opens, as a user
        // arriving at the app would.
        driver.start(WelcomeActivity.class);
        return (LoginActivity) driver.follow();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String smsCode(String mobile) {
        synchronized (server.store()) {
            // Reads under the store lock. If no code was issued for this mobile, getJSONObject
            // returns null and this throws, which shows the code request never reached the server.
            return server.store().area("register").getJSONObject("codes").getJSONObject(mobile).getString("code");
        }
    }

    /** The code screen: types the code the server "sent", goes on to the password screen. */
    private PasswordActivity enterCode(VerificationCodeActivity code, String mobile) {
        type(code, R.id.verification_code_et, smsCode(mobile));
        code.findViewById(R.id.verification_code_btn_next).performClick();
        // Passing the code step must lead to the password screen; any other screen fails the cast.
        return (PasswordActivity) driver.follow();
    }

    private static void submitLogin(LoginActivity login, String account, String password) {
        type(login, LOGIN_FIRST, account);
        type(login, com.allenex.lib.login_module.R.id.login_et_second, password);
        login.findViewById(com.allenex.lib.login_module.R.id.login_btn_submit).performClick();
    }

    /** Logs in; the screen the app goes on to. */
    private static Intent logIn(LoginActivity login, String account, String password) {
        submitLogin(login, account, password);
        // The same one-element array trick as in LoginTest: it holds the first screen started
        // after the login answer.
        Intent[] next = new Intent[1];
        AppDriver.waitFor("the next screen", () -> (next[0] = AppDriver.nextStarted()) != null);
        return next[0];
    }

    /** A login the server refuses; its message. */
    private static String refusedLogin(LoginActivity login, String account, String password) {
        submitLogin(login, account, password);
        // A refused login starts no screen, so this waits for the warning to show instead.
        TextView warning = login.findViewById(com.allenex.lib.login_module.R.id.login_tv_warning);
        AppDriver.waitFor("the warning", warning::isShown);
        return warning.getText().toString();
    }

    @Test
    public void newStudentRegistersWithSmsCodeAndLogsIn() {
        LoginActivity login = studentLogin();
        login.findViewById(com.allenex.lib.login_module.R.id.login_tv_register).performClick();
        RegisterActivity register = (RegisterActivity) driver.follow();
        // Opening the protocol from the register screen must load the agreement page in its web
        // view.
        register.findViewById(R.id.register_tv_protocol).performClick();
        Activity protocol = driver.follow();
        assertEquals("http://static.example/app/agreement/agreement.html",
                shadowOf((WebView) protocol.findViewById(R.id.register_protocol_web)).getLastLoadedUrl());
        type(register, R.id.register_et_mobile, "13900001111");
        // Clicking this row accepts the protocol. Without it, next only shows a dialog and asks
        // for no code, as the length test below shows.
        register.findViewById(R.id.register_ll).performClick();
        register.findViewById(R.id.register_btn_next).performClick();

        VerificationCodeActivity code = (VerificationCodeActivity) driver.follow();
        // The code screen masks the middle four digits: 13900001111 shows as 139xxxx1111.
        assertEquals("139xxxx1111", ((TextView) code.findViewById(R.id.verification_code_tv_mobile)).getText().toString());
        PasswordActivity password = enterCode(code, "13900001111");
        type(password, R.id.password_et_psw, "secret88");
        type(password, R.id.password_et_again_psw, "secret88");
        password.findViewById(R.id.password_btn_next).performClick();

        // After the password is set, the app goes back to login with a success toast and the new
        // mobile already filled in.
        LoginActivity again = (LoginActivity) driver.follow();
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13900001111", ((EditText) again.findViewById(LOGIN_FIRST)).getText().toString());
        Intent main = logIn(again, "13900001111", "secret88");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(BaseSp.getInstance().isLogin());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        LoginActivity login = studentLogin();
        login.findViewById(com.allenex.lib.login_module.R.id.login_tv_forget_psw).performClick();
        Activity forget = driver.follow();
        type(forget, R.id.forget_psw_et, "13800000001");
        forget.findViewById(R.id.forget_psw_btn_next).performClick();

        PasswordActivity password = enterCode((VerificationCodeActivity) driver.follow(), "13800000001");
        // The reset flow's password screen labels its button with the confirm text instead of the
        // registration label.
        assertEquals("确认", ((TextView) password.findViewById(R.id.password_btn_next)).getText().toString());
        type(password, R.id.password_et_psw, "newpass1");
        type(password, R.id.password_et_again_psw, "newpass1");
        password.findViewById(R.id.password_btn_next).performClick();

        LoginActivity again = (LoginActivity) driver.follow();
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        // After the reset the old password is refused, and only the new one logs in.
        assertEquals("账号或密码错误", refusedLogin(again, "13800000001", "123456"));
        Intent main = logIn(again, "13800000001", "newpass1");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void registeredMobileIsOfferedTheLoginInsteadOfACode() {
        // Opens the register screen through the router, without passing through login.
        RouterUtils.goRegister();
        RegisterActivity register = (RegisterActivity) driver.follow();
        type(register, R.id.register_et_mobile, "13800000001");
        register.findViewById(R.id.register_ll).performClick();
        register.findViewById(R.id.register_btn_next).performClick();
        // Whether the mobile is already registered is asked of the server asynchronously, so the
        // test waits for the dialog.
        AppDriver.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("手机号已注册，是否立即登录？", ((TextView) dialog.findViewById(com.allenex.lib.base_module.R.id.dialog_title_tv)).getText().toString());
        // The left button goes to login with the mobile filled in, and the server issued no code
        // for that number.
        dialog.findViewById(com.allenex.lib.base_module.R.id.dialog_left_tv).performClick();
        LoginActivity login = (LoginActivity) driver.follow();
        assertEquals("13800000001", ((EditText) login.findViewById(LOGIN_FIRST)).getText().toString());
        synchronized (server.store()) {
            assertNull(server.store().area("register").getJSONObject("codes").get("13800000001"));
        }
    }

    @Test
    public void nextNeedsAMobileOfOneAndTenDigits() {
        RouterUtils.goRegister();
        RegisterActivity register = (RegisterActivity) driver.follow();
        TextView next = register.findViewById(R.id.register_btn_next);

        // Trace: 10 digits is disabled, 11 digits starting with 2 is disabled, and 13900001111 is
        // enabled. Shortening it again disables the button, so the check runs on every change.
        type(register, R.id.register_et_mobile, "1390000111");
        assertFalse(next.isEnabled());
        type(register, R.id.register_et_mobile, "23900001111");
        assertFalse(next.isEnabled());
        type(register, R.id.register_et_mobile, "13900001111");
        assertTrue(next.isEnabled());
        type(register, R.id.register_et_mobile, "1390000111");
        assertFalse(next.isEnabled());

        // without the protocol accepted no code is asked for
        type(register, R.id.register_et_mobile, "13900001111");
        next.performClick();
        // With the protocol not accepted, the click shows a dialog instead of asking for a code.
        // After dismissing it with the left button, the register area still holds no code at all.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.allenex.lib.base_module.R.id.dialog_left_tv).performClick();
        synchronized (server.store()) {
            assertTrue(server.store().area("register").getJSONObject("codes").isEmpty());
        }
    }

    @Test
    public void passwordsMustBeFourToTwentyAlikeAndFollowAVerifiedCode() {
        // Opens the password screen directly with only a mobile extra, so the server never
        // verified a code for this number.
        PasswordActivity password = driver.start(PasswordActivity.class,
                new Intent(AppDriver.app(), PasswordActivity.class).putExtra("mobile", "13900002222"));
        TextView next = password.findViewById(R.id.password_btn_next);
        TextView warning = password.findViewById(R.id.password_code_tv_warning);

        // With three characters the button stays disabled, yet a click still shows the length
        // warning.
        type(password, R.id.password_et_psw, "abc");
        type(password, R.id.password_et_again_psw, "abc");
        assertFalse(next.isEnabled());
        next.performClick();
        assertEquals("密码须为4-20位字符", warning.getText().toString());

        type(password, R.id.password_et_psw, "abcd");
        type(password, R.id.password_et_again_psw, "abce");
        // Four characters in each field is enough to enable the button; the mismatch is reported
        // only on click.
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals("两次输入的密码不一致", warning.getText().toString());

        // Twenty-one characters raise this warning as soon as they are typed, without any click.
        type(password, R.id.password_et_psw, "abcdefghijklmnopqrstu");
        assertEquals("密码不能超过20位", warning.getText().toString());

        // the server registers no one whose code was not verified
        type(password, R.id.password_et_psw, "abcd");
        type(password, R.id.password_et_again_psw, "abcd");
        next.performClick();
        // The server's refusal arrives asynchronously. Once its message shows, no student account
        // exists for the mobile.
        AppDriver.waitFor("the server's answer", () -> "请先验证手机号".equals(warning.getText().toString()));
        synchronized (server.store()) {
            assertNull(Accounts.of(server.store()).findStudentByAccount("13900002222"));
        }
    }
}
