package com.allenex.lib.list_module.fragment;

import android.content.Intent;
import android.view.View;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.mobile.universities.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.allenex.lib.list_module.StudentScreens.click;
import static com.allenex.lib.list_module.StudentScreens.followToLecture;
import static com.allenex.lib.list_module.StudentScreens.followToPaper;
import static com.allenex.lib.list_module.StudentScreens.loginToMain;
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
        waitForText(tasks, "第一单元作业");
        return tasks;
    }

    @Test
    public void homeworkOpensItsPaperAndALectureOpensThePlayer() {
        View tasks = openTasks();
        assertTrue(texts(tasks).containsAll(Arrays.asList("共3题", "重点", "已听 00:00 / 00:30")));

        click(tasks, "第一单元作业");
        assertEquals(Arrays.asList("第一单元作业", "3"), followToPaper(driver));

        click(tasks, "Listening: A New Start");
        assertEquals("Listening: A New Start", followToLecture(driver, "L201"));
    }

    @Test
    public void signInsOpenOnlyWhileOpenAndAnExpiredTestDoesNotOpen() {
        View tasks = openTasks();
        routeOutside("/sign/student_sign_activity");
        assertTrue(texts(tasks).containsAll(Arrays.asList("作业", "测试", "签到进行中", "签到未开始", "签到已结束")));

        click(tasks, "高数期中测试");
        waitForToast("该测试已过期");
        assertNull(AppDriver.nextStarted());

        click(tasks, "周四 23:59 截止");
        Intent goodsSign = started();
        assertEquals(StudentScreens.Outside.class.getName(), goodsSign.getComponent().getClassName());
        assertEquals("301", goodsSign.getStringExtra("goodsId"));
        assertEquals("7201", goodsSign.getStringExtra("teacherSignId"));
        assertEquals("k7201", goodsSign.getStringExtra("key"));
        assertEquals(epochMillis(2099, 12, 31), goodsSign.getLongExtra("seconds", 0));

        click(tasks, "周三 23:59 截止");
        Intent planSign = started();
        assertEquals(StudentScreens.Outside.class.getName(), planSign.getComponent().getClassName());
        assertEquals("CP100", planSign.getStringExtra("ccPlanId"));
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
