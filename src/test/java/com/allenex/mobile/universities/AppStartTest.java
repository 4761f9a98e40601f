/*
 * Starts each of the two splash activities and follows to the login screen it opens. The student
 * splash shows third-party login and registration and leaves the teacher flag false, while the
 * teacher splash shows the teacher header instead and sets the flag.
 */
package com.allenex.mobile.universities;

import android.app.Activity;
import android.view.View;

import com.allenex.host.AppTest;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.lib.login_module.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void studentAppLoggedOutGoesFromSplashToStudentLogin() {
        driver.start(WelcomeActivity.class);
        Activity login = driver.follow();

        assertTrue(login instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.login_third_ll).isShown());
        assertTrue(login.findViewById(R.id.login_tv_register).isShown());
        // The teacher header is checked through its own visibility, GONE, because isShown would
        // also be false if only a parent were hidden.
        assertEquals(View.GONE, login.findViewById(R.id.login_teacher_head_rl).getVisibility());
        assertFalse(BaseSp.getInstance().isTeacherIn());
    }

    @Test
    public void teacherAppGoesFromSplashToTeacherLogin() {
        driver.start(com.allenex.mobile.universities.teacher.WelcomeActivity.class);
        Activity login = driver.follow();

        assertTrue(login instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.login_teacher_head_rl).isShown());
        assertFalse(login.findViewById(R.id.login_third_ll).isShown());
        assertTrue(BaseSp.getInstance().isTeacherIn());
    }
}
