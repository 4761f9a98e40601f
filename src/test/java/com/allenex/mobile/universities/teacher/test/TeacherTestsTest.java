/*
 * Opens the teacher's tests list and follows the first unit test through its report: the kind
 * tabs, the per-question grid, one question's report, the completion page, and the paper with a
 * question's details. Each screen is reached with driver.follow after a click, except the details
 * screen, which is started from the captured intent. The test ends by backing out of the tests
 * list.
 */
package com.allenex.mobile.universities.teacher.test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allenex.host.AppTest;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.TeacherScreens;
import com.allenex.mobile.universities.teacher.complete_situation.CompleteSituationActivity;
import com.allenex.mobile.universities.teacher.question_details.QuestionDetailsActivity;
import com.allenex.mobile.universities.teacher.report.PaperInfoActivity;
import com.allenex.mobile.universities.teacher.report.PaperReportActivity;
import com.allenex.mobile.universities.teacher.report.SingleQuestionReportActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TeacherTestsTest extends AppTest {

    @Test
    public void aUnitTestOpensTheClassReportWithItsQuestionsStudentsAndPaper() {
        TestActivity tests = TeacherScreens.openTests(driver);
        List<String> texts = StudentScreens.texts(tests);
        // Tab texts keep their leading space, so the match must too. 64.6% equals the mean of the
        // four question rates below: (75 + 58.3 + 41.7 + 83.3) / 4 ≈ 64.6.
        assertTrue(texts.containsAll(Arrays.asList("测试", " 单元测试", " 章节练习", " 模拟考试",
                "止：2099-09-17 08:00", "45分钟  共4题  已提交  ", "12", "/15", "64.6%",
                "第二单元测试", "起：2099-10-01 08:00", "30分钟  共1题", "未开始")));
        StudentScreens.click(tests, " 章节练习");
        // Waiting for a title from the new tab makes sure its list has reloaded before the texts
        // are read.
        TeacherScreens.waitForText(tests, "函数与极限 章节练习");
        assertTrue(StudentScreens.texts(tests).contains("题量  2"));
        StudentScreens.click(tests, " 模拟考试");
        TeacherScreens.waitForText(tests, "高等数学模拟考试（一）");
        assertTrue(StudentScreens.texts(tests).contains("题量  1"));

        StudentScreens.click(tests, "第一单元测试");
        PaperReportActivity report = (PaperReportActivity) driver.follow();
        TeacherScreens.waitForText(report, "单选题(2题,共5分)");
        assertTrue(StudentScreens.texts(report).containsAll(Arrays.asList("答题报告", "第一单元测试",
                "起止时间：2024-09-10 08:00--2099-09-17 08:00", "4", "12/15", "64.6%",
                "多选题(1题,共5分)", "判断题(1题,共2分)")));
        List<View> cells = TeacherScreens.cells(report);
        assertEquals(4, cells.size());
        // Rates are read per cell in grid order.
        assertEquals(Arrays.asList("75%", "58.3%", "41.7%", "83.3%"), Arrays.asList(TeacherScreens.rate(cells.get(0)), TeacherScreens.rate(cells.get(1)), TeacherScreens.rate(cells.get(2)), TeacherScreens.rate(cells.get(3))));
        // The third cell is labelled 第1题, so grid order is not question order.
        assertEquals("第1题", ((TextView) cells.get(2).findViewById(R.id.task_report_round_view_question)).getText().toString());

        cells.get(1).findViewById(R.id.report_round_view).performClick();
        SingleQuestionReportActivity single = (SingleQuestionReportActivity) driver.follow();
        TeacherScreens.waitForText(single, "58.3%");
        // 7 of 12 answered right gives 58.3%, and 2 of 12 on another option gives 16.7%.
        assertTrue(StudentScreens.texts(single).containsAll(Arrays.asList("单题报告", "单选题", "B", "12", "7", "y = 2x 的导数是（ ）",
                "7人", "（58.3%）", "2人", "（16.7%）")));
        assertFalse(StudentScreens.texts(single).contains("陈三、褚四"));
        // The names behind an option's percentage appear only after it is tapped.
        StudentScreens.click(single, "（16.7%）");
        assertTrue(StudentScreens.texts(single).contains("陈三、褚四"));

        StudentScreens.click(report, "完成情况");
        CompleteSituationActivity complete = (CompleteSituationActivity) driver.follow();
        TeacherScreens.waitForText(complete, "用时20min");
        TeacherScreens.waitForText(complete, "沈七");
        assertTrue(StudentScreens.texts(complete).containsAll(Arrays.asList("已完成", "未完成", "张三", "100%", "孙八", "用时22min", "75%", "卫五", "蒋六", "沈七")));
        // Backing out finishes the completion page, and the next click goes to the report again.
        TeacherScreens.back(complete);
        assertTrue(complete.isFinishing());

        StudentScreens.click(report, "查看试卷");
        PaperInfoActivity paper = (PaperInfoActivity) driver.follow();
        TeacherScreens.waitForText(paper, "多选题");
        assertTrue(StudentScreens.texts(paper).containsAll(Arrays.asList("作业详情", "单选题", "函数 f(x) = x2 的定义域是（ ）")));
        StudentScreens.click(paper, "多选题");
        Intent details = StudentScreens.started();
        assertEquals(QuestionDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Position 2 is the multiple-choice question, the third in the paper, counting from 0.
        assertEquals(2, details.getIntExtra("position", -1));
        // started only captures the intent, so the details screen is launched from it here.
        Activity detailsScreen = driver.start(QuestionDetailsActivity.class, details);
        TeacherScreens.waitForText(detailsScreen, "下列极限等于 1 的有（ ）");
        // back is applied to the tests list itself, which must then be finishing.
        TeacherScreens.back(tests);
        assertTrue(tests.isFinishing());
    }
}
