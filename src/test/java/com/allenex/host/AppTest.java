/*
 * Gives each test its own driver and puts the server in its seed state before the test runs.
 * Afterwards it finishes the test's activities before clearing static state.
 */
package com.allenex.host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Base of the tests that run the app: a fresh application (BaseApplication, as the manifest
 * names it), the stand-in server on its seed data, storage permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final AppDriver driver = new AppDriver();
    protected StubServer server;

    @Before
    public void startApp() {
        server = AppDriver.server();
        AppDriver.grantPermissions();
    }

    @After
    public void stopApp() {
        driver.finishAll();
        // Activities are finished first, so none is still running when the statics are cleared.
        AppDriver.resetStatics();
    }
}
