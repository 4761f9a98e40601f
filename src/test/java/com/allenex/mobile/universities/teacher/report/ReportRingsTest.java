/*
 * Opens the first unit test's paper report and reads each grid cell's ring value and rate label
 * through TeacherScreens. It then adds one student's answers straight into the server's teacher
 * scores, refreshes, and checks the new rates and rings on the same cell views.
 */
package com.allenex.mobile.universities.teacher.report;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.TeacherScreens;
import com.allenex.mobile.universities.teacher.test.TestActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The report grid's rings take the integer part of a right rate, decimals too ("58.3%" → 58), and
 * a cell bound again on a refresh shows the new rate's ring.
 */
public class ReportRingsTest extends AppTest {

    @Test
    public void ringsFollowDecimalRatesAlsoInCellsBoundAgain() {
        TestActivity tests = TeacherScreens.openTests(driver);
        StudentScreens.click(tests, "第一单元测试");
        PaperReportActivity report = (PaperReportActivity) driver.follow();
        // The wait is on the last cell's rate, so all four cells are bound before any is read.
        StudentScreens.waitForText(report.getWindow().getDecorView(), "83.3%");
        List<View> cells = TeacherScreens.cells(report);
        // 75% → 75, 58.3% → 58, 41.7% → 41 and 83.3% → 83. The value is truncated, not rounded,
        // since 41.7 would round to 42.
        assertEquals(Arrays.asList(75, 58, 41, 83), rings(cells));

        // Writes to the store hold its lock, so they cannot interleave with the server reading the
        // same data.
        synchronized (server.store()) {
            // One more submission moves each rate from n/12 to m/13. 10/12 becomes 11/13 = 84.6%,
            // 9/12 becomes 10/13 = 76.9%, 7/12 becomes 8/13 = 61.5%, and 5/12 becomes 6/13 =
            // 46.2%.
            server.store().area("teacher").getJSONArray("scores").add(JSON.parseObject("{\"personPaperScoreId\": \"tp99\", \"userId\": 10013,"
                    + " \"paperId\": \"9301\", \"paperUsed\": \"4\", \"spentTime\": \"9\","
                    + " \"answers\": {\"93011\": \"A\", \"93012\": \"B\", \"93013\": \"A,C,\", \"93014\": \"Y\"}}"));
        }
        ((SmartRefreshLayout) report.findViewById(R.id.swipe_refresh)).autoRefresh();
        StudentScreens.waitForText(report.getWindow().getDecorView(), "84.6%");
        assertEquals(Arrays.asList("76.9%", "61.5%", "46.2%", "84.6%"), rates(TeacherScreens.cells(report)));
        assertEquals(Arrays.asList(76, 61, 46, 84), rings(TeacherScreens.cells(report)));
        // Equal lists mean the refresh rebound the existing cell views instead of creating new
        // ones, which is the rebinding case being checked.
        assertEquals(cells, TeacherScreens.cells(report));
        // With a condition that is always true, this wait ends at its first check.
        AppDriver.waitFor("the refresh to end", () -> true);
    }

    /**
     * One ring value per cell, in grid order.
     */
    private static List<Integer> rings(List<View> cells) {
        List<Integer> rings = new java.util.ArrayList<>();
        for (View cell : cells) {
            rings.add(TeacherScreens.ring(cell));
        }
        return rings;
    }

    private static List<String> rates(List<View> cells) {
        List<String> rates = new java.util.ArrayList<>();
        for (View cell : cells) {
            rates.add(TeacherScreens.rate(cell));
        }
        return rates;
    }
}
