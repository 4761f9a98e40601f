/*
 * Opens the teacher's course catalogue from a goods card and from a class-plan card, expanding a
 * chapter and tapping a lecture in each. It checks the extras of the player intent for both cases.
 * Only the goods lecture is actually started in the player and waited on until it plays.
 */
package com.allenex.mobile.universities.teacher.course;

import android.content.Intent;

import com.allenex.host.AppTest;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.wycplayer_module.LectureTest;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.mobile.universities.teacher.TeacherScreens;
import com.allenex.mobile.universities.teacher.main.MainActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CourseListTest extends AppTest {

    @Test
    public void theCataloguesOfAGoodsSubjectAndOfAClassPlanOpenTheirLecturesInThePlayer() {
        MainActivity main = TeacherScreens.loginToMain(driver);
        // Opens the goods card's menu and chooses "课程".
        StudentScreens.click(TeacherScreens.root(TeacherScreens.openCourseMenu(main, "高等数学")), "课程");
        CourseListActivity goods = (CourseListActivity) driver.follow();
        TeacherScreens.waitForText(goods, "第一章 函数与极限");
        assertTrue(StudentScreens.texts(goods).containsAll(Arrays.asList("高等数学", "第二章 导数与微分")));
        // Sections stay hidden until their chapter is tapped, so the first tap expands the chapter
        // and the second picks the lecture.
        assertFalse(StudentScreens.texts(goods).contains("1.1 函数的概念"));
        StudentScreens.click(goods, "第一章 函数与极限");
        StudentScreens.click(goods, "1.1 函数的概念");
        // The player intent is read from what the app sent; the test launches it itself after
        // checking the extras.
        Intent lecture = StudentScreens.started();
        assertEquals(PlayerActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals("301", lecture.getStringExtra("goodsId"));
        assertEquals("高等数学", lecture.getStringExtra("goodsName"));
        assertEquals("100", lecture.getStringExtra("cwCourseId"));
        assertEquals("L101", lecture.getStringExtra("lectureId"));
        // The network is switched on before the player starts, so the lecture can load and play.
        LectureTest.onNetwork(true);
        LectureTest.waitPlaying(driver.start(PlayerActivity.class, lecture), "L101");

        // The same main activity is reused to open the second card's menu.
        StudentScreens.click(TeacherScreens.root(TeacherScreens.openCourseMenu(main, "大学英语（一）1班")), "课程");
        CourseListActivity plan = (CourseListActivity) driver.follow();
        TeacherScreens.waitForText(plan, "Unit 1 Campus Life");
        assertTrue(StudentScreens.texts(plan).contains("大学英语（一）1班"));
        StudentScreens.click(plan, "Unit 2 Friendship");
        StudentScreens.click(plan, "Writing: A Letter");
        Intent planLecture = StudentScreens.started();
        assertEquals(PlayerActivity.class.getName(), planLecture.getComponent().getClassName());
        // For a plan, cwCourseId carries the plan id 401 and the name travels as ccPlanName,
        // unlike the goods case, which sends goodsId and goodsName.
        assertEquals("401", planLecture.getStringExtra("cwCourseId"));
        assertEquals("大学英语（一）1班", planLecture.getStringExtra("ccPlanName"));
        assertEquals("L203", planLecture.getStringExtra("lectureId"));
        // Only the plan lecture is asserted to send isNewType as true.
        assertTrue(planLecture.getBooleanExtra("isNewType", false));
    }
}
