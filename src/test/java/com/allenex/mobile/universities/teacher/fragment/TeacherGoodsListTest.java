/*
 * Checks the teacher's course tab end to end. Opening a card's menu stores that card's class in
 * BaseSp, and a goods card and a plan card are distinguished by isTeacherCcPlan. Each menu entry
 * starts its screen with extras taken from those stored values.
 */
package com.allenex.mobile.universities.teacher.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.allenex.host.AppTest;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.mobile.universities.teacher.TeacherScreens;
import com.allenex.mobile.universities.teacher.configure_task.ClassConfigureTaskActivity;
import com.allenex.mobile.universities.teacher.main.MainActivity;
import com.allenex.mobile.universities.teacher.sign.SignListHistoryActivity;
import com.allenex.mobile.universities.teacher.test.TestActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TeacherGoodsListTest extends AppTest {

    @Test
    public void aCardStoresItsClassAndItsMenuOpensTheClassScreens() {
        MainActivity main = TeacherScreens.loginToMain(driver);
        // The course list is the fragment tagged "0" on the teacher main.
        View list = main.getSupportFragmentManager().findFragmentByTag("0").getView();
        StudentScreens.waitForText(list, "大学英语（一）1班");
        // A goods card lists its class names each followed by two spaces, hence the trailing
        // spaces in the expected texts.
        assertTrue(StudentScreens.texts(list).containsAll(Arrays.asList("示范大学", "高等数学", "数学1班  数学2班  ", "英语1班  ")));

        // The card is stored in BaseSp as soon as its menu opens, before any entry is chosen.
        Dialog menu = TeacherScreens.openCourseMenu(main, "高等数学");
        BaseSp sp = BaseSp.getInstance();
        assertEquals("301", sp.getGoodsId());
        assertEquals("高等数学", sp.getGoodsName());
        assertEquals("601", sp.getClassGoodsId());
        assertFalse(sp.isTeacherCcPlan());
        // The menu shows exactly these four entries, in this order.
        assertEquals(Arrays.asList("作业", "测试", "签到", "课程"), StudentScreens.texts(TeacherScreens.root(menu)));
        StudentScreens.click(TeacherScreens.root(menu), "测试");
        Intent tests = StudentScreens.started();
        assertEquals(TestActivity.class.getName(), tests.getComponent().getClassName());
        assertEquals("301", tests.getStringExtra("goodsId"));
        // The intent's goodsId and teacherClassGoodsId equal the values the card stored, "301" and
        // "601".
        assertEquals("601", tests.getStringExtra("teacherClassGoodsId"));
        // Choosing an entry dismisses the menu.
        assertFalse(menu.isShowing());

        Dialog planMenu = TeacherScreens.openCourseMenu(main, "大学英语（一）1班");
        assertEquals("401", sp.getTeacherCcPlanId());
        assertEquals("701", sp.getTeacherClassCcId());
        // A plan card overwrites goodsName with its own name, so goods and plan share that field.
        assertEquals("大学英语（一）1班", sp.getGoodsName());
        assertTrue(sp.isTeacherCcPlan());
        StudentScreens.click(TeacherScreens.root(planMenu), "签到");
        Intent signs = StudentScreens.started();
        assertEquals(SignListHistoryActivity.class.getName(), signs.getComponent().getClassName());
        assertEquals("701", signs.getStringExtra("teacherClassCcId"));

        // The previous menu was dismissed, so it is opened again before "作业" is chosen.
        StudentScreens.click(TeacherScreens.root(TeacherScreens.openCourseMenu(main, "大学英语（一）1班")), "作业");
        Intent homework = StudentScreens.started();
        assertEquals(ClassConfigureTaskActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("701", homework.getStringExtra("teacherClassCcId"));
    }
}
