package com.allenex.mobile.universities.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.allenex.host.AppDriver;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.mobile.universities.teacher.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the teacher tests share: logging the seeded teacher in to the teacher main, the tabs, the
 * menu dialog of a course card, and the sessions a test opens as the app would open them (the
 * generic finding and tapping of texts is StudentScreens').
 */
public final class TeacherScreens {
    public static final String LOGIN = "wanglaoshi";
    public static final String PASSWORD = "teacher123";

    private TeacherScreens() {
    }

    /**
     * Logs the teacher in on the teacher login screen and opens the teacher main it goes to.
     */
    public static MainActivity loginToMain(AppDriver driver) {
        LoginActivity login = driver.start(LoginActivity.class, new Intent(AppDriver.app(), LoginActivity.class).putExtra("type", 2));
        return login(driver, login);
    }

    /**
     * Fills in and submits the teacher's account on a login screen, and opens the screen it goes to.
     */
    public static MainActivity login(AppDriver driver, LoginActivity login) {
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_first)).setText(LOGIN);
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_second)).setText(PASSWORD);
        login.findViewById(com.allenex.lib.login_module.R.id.login_btn_submit).performClick();
        return (MainActivity) driver.follow();
    }

    /**
     * Taps a tab of the bottom bar and returns its fragment once it shows.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(position).performClick();
        Fragment[] fragment = new Fragment[1];
        AppDriver.waitFor("tab " + position, () -> (fragment[0] = main.getSupportFragmentManager().findFragmentByTag("" + position)) != null
                && fragment[0].isVisible());
        return (T) fragment[0];
    }

    /**
     * Taps the course card showing the name and returns the menu dialog it opens.
     */
    public static Dialog openCourseMenu(MainActivity main, String courseName) {
        Fragment courses = main.getSupportFragmentManager().findFragmentByTag("0");
        StudentScreens.click(courses.getView(), courseName);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.waitFor("the course menu", dialog::isShowing);
        return dialog;
    }

    /**
     * Waits until the text shows on the screen.
     */
    public static void waitForText(android.app.Activity activity, String text) {
        StudentScreens.waitForText(activity.getWindow().getDecorView(), text);
    }

    public static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }
}
