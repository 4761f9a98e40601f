package com.allenex.lib.list_module.course;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.allenex.host.AppTest;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.fragment.HomeCourseFragment;
import com.allenex.mobile.universities.main.MainActivity;

import org.junit.Test;

import java.util.Map;

import static com.allenex.lib.list_module.StudentScreens.click;
import static com.allenex.lib.list_module.StudentScreens.loginToMain;
import static com.allenex.lib.list_module.StudentScreens.outsidePath;
import static com.allenex.lib.list_module.StudentScreens.recordExamSession;
import static com.allenex.lib.list_module.StudentScreens.routeOutside;
import static com.allenex.lib.list_module.StudentScreens.started;
import static com.allenex.lib.list_module.StudentScreens.tab;
import static com.allenex.lib.list_module.StudentScreens.texts;
import static com.allenex.lib.list_module.StudentScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CourseHomeActivityTest extends AppTest {

    private CourseHomeActivity open(String course) {
        MainActivity main = loginToMain(driver, "zhangsan", "123456");
        HomeCourseFragment courses = tab(main, 1);
        click(courses.getView(), course);
        return (CourseHomeActivity) driver.follow();
    }

    @Test
    public void goodsCourseListsTheLastHeardCourseAndItsChapterPractice() {
        CourseHomeActivity home = open("高等数学");
        Map<String, Object> exam = recordExamSession();
        routeOutside("/player/player_activity", "/exam/exam_activity");

        click(home, "定积分的概念");
        Intent player = started();
        assertEquals("/player/player_activity", outsidePath(player));
        assertEquals("301", player.getStringExtra("goodsId"));
        assertEquals("高等数学", player.getStringExtra("goodsName"));
        assertEquals("7012", player.getStringExtra("cwCourseId"));
        assertEquals("90111", player.getStringExtra("lectureId"));
        assertFalse(player.getBooleanExtra("isNewType", false));

        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        click(home, "函数与极限 章节练习");
        Intent examScreen = started();
        assertEquals("/exam/exam_activity", outsidePath(examScreen));
        assertEquals("函数与极限 章节练习", examScreen.getStringExtra("title"));
        assertEquals("5001", exam.get("UserGoodsId"));
        assertEquals("9001", exam.get("PaperId"));
        assertEquals("3", exam.get("PaperUsed"));
        assertEquals("1", exam.get("ShowType"));
    }

    @Test
    public void classPlanListsChaptersThatOpenIntoLectures() {
        CourseHomeActivity home = open("大学英语（一）1班");
        routeOutside("/player/player_activity");
        waitForText(home.getWindow().getDecorView(), "Unit 2 Travel");
        assertFalse(texts(home).contains("1.1 Saying hello"));

        click(home, "Unit 1 Greetings");
        click(home, "1.1 Saying hello");
        Intent player = started();
        assertEquals("/player/player_activity", outsidePath(player));
        assertEquals("401", player.getStringExtra("cwCourseId"));
        assertEquals("大学英语（一）1班", player.getStringExtra("ccPlanName"));
        assertEquals("9101", player.getStringExtra("lectureId"));
        assertTrue(player.getBooleanExtra("isNewType", false));
    }
}
