/*
 * Checks that the splash screen's delayed move to the login survives the activity leaving and
 * returning to the foreground. It also checks that returning after the login has already been
 * started does not start it a second time. The second test runs RxJava's computation work on a
 * TestScheduler and advances it two seconds on each poll, so the splash delay passes only when the
 * test says so.
 */
package com.allenex.mobile.universities;

import android.content.Intent;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.login_module.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SplashTest extends AppTest {

    @Test
    public void leavingTheSplashDuringItsWaitStillLeadsOnOnReturn() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The splash is stopped and restarted during its wait and must still lead to the login.
        // The finally block destroys it so that no pending work outlives the test.
        splash.pause().stop();
        splash.restart().start().resume();
        try {
            assertEquals(LoginActivity.class, driver.follow().getClass());
        } finally {
            splash.pause().stop().destroy();
        }
    }

    @Test
    public void backingOutOfTheLoginItLedToDoesNotOpenTheLoginAgain() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        try {
            Intent[] login = new Intent[1];
            // Each poll moves the test clock 2 s and takes the next started intent. The
            // one-element array holds it because a lambda can only assign through an effectively
            // final reference.
            AppDriver.waitFor("the login", () -> {
                clock.advanceTimeBy(2, TimeUnit.SECONDS);
                return (login[0] = AppDriver.nextStarted()) != null;
            });
            assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
            splash.pause().stop();
            splash.restart().start().resume();
            // For about one real second after the return, the clock keeps advancing, and no
            // further intent may be started in that time.
            long end = System.currentTimeMillis() + 1000;
            AppDriver.waitFor("a second", () -> {
                clock.advanceTimeBy(2, TimeUnit.SECONDS);
                return System.currentTimeMillis() > end;
            });
            assertNull(AppDriver.nextStarted());
        } finally {
            splash.pause().stop().destroy();
        }
    }
}
