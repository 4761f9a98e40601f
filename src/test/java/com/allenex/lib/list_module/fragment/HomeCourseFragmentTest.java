/*
 * Tests what a tap on the courses tab stores before opening the course home, for a purchased
 * course and for a class plan. It checks the extras of the started intent and the values left in
 * BaseSp. The server flag isDrag is set before login so it can be seen carried into the player
 * setting.
 */
package com.allenex.lib.list_module.fragment;

import android.content.Intent;
import android.view.View;

import com.allenex.host.AppTest;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.course.CourseHomeActivity;
import com.allenex.lib.list_module.utils.Const;
import com.allenex.mobile.universities.main.MainActivity;

import org.junit.Test;

import stub.server.Accounts;

import static com.allenex.lib.list_module.StudentScreens.click;
import static com.allenex.lib.list_module.StudentScreens.loginToMain;
import static com.allenex.lib.list_module.StudentScreens.started;
import static com.allenex.lib.list_module.StudentScreens.tab;
import static com.allenex.lib.list_module.StudentScreens.texts;
import static com.allenex.lib.list_module.StudentScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeCourseFragmentTest extends AppTest {

    @Test
    public void aTapMakesTheCourseCurrentAndOpensItsHome() {
        synchronized (server.store()) {
            // Set before login so the account the app receives already has it; checked below as
            // getPlayerIsDrag.
            Accounts.of(server.store()).findById(10001).put("isDrag", 1);
        }
        MainActivity main = loginToMain(driver, "zhangsan", "123456");
        View courses = ((HomeCourseFragment) tab(main, 1)).getView();
        waitForText(courses, "大学英语 1班");
        assertTrue(texts(courses).containsAll(java.util.Arrays.asList("示范大学", "高等数学", "高等数学 1班", "班主任：王老师")));

        click(courses, "高等数学");
        // One BaseSp instance is read after both taps, so the second set of checks shows what the
        // plan tap overwrote.
        BaseSp sp = BaseSp.getInstance();
        // The intent is only read here, not launched, so the courses view is still the one tapped
        // next.
        Intent goodsHome = started();
        assertEquals(CourseHomeActivity.class.getName(), goodsHome.getComponent().getClassName());
        assertEquals("301", goodsHome.getStringExtra(Const.EXTRA_GOODS_ID));
        assertEquals("高等数学", goodsHome.getStringExtra(Const.EXTRA_GOODS_NAME));
        // A goods tap sets the goods flag and stores the goods id, its name and the user goods id.
        assertTrue(sp.isGoodsId());
        assertEquals("301", sp.getGoodsId());
        assertEquals("高等数学", sp.getGoodsName());
        assertEquals("5001", sp.getUserGoodsId());
        assertTrue(sp.getPlayerIsDrag());

        click(courses, "大学英语 1班");
        Intent planHome = started();
        assertEquals("CP200", planHome.getStringExtra(Const.EXTRA_CCPLAN_ID));
        assertEquals("大学英语 1班", planHome.getStringExtra(Const.EXTRA_CCPLAN_NAME));
        // A plan tap clears the goods flag, stores the user plan id and puts the plan name in the
        // goods name slot.
        assertFalse(sp.isGoodsId());
        assertEquals("6002", sp.getUserPlanId());
        assertEquals("大学英语 1班", sp.getGoodsName());
    }
}
