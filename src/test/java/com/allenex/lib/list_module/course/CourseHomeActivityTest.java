/*
 * Tests the course home screen for a purchased course and for class plans, each opened by tapping
 * its name on the courses tab. open() logs in only on its first call in a test and keeps the
 * courses fragment. A second call therefore goes back to the same tab and taps another entry. Each
 * path ends in the player or the exam paper, checked through the StudentScreens follow helpers.
 */
package com.allenex.lib.list_module.course;

import android.support.v4.view.ViewPager;

import com.allenex.host.AppTest;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.fragment.HomeCourseFragment;
import com.allenex.mobile.universities.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.allenex.lib.list_module.StudentScreens.click;
import static com.allenex.lib.list_module.StudentScreens.followToLecture;
import static com.allenex.lib.list_module.StudentScreens.followToPaper;
import static com.allenex.lib.list_module.StudentScreens.loginToMain;
import static com.allenex.lib.list_module.StudentScreens.tab;
import static com.allenex.lib.list_module.StudentScreens.texts;
import static com.allenex.lib.list_module.StudentScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@Config(qualifiers = "w360dp-h1400dp")
public class CourseHomeActivityTest extends AppTest {

    private HomeCourseFragment courses;

    private CourseHomeActivity open(String course) {
        // JUnit makes a new instance for each test, so this check shares one login only within a
        // single test.
        if (courses == null) {
            MainActivity main = loginToMain(driver, "zhangsan", "123456");
            courses = tab(main, 1);
        }
        click(courses.getView(), course);
        return (CourseHomeActivity) driver.follow();
    }

    @Test
    public void goodsCourseOpensItsLecturesAndItsChapterPractice() {
        CourseHomeActivity home = open("高等数学");
        waitForText(home.getWindow().getDecorView(), "第二章 导数与微分");
        // Tapping the chapter shows its sections, which makes the section tap next possible.
        click(home, "第一章 函数与极限");
        click(home, "1.1 函数的概念");
        assertEquals("1.1 函数的概念", followToLecture(driver, "L101"));

        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        click(home, "第一章 章节练习");
        // The paper's title and its question count of 5.
        assertEquals(Arrays.asList("第一章 章节练习", "5"), followToPaper(driver));
    }

    @Test
    public void classPlansOpenTheirLecturesByChapterOrInOneList() {
        CourseHomeActivity home = open("大学英语 1班");
        waitForText(home.getWindow().getDecorView(), "Unit 2 Friendship");
        // A unit's lectures stay hidden until the unit is tapped.
        assertFalse(texts(home).contains("Listening: A New Start"));
        click(home, "Unit 1 Campus Life");
        click(home, "Listening: A New Start");
        assertEquals("Listening: A New Start", followToLecture(driver, "L201"));

        // A second plan opened from the same courses fragment; its lectures show directly, with no
        // unit tap first.
        home = open("思想道德与法治 2班");
        click(home, "第二讲 坚定理想信念");
        assertEquals("第二讲 坚定理想信念", followToLecture(driver, "L302"));
    }
}
