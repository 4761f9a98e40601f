/*
 * Helpers shared by the teacher tests. They log the seeded teacher in through the login screen in
 * teacher mode and switch the teacher main's bottom tabs by fragment tag. They also open a course
 * card's menu dialog, read the report screen's grid cells and ring progress, and press the
 * toolbar's back arrow. Searching for and tapping texts is delegated to StudentScreens, and waits
 * go through AppDriver.waitFor.
 */
package com.allenex.mobile.universities.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.EditText;

import com.allenex.host.AppDriver;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.lib.list_module.widgets.TasksCompletedView;
import com.allenex.mobile.universities.teacher.main.MainActivity;
import com.allenex.mobile.universities.teacher.report.PaperReportActivity;
import com.allenex.mobile.universities.teacher.test.TestActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the teacher tests share: logging the seeded teacher in to the teacher main, the tabs, the
 * menu dialog of a course card, and the sessions a test opens as the app would open them (the
 * generic finding and tapping of texts is StudentScreens').
 */
public final class TeacherScreens {
    /**
     * The seeded teacher account; the stub server must accept these credentials.
     */
    public static final String LOGIN = "wanglaoshi";
    public static final String PASSWORD = "teacher123";

    private TeacherScreens() {
    }

    /**
     * Logs the teacher in on the teacher login screen and opens the teacher main it goes to.
     */
    public static MainActivity loginToMain(AppDriver driver) {
        // The "type" extra 2 selects the teacher login; TeacherMainTest asserts that the welcome
        // screen passes the same value.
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
        // The cast fails if the login leads anywhere but the teacher main.
        return (MainActivity) driver.follow();
    }

    /**
     * Taps a tab of the bottom bar and returns its fragment once it shows.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(position).performClick();
        // A one-element array lets the lambda store the fragment it found, because captured locals
        // must be effectively final.
        Fragment[] fragment = new Fragment[1];
        // Tabs are tagged with their position as a string ("0", "1", ...); the code waits for both
        // the tag and visibility because the fragment transaction completes after the click.
        AppDriver.waitFor("tab " + position, () -> (fragment[0] = main.getSupportFragmentManager().findFragmentByTag("" + position)) != null
                && fragment[0].isVisible());
        return (T) fragment[0];
    }

    /**
     * Taps the course card showing the name and returns the menu dialog it opens.
     */
    public static Dialog openCourseMenu(MainActivity main, String courseName) {
        // The course list is the fragment tagged "0", so this expects the course tab to have been
        // shown.
        Fragment courses = main.getSupportFragmentManager().findFragmentByTag("0");
        StudentScreens.click(courses.getView(), courseName);
        // The latest dialog is taken straight after the tap; the wait then polls that dialog until
        // it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.waitFor("the course menu", dialog::isShowing);
        return dialog;
    }

    /**
     * Waits until the text shows on the screen.
     */
    public static void waitForText(Activity activity, String text) {
        StudentScreens.waitForText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Reads the ring's private field mProgress by reflection; if the field is renamed, the lookup
     * fails and is rethrown as IllegalStateException.
     */
    public static int progress(TasksCompletedView ring) {
        try {
            java.lang.reflect.Field field = TasksCompletedView.class.getDeclaredField("mProgress");
            field.setAccessible(true);
            return field.getInt(ring);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The report cells of the report's sections, in order: "第N题", rate and ring. */
    public static List<View> cells(PaperReportActivity report) {
        List<View> cells = new ArrayList<>();
        // Each child of R.id.main is a section; children without a grid_view are skipped, and the
        // cells of every grid are gathered in screen order.
        ViewGroup main = report.findViewById(R.id.main);
        for (int i = 0; i < main.getChildCount(); i++) {
            GridView grid = main.getChildAt(i).findViewById(R.id.grid_view);
            if (grid != null) {
                for (int j = 0; j < grid.getChildCount(); j++) {
                    // Only the grid's current child views are collected, that is, the cells it has
                    // laid out.
                    cells.add(grid.getChildAt(j));
                }
            }
        }
        return cells;
    }

    public static String rate(View cell) {
        return ((TextView) cell.findViewById(R.id.task_report_round_view_rate)).getText().toString();
    }

    /**
     * Returns the ring's mProgress value for one cell.
     */
    public static int ring(View cell) {
        return progress((TasksCompletedView) cell.findViewById(R.id.task_report_round_view_task));
    }

    /**
     * Runs the whole path from login to menu entry "测试", and waits until the first test is listed
     * before returning.
     */
    public static TestActivity openTests(AppDriver driver) {
        MainActivity main = TeacherScreens.loginToMain(driver);
        StudentScreens.click(TeacherScreens.root(TeacherScreens.openCourseMenu(main, "高等数学")), "测试");
        TestActivity tests = (TestActivity) driver.follow();
        TeacherScreens.waitForText(tests, "第一单元测试");
        return tests;
    }

    /** Taps the back arrow of the screen's toolbar. */
    public static void back(Activity activity) {
        ViewGroup toolbar = activity.findViewById(com.allenex.lib.base_module.R.id.base_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation arrow is an ImageButton child; every ImageButton child
            // directly under the toolbar is clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * The dialog's decor view is the root that the text search and tap helpers walk.
     */
    public static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }
}
