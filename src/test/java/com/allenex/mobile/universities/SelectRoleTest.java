/*
 * Covers the role screen, which asks for privacy consent before anything else. Accepting stores
 * the agreement, the student role opens LoginActivity with type 1, and handing a successful
 * login's result back finishes the role screen. Declining finishes the screen and leaves the
 * agreement false, so the next opening asks again. The links in the consent text open in the
 * in-app web view, and once consent is stored the teacher role starts the login with type 2.
 */
package com.allenex.mobile.universities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.collegeyun.R;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.login_module.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectRoleTest extends AppTest {

    /** The teacher's logout opens the role screen from the screen it is on. */
    private SelectRoleActivity openRoleScreen() {
        // A bare Activity built by Robolectric serves as the screen the router starts from, and
        // driver.follow returns the role screen it started.
        RouterUtils.goSelectRoleActivity(Robolectric.setupActivity(Activity.class));
        return (SelectRoleActivity) driver.follow();
    }

    private static Dialog consent() {
        // Asserts that the latest dialog is showing and is the consent dialog, recognised by its
        // text containing the policy title, and returns it so a button can be tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.home_dialog_agree_article_content_Tv)).getText().toString().contains("《隐私政策》"));
        return dialog;
    }

    @Test
    public void roleScreenAfterConsentOpensTheLoginAndClosesOnceLoggedIn() {
        SelectRoleActivity role = openRoleScreen();
        consent().findViewById(R.id.home_dialog_agree_article_accept_img).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BaseSp.getInstance().isAgree());

        role.findViewById(R.id.select_role_student).performClick();
        LoginActivity login = (LoginActivity) driver.follow();
        assertEquals(1, login.getIntent().getIntExtra("type", 0));
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_first)).setText("zhangsan");
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_second)).setText("123456");
        login.findViewById(com.allenex.lib.login_module.R.id.login_btn_submit).performClick();
        // The login activity finishes on success, so polling isFinishing waits for the server
        // reply.
        AppDriver.waitFor("the login to finish", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // The login's result is delivered to the role screen by hand through its shadow; with
        // RESULT_OK the role screen finishes.
        shadowOf(role).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(role.isFinishing());
    }

    @Test
    public void consentDeclinedClosesTheScreenAndIsAskedAgainItsLinksOpenInTheApp() {
        SelectRoleActivity role = openRoleScreen();
        TextView content = consent().findViewById(R.id.home_dialog_agree_article_content_Tv);
        // The consent text holds exactly two link spans. The second is clicked, and its URL must
        // be the page the in-app WebView loads.
        NoUnderLineUrlSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), NoUnderLineUrlSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content);
        WebViewActivity web = (WebViewActivity) driver.follow();
        assertEquals(links[1].getURL(), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        ShadowDialog.getLatestDialog().findViewById(R.id.home_dialog_agree_article_unaccept_img).performClick();
        assertTrue(role.isFinishing());
        assertFalse(BaseSp.getInstance().isAgree());
        // The latest dialog after declining is kept and dismissed; the next opening must then show
        // a different dialog object.
        Dialog declined = ShadowDialog.getLatestDialog();
        declined.dismiss();

        SelectRoleActivity again = openRoleScreen();
        Dialog asked = consent();
        assertNotSame(declined, asked);
        asked.findViewById(R.id.home_dialog_agree_article_accept_img).performClick();

        // With consent now stored, a third role screen opens without a showing dialog, and the
        // teacher role starts LoginActivity with type 2.
        openRoleScreen().findViewById(R.id.select_role_teacher).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent teacherLogin = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), teacherLogin.getComponent().getClassName());
        assertEquals(2, teacherLogin.getIntExtra("type", 0));
    }
}
