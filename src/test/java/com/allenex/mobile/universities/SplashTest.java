package com.allenex.mobile.universities;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.login_module.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class SplashTest extends AppTest {

    @Test
    public void leavingTheSplashDuringItsWaitStillLeadsOnOnReturn() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        splash.pause().stop();
        splash.restart().start().resume();
        try {
            assertEquals(LoginActivity.class, driver.follow().getClass());
        } finally {
            splash.pause().stop().destroy();
        }
    }
}
