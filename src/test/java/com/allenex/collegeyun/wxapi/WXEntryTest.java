/*
 * Tests WeChat sign-in from the login screen through to its result. Each test taps the WeChat
 * button, where the missing app only raises a toast. It then plays WeChat's reply by starting
 * WXEntryActivity and calling onResp with a SendAuth response, and checks what the app did next
 * against the server's seed data.
 */
package com.allenex.collegeyun.wxapi;

import android.content.Intent;
import android.widget.TextView;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.lib.login_module.R;
import com.allenex.lib.share_module.provider.ShareProvider;
import com.allenex.mobile.universities.WelcomeActivity;
import com.allenex.mobile.universities.main.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * No WeChat app is on this machine: the login screen says so, and the tests hand WXEntryActivity
 * the reply WeChat would send after the user signs in.
 */
public class WXEntryTest extends AppTest {

    /**
     * ShareProvider.INSTANCE outlives each test, so its API object and callback are cleared first;
     * with no API object, the button takes the not-installed path.
     */
    @Before
    public void noWeChatYet() {
        ShareProvider.INSTANCE.setIwxapi(null);
        ShareProvider.INSTANCE.setShareCallBack(null);
    }

    private LoginActivity tapWeChat(LoginActivity login) {
        login.findViewById(R.id.login_wechat_iv).performClick();
        assertEquals("您还未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        return login;
    }

    /**
     * A fresh WXEntryActivity takes each reply, and it must finish itself after handling it,
     * whether or not sign-in worked.
     */
    private void weChatReplies(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        WXEntryActivity entry = driver.start(WXEntryActivity.class);
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatSignInLogsTheBoundStudentIn() {
        driver.start(WelcomeActivity.class);
        tapWeChat((LoginActivity) driver.follow());

        weChatReplies(BaseResp.ErrCode.ERR_OK, "wx-code-zhangsan");
        // A one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity takes that intent off the queue.
        Intent[] next = new Intent[1];
        AppDriver.waitFor("the main", () -> (next[0] = AppDriver.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("10001", BaseSp.getInstance().getUserId());
    }

    @Test
    public void cancelledUsedOrUnboundWeChatSignInsLogNobodyIn() {
        // Starts the login screen directly with type 1, instead of going through the welcome
        // screen.
        LoginActivity login = tapWeChat(driver.start(LoginActivity.class,
                new Intent(AppDriver.app(), LoginActivity.class).putExtra("type", 1)));

        weChatReplies(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("您已取消微信登录", ShadowToast.getTextOfLatestToast());

        weChatReplies(BaseResp.ErrCode.ERR_OK, "wx-code-stranger");
        TextView warning = login.findViewById(R.id.login_tv_warning);
        AppDriver.waitFor("the warning", warning::isShown);
        assertEquals("该微信尚未绑定账号，请使用账号密码登录", warning.getText().toString());

        // The same code sent a second time is refused: a failure toast appears, no screen is
        // started and no user id is saved.
        weChatReplies(BaseResp.ErrCode.ERR_OK, "wx-code-stranger");
        AppDriver.waitFor("the refusal", () -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppDriver.nextStarted());
        assertTrue(BaseSp.getInstance().getUserId().isEmpty());
    }
}
