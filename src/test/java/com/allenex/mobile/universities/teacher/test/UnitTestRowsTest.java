/*
 * Opens the teacher's unit test list through TeacherScreens and reads its first two laid-out rows,
 * the first as a started test and the second as one not started, so the list's data must keep that
 * order. Each click is checked through the Intent that StudentScreens.started() gives right after
 * it: the not-started row is clicked first, then the started one.
 */
package com.allenex.mobile.universities.teacher.test;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.allenex.host.AppTest;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.list_module.widgets.TasksCompletedView;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.TeacherScreens;
import com.allenex.mobile.universities.teacher.report.PaperInfoActivity;
import com.allenex.mobile.universities.teacher.report.PaperReportActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The unit test rows by their state: a started test shows its submitted count (all its digits
 * coloured), its rate and the ring of the rate's integer part, and opens the class report; one
 * not started shows its start time and opens the paper.
 */
public class UnitTestRowsTest extends AppTest {

    /**
     * Position is a child index of the RecyclerView, not an adapter position, so only rows laid
     * out now can be found; getChildAt gives null past the last child.
     */
    private static View row(TestActivity tests, int position) {
        RecyclerView list = tests.findViewById(R.id.recycler);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startedAndNotStartedTestsShowAndOpenWhatTheirStateAllows() {
        TestActivity tests = TeacherScreens.openTests(driver);
        View started = row(tests, 0);
        assertEquals("12", text(started, R.id.unit_testing_item_submitNumber));
        assertEquals("/15", text(started, R.id.unit_testing_item_sum_submitNumber));
        assertEquals(64, TeacherScreens.progress((TasksCompletedView) started.findViewById(R.id.unit_testing_item_task)));
        Spanned rate = (Spanned) ((TextView) started.findViewById(R.id.unit_testing_item_rate)).getText();
        // The rate holds two AbsoluteSizeSpans that meet at character 4: the first, at
        // horizontal_margin's pixel size, ends there, and the second, at textSize_24's size,
        // starts there. The asserts rely on getSpans returning them in that order.
        AbsoluteSizeSpan[] spans = rate.getSpans(0, rate.length(), AbsoluteSizeSpan.class);
        assertEquals(tests.getResources().getDimensionPixelSize(R.dimen.horizontal_margin), spans[0].getSize());
        assertEquals(4, rate.getSpanEnd(spans[0]));
        assertEquals(tests.getResources().getDimensionPixelSize(R.dimen.textSize_24), spans[1].getSize());
        assertEquals(4, rate.getSpanStart(spans[1]));
        // config_task_item_rightTv is the view whose visibility flips with the state: gone on the
        // started row, visible on the not-started one.
        assertEquals(View.GONE, started.findViewById(R.id.config_task_item_rightTv).getVisibility());

        View notStarted = row(tests, 1);
        assertEquals(View.GONE, notStarted.findViewById(R.id.unit_testing_item_right_rl).getVisibility());
        assertEquals(View.GONE, notStarted.findViewById(R.id.unit_testing_item_submitNumber).getVisibility());
        assertEquals(View.VISIBLE, notStarted.findViewById(R.id.config_task_item_rightTv).getVisibility());
        notStarted.performClick();
        Intent paper = StudentScreens.started();
        assertEquals(PaperInfoActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("9302", paper.getStringExtra("paperId"));

        started.performClick();
        Intent report = StudentScreens.started();
        assertEquals(PaperReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("第一单元测试", report.getStringExtra("title"));
        assertEquals("9301", report.getStringExtra("paperId"));
        assertEquals("4", report.getStringExtra("paperUsed"));
        assertEquals("601", report.getStringExtra("teacherClassGoodsId"));
        // The report intent carries no teacherClassCcId extra at all, so getStringExtra gives
        // null.
        assertNull(report.getStringExtra("teacherClassCcId"));
    }
}
