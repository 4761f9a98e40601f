/*
 * Tests the answer report of an earlier sheet and the analysis screens it opens. Before each test,
 * the goods flag is written to the _base preferences, the report is routed to and followed, and
 * the test waits until the right-count text is filled in. The tests check the header marks, the
 * coloured sheet cells and the expandable knowledge points. They also check that a sheet cell
 * opens the analysis at its question and child, and that the all and wrong-only buttons open
 * analyses of different lengths where collecting can be toggled.
 */
package com.allenex.lib.exam_module.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allenex.host.AppDriver;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.exam_module.ExamScreens;
import com.allenex.lib.exam_module.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AnswerReportTest extends ExamScreens {

    private AnswerReportActivity report;

    /**
     * zhangsan's earlier sheet r1 of p1001, opened from his goods course: q1 (B), q3 (Y) and q62 (A)
     * wrong; q4, q2 and q61 right.
     */
    @Before
    public void openTheReportOfR1() {
        // commit writes synchronously, so the flag is stored before the report reads it.
        AppDriver.app().getSharedPreferences("_base", Context.MODE_PRIVATE).edit().putBoolean("isGoodsId", true).commit();
        RouterUtils.goAnswerReport("第一章 章节练习", "r1", "1", true, "1");
        report = follow(AnswerReportActivity.class).get();
        // The right-count text stays empty until the report data has arrived, so the tests see a
        // filled header.
        AppDriver.waitFor("the report", () -> !text(report.findViewById(R.id.exam_report_header), R.id.report_header_right_tv).isEmpty());
    }

    @Test
    public void reportShowsTheServersMarksTheColouredSheetAndTheKnowledgePoints() {
        View header = report.findViewById(R.id.exam_report_header);
        // Three right of six answered give 50.
        assertEquals("50", text(header, R.id.answer_report_header_center));
        assertEquals("%", text(header, R.id.answer_report_header_center_right));
        assertEquals("正确率", text(header, R.id.answer_report_header_center_total_score));
        assertEquals("3", text(header, R.id.report_header_right_tv));
        assertEquals("3", text(header, R.id.report_header_wrong_tv));
        assertEquals("交卷时间：2026-03-01 09:30", text(header, R.id.answer_report_header_submit_time));
        Map<String, String> expected = new LinkedHashMap<>();
        // Five questions make six cells because question 5 is compound, with its children shown as
        // 5-1 and 5-2.
        String[] states = {"wrong", "right", "right", "wrong", "right", "wrong"};
        String[] cells = {"1", "2", "3", "4", "5-1", "5-2"};
        for (int i = 0; i < cells.length; i++) {
            expected.put(cells[i], states[i]);
        }
        // Map equality ignores order, so this checks each title's state but not the cell order.
        assertEquals(expected, cells(report.findViewById(R.id.exam_answer_sheet_layout)));

        RecyclerView chapters = report.findViewById(R.id.recycler2);
        assertEquals(Arrays.asList("第一章 函数与极限", "第二章 导数与微分"), texts(chapters));
        chapters.getChildAt(0).performClick();
        // Expanding the first chapter adds two knowledge-point rows, each holding a name and a
        // count, so the chapter list grows to four children.
        AppDriver.waitFor("the knowledge points", () -> chapters.getChildCount() == 4);
        assertEquals(Arrays.asList("第一章 函数与极限", "函数的概念", "1/3", "极限的运算", "1/1", "第二章 导数与微分"), texts(chapters));
    }

    @Test
    public void sheetCellOpensThatQuestionsAnalysis() {
        cell(report.findViewById(R.id.exam_answer_sheet_layout), "5-2").performClick();
        // The analysis opens at the tapped cell, so no page is chosen by the test.
        ExamAnalysisActivity analysis = followToPaper(ExamAnalysisActivity.class).get();
        ViewPager children = page(analysis, 4).getView().findViewById(com.allenex.lib.question_base.R.id.sliding_down_layout);
        // The child pager reaching index 1, the second child, matches cell 5-2.
        AppDriver.waitFor("the child question", () -> children.getCurrentItem() == 1);
        // Page index 4 is question 5, and the position text shows it one-based.
        assertEquals(4, pager(analysis).getCurrentItem());
        assertEquals("5", text(analysis.getWindow().getDecorView(), R.id.tv_question_position));
        analysis.findViewById(R.id.btn_paper).performClick();
        // The answers become visible only after btn_paper is tapped, so the test waits for them
        // before reading.
        View answers = page(children, 1).getView().findViewById(com.allenex.lib.question_base.R.id.exam_question_analysis_right_answer_your_answer);
        AppDriver.waitFor("the analysis", () -> answers.isShown());
        assertEquals(Arrays.asList("正确答案: A,C", "你的答案: A"), texts(answers));
    }

    @Test
    public void wrongOnlyAnalysisShowsAnswersAnalysisAndPointsAndCollectsTheTappedQuestion() {
        report.findViewById(R.id.exam_answer_report_btn_all).performClick();
        // The all button lists five pages, the compound question counted once.
        assertEquals(5, pager(followToPaper(ExamAnalysisActivity.class).get()).getAdapter().getCount());

        report.findViewById(R.id.exam_answer_report_btn_wrong).performClick();
        ExamAnalysisActivity analysis = followToPaper(ExamAnalysisActivity.class).get();
        assertEquals("错题解析", analysis.getToolbarTitle().getText().toString());
        // Wrong-only keeps three pages: q1, q3 and the compound question holding only q62.
        assertEquals(3, pager(analysis).getAdapter().getCount());
        View q1 = page(analysis, 0).getView().findViewById(com.allenex.lib.question_base.R.id.view_analysis);
        // The analysis block stays hidden until btn_paper is tapped.
        assertFalse(q1.isShown());
        analysis.findViewById(R.id.btn_paper).performClick();
        AppDriver.waitFor("the analysis", () -> texts(q1).contains("函数的概念"));
        assertEquals(Arrays.asList("正确答案: A", "你的答案: B", "解析", "多项式函数对任意实数都有意义，定义域为全体实数。", "知识点", "函数的概念"), texts(q1));

        // the compound question keeps its wrong child q62 only; collecting there removes q6
        pager(analysis).setCurrentItem(2);
        Fragment q62 = child(page(analysis, 2), 0);
        assertEquals("多选题", text(page(analysis, 2).getView(), com.allenex.lib.question_base.R.id.tv_parent_question_type));
        View bottom = analysis.findViewById(R.id.exam_question_bottom);
        assertEquals("已收藏", text(bottom, R.id.collect_tv));
        analysis.findViewById(R.id.layout_answer_collect).performClick();
        AppDriver.waitFor("the collection", () -> "收藏".equals(text(bottom, R.id.collect_tv)));
        // After the tap, only q2 is left in the server's collection list.
        assertEquals(Arrays.asList("q2"), collections());
        // The child page stays attached after uncollecting, so the compound page is not rebuilt.
        assertTrue(q62.isAdded());
    }
}
