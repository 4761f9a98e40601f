/*
 * Tests the task tab of the student main. Homework opens its paper and a lecture opens the player.
 * An expired test and an ended sign-in only show toasts, while an open sign-in takes a gesture.
 * The sign-in test first starts the teacher's live sign-in screen through the router, so the
 * student's gesture can be seen as the count on that still-open teacher screen.
 */
package com.allenex.lib.list_module.fragment;

import android.view.View;
import android.widget.TextView;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.signin_module.R;
import com.allenex.lib.signin_module.StudentLockActivity;
import com.allenex.lib.signin_module.TeacherStartSignActivity;
import com.allenex.lib.signin_module.view.Gestures;
import com.allenex.lib.signin_module.view.LockView;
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
import static com.allenex.lib.list_module.StudentScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h1400dp")
public class HomePageFragmentTest extends AppTest {

    /**
     * Waits for a known homework title, so the task list has loaded before callers read or tap it.
     */
    private View openTasks() {
        MainActivity main = loginToMain(driver, "zhangsan", "123456");
        View tasks = ((HomePageFragment) tab(main, 0)).getView();
        waitForText(tasks, "第一单元作业");
        return tasks;
    }

    @Test
    public void homeworkOpensItsPaperAndALectureOpensThePlayer() {
        View tasks = openTasks();
        // A task row's question count, its tag and the listened time of the lecture row.
        assertTrue(texts(tasks).containsAll(Arrays.asList("共3题", "重点", "已听 00:00 / 00:30")));

        click(tasks, "第一单元作业");
        assertEquals(Arrays.asList("第一单元作业", "3"), followToPaper(driver));

        click(tasks, "Listening: A New Start");
        assertEquals("Listening: A New Start", followToLecture(driver, "L201"));
    }

    @Test
    public void aSignInTheTeacherStartsOpensFromTheTaskTabAndTheGestureCountsAndAnExpiredTestDoesNotOpen() {
        // Set in BaseSp before goTeacherStartSign, so the teacher screen opens with this class
        // goods id in place.
        BaseSp.getInstance().setClassGoodsId("601");
        RouterUtils.goTeacherStartSign("12369");
        TeacherStartSignActivity live = (TeacherStartSignActivity) driver.follow();
        // The teacher screen has loaded its total of 15 people before the student logs in.
        waitForText(live.getWindow().getDecorView(), "总人数 15人");

        View tasks = openTasks();
        assertTrue(texts(tasks).containsAll(Arrays.asList("作业", "测试", "签到进行中", "签到已结束", "大学英语（一）1班")));
        click(tasks, "高数期中测试");
        waitForToast("该测试已过期");
        click(tasks, "签到已结束");
        waitForToast("签到已结束");
        // Neither the expired test nor the ended sign-in starts a screen.
        assertNull(AppDriver.nextStarted());

        click(tasks, "签到进行中");
        StudentLockActivity sign = (StudentLockActivity) driver.follow();
        assertEquals("签到", sign.getToolbarTitle().getText().toString());
        // Draws the pattern through lock points 1, 2, 3, 6 and 9; the success toast shows the
        // server accepted it.
        Gestures.draw((LockView) sign.findViewById(R.id.lockView), 1, 2, 3, 6, 9);
        waitForToast("签到成功");
        TextView count = live.findViewById(R.id.teacher_sign_count);
        // The teacher screen opened at the start is still alive, and its count goes to 1 after the
        // student's sign-in.
        AppDriver.waitFor("the teacher's count", () -> "1".equals(count.getText().toString()));
    }
}
