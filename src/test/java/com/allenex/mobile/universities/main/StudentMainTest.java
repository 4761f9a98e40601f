/*
 * Logs the seeded student in and checks that the three bottom-bar tabs swap their fragments. Each
 * tab must show its own content while the other tabs' content is no longer shown.
 */
package com.allenex.mobile.universities.main;

import com.allenex.host.AppTest;
import com.allenex.lib.list_module.fragment.HomeCourseFragment;
import com.allenex.lib.list_module.fragment.HomePageFragment;
import com.allenex.lib.list_module.fragment.MineFragment;

import org.junit.Test;

import static com.allenex.lib.list_module.StudentScreens.loginToMain;
import static com.allenex.lib.list_module.StudentScreens.tab;
import static com.allenex.lib.list_module.StudentScreens.texts;
import static com.allenex.lib.list_module.StudentScreens.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StudentMainTest extends AppTest {

    @Test
    public void theBottomBarSwitchesBetweenTasksCoursesAndMine() {
        // Uses the shared student helper, which logs in through the login screen and returns the
        // main activity.
        MainActivity main = loginToMain(driver, "zhangsan", "123456");

        // Position 0 is the tasks tab; the helper taps the bar item and waits until the fragment
        // is visible.
        HomePageFragment tasks = tab(main, 0);
        waitForText(tasks.getView(), "第一单元作业");
        HomeCourseFragment courses = tab(main, 1);
        waitForText(courses.getView(), "高等数学");
        // Switching tabs hides the previous fragment instead of leaving it visible.
        assertFalse(tasks.isVisible());
        MineFragment mine = tab(main, 2);
        assertTrue(texts(mine.getView()).containsAll(java.util.Arrays.asList("张三", "示范大学")));
        // texts(main) lists only shown views, so the courses tab's content drops out once "mine"
        // is selected.
        assertFalse(texts(main).contains("高等数学"));
        tab(main, 0);
        // This is asserted right away with no wait, so the tasks fragment's content must still be
        // present when its tab is selected again.
        assertTrue(texts(main).contains("第一单元作业"));
    }
}
