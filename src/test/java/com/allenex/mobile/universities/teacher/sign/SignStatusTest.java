/*
 * Checks every sign status code in one session's results list. For each student row it checks the
 * label, the colour and whether the time shows, then which option the change dialog marks as
 * chosen, then which code the server stores after a change. row finds a shown row by student name,
 * and openChoices opens that row's dialog and reads the highlighted option. choose applies an
 * option and waits for the row to update. All of them read results, so it must be set first.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.TeacherScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The sign status codes of the results list: label, colour and time per code, the option the
 * change dialog preselects (SignLongUtils positions) and the code each option sends.
 */
public class SignStatusTest extends AppTest {

    /**
     * Set inside the test once the results screen opens; every helper reads it.
     */
    private SignResultActivity results;

    private View row(String name) {
        RecyclerView list = results.findViewById(R.id.recycler);
        // Only attached child views are searched. A student whose row is not laid out makes this
        // throw an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.sign_result_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row of " + name);
    }

    private String status(String name) {
        return ((TextView) row(name).findViewById(R.id.sign_result_status)).getText().toString();
    }

    /**
     * colour is a resource id and is resolved against the results screen before it is compared
     * with the label's current text colour.
     */
    private void assertRow(String name, String label, int colour, boolean timeShown) {
        TextView status = row(name).findViewById(R.id.sign_result_status);
        assertEquals(label, status.getText().toString());
        assertEquals(ContextCompat.getColor(results, colour), status.getCurrentTextColor());
        // The time layout must be VISIBLE exactly when timeShown is true; GONE and INVISIBLE both
        // count as hidden.
        assertEquals(timeShown, row(name).findViewById(R.id.sign_result_time_layout).getVisibility() == View.VISIBLE);
    }

    /** Opens the change dialog of the student; returns the option shown as chosen. */
    private Dialog openChoices(String name, String preselected) {
        row(name).findViewById(R.id.sign_result_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wait is on one known option, so the dialog's list is filled before the options are
        // read.
        AppDriver.waitFor("the options", () -> StudentScreens.texts(TeacherScreens.root(dialog)).contains("设为请假"));
        List<String> chosen = new ArrayList<>();
        RecyclerView options = dialog.findViewById(R.id.dialog_rv);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = options.getChildAt(i).findViewById(R.id.dialog_tv);
            // An option counts as chosen when its text is white. Exactly one may be, and it must
            // be the preselected one.
            if (option.getCurrentTextColor() == ContextCompat.getColor(results, R.color.white)) {
                chosen.add(option.getText().toString());
            }
        }
        // The student's name is the failure message, so a mismatch says which row failed.
        assertEquals(name, java.util.Collections.singletonList(preselected), chosen);
        return dialog;
    }

    private void choose(Dialog dialog, String option, String name, String label) {
        StudentScreens.click(TeacherScreens.root(dialog), option);
        StudentScreens.click(TeacherScreens.root(dialog), "确定");
        // The wait ends only when that row shows the new label, which needs the change to have
        // gone through.
        AppDriver.waitFor(name + " " + label, () -> label.equals(status(name)));
    }

    @Test
    public void eachStatusShowsItsLabelPreselectsItsOptionAndEachOptionSendsItsCode() {
        // The history is opened by route rather than from a course menu, so the class goods id is
        // stored first.
        BaseSp.getInstance().setClassGoodsId("601");
        RouterUtils.goTeacherSignHistory();
        StudentScreens.click(driver.follow(), "第1次签到");
        results = (SignResultActivity) driver.follow();
        TeacherScreens.waitForText(results, "赵六");

        // Present and late rows show a sign-in time; absent and leave rows do not.
        assertRow("张三", "出勤", R.color.c919, true);
        assertRow("李四", "迟到", R.color.cF80, true);
        assertRow("王五", "缺勤", R.color.cFF7, false);
        assertRow("赵六", "请假", R.color.c35B, false);

        // Each student moves to a status other than its own, so the four changes together use
        // every option.
        choose(openChoices("张三", "设为出勤"), "设为请假", "张三", "请假");
        choose(openChoices("李四", "设为迟到"), "设为缺勤", "李四", "缺勤");
        choose(openChoices("王五", "设为缺勤"), "设为出勤", "王五", "出勤");
        choose(openChoices("赵六", "设为请假"), "设为迟到", "赵六", "迟到");
        JSONArray logs;
        synchronized (server.store()) {
            logs = ((JSONObject) server.store().area("teacher").getJSONArray("signs").get(0)).getJSONArray("logs");
        }
        // The logs follow the list order. Leave is sent as "3", absent as "0", present as "1" and
        // late as "2".
        assertEquals("3", logs.getJSONObject(0).getString("signStatus"));
        assertEquals("0", logs.getJSONObject(1).getString("signStatus"));
        assertEquals("1", logs.getJSONObject(2).getString("signStatus"));
        assertEquals("2", logs.getJSONObject(3).getString("signStatus"));
        // A change restyles the whole row, not only its label: moving from absent to present
        // brings back the present colour and the time.
        assertRow("王五", "出勤", R.color.c919, true);
    }
}
