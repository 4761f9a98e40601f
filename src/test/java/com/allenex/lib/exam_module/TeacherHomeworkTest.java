/*
 * Follows one homework across both roles on a single driver: the teacher publishes a task from a
 * class plan, a student of that class answers it, then both sides' records are read back. The
 * student's collection and wrong answer show up in his records screens, and his hand-in in the
 * completion rate the teacher sees. Each step waits for the text it expects, because the server's
 * replies arrive on background threads.
 */
package com.allenex.lib.exam_module;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.allenex.host.AppDriver;
import com.allenex.lib.exam_module.activity.AnswerReportActivity;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.list_module.activity.CollectRecordActivity;
import com.allenex.lib.list_module.activity.WrongRecordActivity;
import com.allenex.lib.list_module.fragment.HomePageFragment;
import com.allenex.lib.teacherbase_module.release.ReleaseWorkActivity;
import com.allenex.mobile.universities.main.MainActivity;
import com.allenex.mobile.universities.teacher.TeacherScreens;
import com.allenex.mobile.universities.teacher.TeacherTaskScreens;
import com.allenex.mobile.universities.teacher.complete_situation.CompleteSituationActivity;
import com.allenex.mobile.universities.teacher.configure_task.ClassConfigureTaskActivity;
import com.allenex.mobile.universities.teacher.paper.check.FilterCheckQuestionActivity;
import com.allenex.mobile.universities.teacher.report.PaperReportActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Gives every test here a 360dp-wide, 1400dp-tall screen, so longer lists are laid out without
 * scrolling for the text lookups.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class TeacherHomeworkTest extends TeacherTaskScreens {

    @Test
    public void homeworkPublishedToAClassIsHandedInByItsStudentAndCountedForTheTeacherAndInTheStudentsRecords() {
        // wanglaoshi publishes 机场词汇 作业 (two questions) to 英语1班 of 大学英语（一）1班
        TeacherScreens.loginToMain(driver);
        openPlanHomework();
        ActivityController<ClassConfigureTaskActivity> plan = follow(ClassConfigureTaskActivity.class);
        ((ViewPager) plan.get().findViewById(com.allenex.lib.teacherbase_module.R.id.view_pager)).setCurrentItem(1);
        // The task is found by its text on the plan's second page, selected just above.
        click(plan.get(), "机场词汇 作业");
        // The question check screen is followed from the plan, and the publish form only once the
        // questions' analysis has loaded.
        ActivityController<FilterCheckQuestionActivity> check = follow(plan, FilterCheckQuestionActivity.class);
        waitForText(check.get(), "passport 意为护照。");
        tap(check.get().findViewById(com.allenex.lib.teacherbase_module.R.id.filter_question_ll));
        ActivityController<ReleaseWorkActivity> form = follow(check, ReleaseWorkActivity.class);
        waitForText(form.get(), "选项顺序不变");
        tap(form.get().findViewById(com.allenex.lib.teacherbase_module.R.id.release_work_btn));
        // The success toast is awaited before the app returns to the plan.
        StudentScreens.waitForToast("发布成功");
        follow(form, ClassConfigureTaskActivity.class);

        // zhangsan of 英语1班 finds it in his task tab, collects the first question and hands it in: the first right, the second wrong
        MainActivity main = StudentScreens.loginToMain(driver, "zhangsan", "123456");
        View tasks = ((HomePageFragment) StudentScreens.tab(main, 0)).getView();
        StudentScreens.waitForText(tasks, "机场词汇 作业");
        // The task row shows its deadline, read from the server's task t701b, and its question
        // count.
        assertTrue(StudentScreens.texts(tasks).containsAll(Arrays.asList("截止 " + task("t701b").getString("endTime"), "共2题")));
        StudentScreens.click(tasks, "机场词汇 作业");
        ExamActivity exam = follow(ExamActivity.class).get();
        // The question total is awaited because the paper loads from the server after the screen
        // opens.
        AppDriver.waitFor("the paper", () -> "2".equals(ExamScreens.text(exam.getWindow().getDecorView(), R.id.tv_question_total)));
        exam.findViewById(R.id.layout_answer_collect).performClick();
        AppDriver.waitFor("the collection", () -> "已收藏".equals(ExamScreens.text(exam.findViewById(R.id.exam_question_bottom), R.id.collect_tv)));
        // These picks give one right and one wrong answer, which later shows as 50% on the
        // teacher's side.
        ExamScreens.choose(ExamScreens.page(exam, 0), 0);
        ExamScreens.choose(ExamScreens.page(exam, 1), 1);
        View sheet = exam.findViewById(R.id.frame_answer_sheet);
        exam.findViewById(R.id.layout_answer_sheet).performClick();
        AppDriver.waitFor("the answer sheet", () -> sheet.findViewById(R.id.exam_answer_sheet_bottom_btn).isShown());
        sheet.findViewById(R.id.exam_answer_sheet_bottom_btn).performClick();
        // With every question answered, the hand-in dialog only asks for confirmation; its left
        // button confirms.
        ExamScreens.dialog("是否确认交卷？").findViewById(R.id.dialog_left_tv).performClick();
        View header = follow(AnswerReportActivity.class).get().findViewById(R.id.exam_report_header);
        AppDriver.waitFor("the report", () -> "2".equals(ExamScreens.text(header, R.id.answer_report_header_center)));

        // his records of 大学英语（一）1班: the collected question's type, the wrong one's knowledge point in its chapter
        View mine = StudentScreens.tab(main, 2).getView();
        StudentScreens.click(mine, "收藏记录");
        CollectRecordActivity collected = follow(CollectRecordActivity.class).get();
        waitForText(collected, "复合题");
        // After this menu choice the collection list shows the single-choice type instead of the
        // compound one.
        StudentScreens.chooseMenu(collected, 1, 3);
        waitForText(collected, "单选题");
        StudentScreens.click(mine, "错题记录");
        WrongRecordActivity wrong = follow(WrongRecordActivity.class).get();
        waitForText(wrong, "函数的概念");
        StudentScreens.chooseMenu(wrong, 0, 3);
        // the plan's first chapter has none; its reply is awaited so that it can't land after the second's
        waitForText(wrong, "暂无错题记录,先去看看别的吧!");
        // The second chapter is picked only after the first chapter's empty reply is shown; its
        // list holds the wrong answer under its knowledge point and chapter title.
        StudentScreens.chooseMenu(wrong, 1, 1);
        waitForText(wrong, "机场词汇");
        assertEquals("Unit 2 Friendship", ExamScreens.text(wrong.getWindow().getDecorView(), com.allenex.lib.list_module.R.id.menu_title2));

        // the teacher's completion list of the task shows him with his right rate
        TeacherScreens.loginToMain(driver);
        openPlanHomework();
        plan = follow(ClassConfigureTaskActivity.class);
        click(plan.get(), "机场词汇 作业");
        ActivityController<PaperReportActivity> report = follow(plan, PaperReportActivity.class);
        // The report is awaited by its 1/3 count, one hand-in so far.
        waitForText(report.get(), "1/3");
        click(report.get(), "完成情况");
        CompleteSituationActivity complete = follow(report, CompleteSituationActivity.class).get();
        waitForText(complete, "张三");
        // The rate sits two texts after the student's name in his row: one right out of two is
        // 50%.
        assertEquals("50%", StudentScreens.texts(complete).get(StudentScreens.texts(complete).indexOf("张三") + 2));
    }
}
