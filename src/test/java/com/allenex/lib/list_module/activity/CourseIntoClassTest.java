/*
 * Tests the join-class screen opened from the Mine tab. It covers a wrong invitation code, a right
 * one, and a class whose school asks for a profile the student has not filled. open() waits until
 * the name field is prefilled, so the screen's data has loaded before any submit. After a join,
 * the tests read BaseSp and the server store to see what the join wrote there.
 */
package com.allenex.lib.list_module.activity;

import android.view.View;
import android.widget.EditText;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.fragment.HomeCourseFragment;
import com.allenex.lib.list_module.fragment.MineFragment;
import com.allenex.mobile.universities.main.MainActivity;
import com.alribex.lib.userinfo_module.info.UserInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stub.server.Accounts;

import static com.allenex.lib.list_module.StudentScreens.click;
import static com.allenex.lib.list_module.StudentScreens.loginToMain;
import static com.allenex.lib.list_module.StudentScreens.tab;
import static com.allenex.lib.list_module.StudentScreens.waitForText;
import static com.allenex.lib.list_module.StudentScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h1400dp")
public class CourseIntoClassTest extends AppTest {

    /**
     * Kept from open() so the first test can switch to the courses tab of the same main screen
     * after the join screen has closed.
     */
    private MainActivity main;

    private CourseIntoClassActivity open() {
        main = loginToMain(driver, "zhangsan", "123456");
        click(((MineFragment) tab(main, 2)).getView(), "加入班级");
        CourseIntoClassActivity join = (CourseIntoClassActivity) driver.follow();
        // The prefilled name marks that the screen has loaded the account's data.
        AppDriver.waitFor("the name", () -> text(join, R.id.list_et_into_class_name).equals("张三"));
        return join;
    }

    private static String text(CourseIntoClassActivity join, int id) {
        return ((EditText) join.findViewById(id)).getText().toString();
    }

    /**
     * Only fills and taps; callers wait for the toast or follow the next screen themselves.
     */
    private static void submit(CourseIntoClassActivity join, String studentNum, String code) {
        ((EditText) join.findViewById(R.id.list_et_into_class_studentNum)).setText(studentNum);
        ((EditText) join.findViewById(R.id.list_et_into_class_code)).setText(code);
        join.findViewById(R.id.list_btn_into_class_submit).performClick();
    }

    @Test
    public void aWrongCodeGivesTheServerMessageAndARightOneJoinsTheClass() {
        CourseIntoClassActivity join = open();

        submit(join, "2024001", "NOPE");
        waitForToast("邀请码无效，请向老师确认");
        // The wrong code only shows the server's message, and the screen stays open for another
        // try.
        assertFalse(join.isFinishing());

        submit(join, "2024001", "CN2024");
        waitForToast("加入班级成功");
        assertTrue(join.isFinishing());
        // A plain join starts no further screen, so nextStarted returns null right away.
        assertNull(AppDriver.nextStarted());
        BaseSp sp = BaseSp.getInstance();
        // BaseSp now holds the joined school's name and partner id and both profile flags as true.
        assertEquals("第二示范大学", sp.getSchoolName());
        assertEquals("502", sp.getPartnerId());
        assertTrue(sp.getIsInfd());
        assertTrue(sp.isMustSupply());
        synchronized (server.store()) {
            // The student number typed on the form is saved on the account in the server store.
            assertEquals("2024001", Accounts.of(server.store()).findById(10001).getString("studentNum"));
        }
        // The new class then shows on the courses tab of the same main screen.
        View courses = ((HomeCourseFragment) tab(main, 1)).getView();
        waitForText(courses, "思想道德与法治 3班");
    }

    @Test
    public void joiningWithTheProfileStillToFillOpensTheProfile() {
        synchronized (server.store()) {
            // the school of the class asks for the profile; this student's school did not
            Accounts.of(server.store()).findById(10001).put("isInfd", 0);
            // Both flags are cleared before login, so BaseSp starts without the profile
            // requirement, as checked right after open.
            Accounts.of(server.store()).findById(10001).put("isMustSupply", 0);
        }
        CourseIntoClassActivity join = open();
        assertFalse(BaseSp.getInstance().isMustSupply());

        submit(join, "2024001", "CN2024");
        // With the class school requiring a profile, the join leads to the profile screen instead;
        // the test expects isFromLogin to be 2 there and the join screen to finish.
        UserInfoActivity profile = (UserInfoActivity) driver.follow();
        assertEquals(2, profile.isFromLogin);
        assertEquals("完善个人信息", profile.getToolbarTitle().getText().toString());
        assertFalse(BaseSp.getInstance().getIsInfd());
        assertTrue(BaseSp.getInstance().isMustSupply());
        assertTrue(join.isFinishing());
    }
}
