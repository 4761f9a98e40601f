/*
 * Runs one launch from end to end: resets the server to its seed data, grants storage, starts the
 * chosen welcome activity, follows the first activity it starts, then saves and prints that
 * screen. The app comes from the app system property, and any value other than teacher runs the
 * student app. Native graphics mode makes drawing produce real pixels for the saved picture.
 */
package com.allenex.host;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts one app the way Android does (its application, then its launcher activity) against the
 * stand-in server and follows it to the first screen that waits for the user; prints that screen
 * and its visible texts and saves a picture of it. Not a test: run it with
 * {@code mvn test -Dtest=AppRunner -Dapp=student} (or {@code -Dapp=teacher}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    private final AppDriver driver = new AppDriver();

    @Test
    public void run() throws Exception {
        String app = System.getProperty("app", "student");
        AppDriver.server();
        AppDriver.grantPermissions();
        Class<? extends Activity> launcher = "teacher".equals(app)
                ? com.allenex.mobile.universities.teacher.WelcomeActivity.class
                : com.allenex.mobile.universities.WelcomeActivity.class;
        Activity screen = driver.start(launcher);
        System.out.println("[runner] " + app + " app started: " + screen.getClass().getName());
        screen = driver.follow();
        File png = new File("target/runner-" + app + ".png");
        AppDriver.savePng(screen, png);
        System.out.println("[runner] reached " + screen.getClass().getName());
        System.out.println("[runner] texts " + AppDriver.visibleTexts(screen));
        System.out.println("[runner] picture " + png.getAbsolutePath());
    }

    /**
     * The same teardown as AppTest, so running this beside the tests leaves no static state
     * behind.
     */
    @After
    public void tearDown() {
        driver.finishAll();
        AppDriver.resetStatics();
    }
}
