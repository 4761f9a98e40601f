package com.allenex.lib.list_module.fragment;

import android.content.Intent;
import android.view.View;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.mobile.universities.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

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
import static com.allenex.lib.list_module.StudentScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h1400dp")
public class HomePageFragmentTest extends AppTest {

    private View openTasks() {
        MainActivity main = loginToMain(driver, "zhangsan", "123456");
        View tasks = ((HomePageFragment) tab(main, 0)).getView();
        waitForText(tasks, "Unit 1 课后作业");
        return tasks;
    }

    @Test
    public void homeworkOpensTheExamWithTheTaskAndALectureOpensThePlayer() {
        View tasks = openTasks();
        Map<String, Object> exam = recordExamSession();
        routeOutside("/exam/exam_activity", "/player/player_activity");

        click(tasks, "Unit 1 课后作业");
        Intent examScreen = started();
        assertEquals("/exam/exam_activity", outsidePath(examScreen));
        assertEquals("Unit 1 课后作业", examScreen.getStringExtra("title"));
        assertEquals("6001", exam.get("UserPlanId"));
        assertEquals("9201", exam.get("PaperId"));
        assertEquals("7101", exam.get("TaskId"));
        assertEquals("2", exam.get("PaperUsed"));
        assertEquals("2", exam.get("ShowType"));
        assertEquals(1800L, exam.get("TimeLimit"));
        assertEquals(true, exam.get("QuestionShowAnalysisButton"));
        assertEquals(true, exam.get("ReportShowAnalysis"));

        click(tasks, "1.1 Saying hello");
        Intent player = started();
        assertEquals("/player/player_activity", outsidePath(player));
        assertEquals("401", player.getStringExtra("cwCourseId"));
        assertEquals("大学英语（一）1班", player.getStringExtra("ccPlanName"));
        assertEquals("9101", player.getStringExtra("lectureId"));
        assertTrue(player.getBooleanExtra("isNewType", false));
        assertTrue(texts(tasks).containsAll(java.util.Arrays.asList("重点", "已听 10:00 / 15:00")));
    }

    @Test
    public void signInsOpenOnlyWhileOpenAndAnExpiredTestDoesNotOpen() {
        View tasks = openTasks();
        Map<String, Object> exam = recordExamSession();
        routeOutside("/exam/exam_activity", "/sign/student_sign_activity");
        assertTrue(texts(tasks).containsAll(java.util.Arrays.asList("作业", "测试", "签到进行中", "签到未开始", "签到已结束")));

        click(tasks, "高数期中测试");
        waitForToast("该测试已过期");
        assertTrue(exam.isEmpty());
        assertNull(AppDriver.nextStarted());

        click(tasks, "周四 23:59 截止");
        Intent goodsSign = started();
        assertEquals("/sign/student_sign_activity", outsidePath(goodsSign));
        assertEquals("301", goodsSign.getStringExtra("goodsId"));
        assertEquals("7201", goodsSign.getStringExtra("teacherSignId"));
        assertEquals("k7201", goodsSign.getStringExtra("key"));
        assertEquals(epochMillis(2099, 12, 31), goodsSign.getLongExtra("seconds", 0));

        click(tasks, "周三 23:59 截止");
        Intent planSign = started();
        assertEquals("/sign/student_sign_activity", outsidePath(planSign));
        assertEquals("401", planSign.getStringExtra("ccPlanId"));
        assertEquals("7301", planSign.getStringExtra("ccCourseSignId"));
        assertEquals("k7301", planSign.getStringExtra("key"));
        assertEquals(epochMillis(2099, 12, 30), planSign.getLongExtra("seconds", 0));

        click(tasks, "签到未开始");
        waitForToast("签到未开始");
        click(tasks, "签到已结束");
        waitForToast("签到已结束");
        assertNull(AppDriver.nextStarted());
    }

    private static long epochMillis(int year, int month, int day) {
        return java.time.LocalDateTime.of(year, month, day, 23, 59).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
