/*
 * Drives the exam screen end to end against the test server's data: each test routes into a paper,
 * answers through the question pages, and checks what the screen, the answer sheet, the report and
 * the server's stored records show. Timed cases swap RxJava's computation scheduler for a
 * TestScheduler, so the paper's clock moves only when the test advances it. Pager positions are
 * one page per question, with a compound question's children nested inside its page, and the
 * answer sheet as the page after the last question.
 */
package com.allenex.lib.exam_module;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.exam_module.activity.AnswerReportActivity;
import com.allenex.lib.exam_module.fragment.QuestionParentsFragment;
import com.allenex.lib.exam_module.provider.ExamProviderImp;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExamActivityTest extends ExamScreens {

    @Test
    public void chapterPracticeIsAnsweredCollectedAndSubmittedThenTheReportOpens() {
        RouterUtils.goExerciseExam("g1", "", "第一章 章节练习", "p1001", "1");
        // The controller is kept, not just the activity, so that the exam can be paused once the
        // report covers it.
        ActivityController<ExamActivity> screen = followToPaper(ExamActivity.class);
        ExamActivity exam = screen.get();
        // The count is five because the compound question counts once, even though its two
        // children get two cells on the answer sheet.
        assertEquals("5", text(exam.getWindow().getDecorView(), R.id.tv_question_total));

        // singles first (q1, q4), then the multiple (q2), the judge (q3) and the compound (q6)
        choose(page(exam, 0), 0);
        // Answering a single-choice question moves the pager on by itself, here from 0 to 1.
        assertEquals(1, pager(exam).getCurrentItem());
        choose(page(exam, 1), 1);
        choose(page(exam, 2), 2);
        // Two taps on the multiple-choice page pick options 2 and 0, and unlike a single choice
        // the pager stays on page 2 after them, so the test moves to page 3 itself.
        choose(page(exam, 2), 0);
        assertEquals(2, pager(exam).getCurrentItem());
        pager(exam).setCurrentItem(3);
        choose(page(exam, 3), 1);
        // Answering the judge question also advances, from 3 to the compound question on page 4.
        assertEquals(4, pager(exam).getCurrentItem());
        Fragment compound = page(exam, 4);
        // Only the compound's first child is answered, which leaves sheet cell 5-2 unselected and
        // the paper unfinished for the hand-in dialog below.
        choose(child(compound, 0), 0);
        assertEquals("多选题", text(compound.getView(), com.allenex.lib.question_base.R.id.tv_parent_question_type));

        View sheet = exam.findViewById(R.id.frame_answer_sheet);
        // The answer sheet opens asynchronously, so the test waits until its hand-in button is
        // shown.
        exam.findViewById(R.id.layout_answer_sheet).performClick();
        AppDriver.waitFor("the answer sheet", () -> sheet.findViewById(R.id.exam_answer_sheet_bottom_btn).isShown());
        Map<String, String> expected = new LinkedHashMap<>();
        // Cells are named by question number, and by number-dash-child for a compound; the
        // LinkedHashMap's order only helps the failure message, since map equality ignores order.
        for (String cell : new String[]{"1", "2", "3", "4", "5-1"}) {
            expected.put(cell, "selected");
        }
        expected.put("5-2", "unselected");
        assertEquals(expected, cells(sheet));
        // Position 5, one past the last question, shows the answer sheet as a pager page: the
        // title changes and the question bottom bar is hidden.
        pager(exam).setCurrentItem(5);
        AppDriver.waitFor("the sheet page", () -> "答题卡".contentEquals(exam.getToolbarTitle().getText()));
        assertFalse(exam.findViewById(R.id.exam_question_bottom).isShown());
        // Back is pressed from a question page while the sheet is open, and the wait shows it
        // closes the sheet rather than the paper.
        pager(exam).setCurrentItem(4);
        exam.onBackPressed();
        AppDriver.waitFor("the sheet to close", () -> !sheet.findViewById(R.id.exam_answer_sheet_bottom_btn).isShown());

        // Collecting acts on the current page, so page 0 (q1) is selected first; the label change
        // is awaited before the server's collections are checked for q1.
        pager(exam).setCurrentItem(0);
        exam.findViewById(R.id.layout_answer_collect).performClick();
        AppDriver.waitFor("the collection", () -> "已收藏".equals(text(exam.findViewById(R.id.exam_question_bottom), R.id.collect_tv)));
        assertTrue(collections().contains("q1"));

        exam.findViewById(R.id.layout_answer_sheet).performClick();
        AppDriver.waitFor("the answer sheet", () -> sheet.findViewById(R.id.exam_answer_sheet_bottom_btn).isShown());
        sheet.findViewById(R.id.exam_answer_sheet_bottom_btn).performClick();
        // This dialog appears because the compound's second child is still unanswered; its left
        // button confirms the hand-in.
        Dialog confirm = dialog("您还未答完，是否确认交卷？");
        confirm.findViewById(R.id.dialog_left_tv).performClick();
        ActivityController<AnswerReportActivity> report = follow(AnswerReportActivity.class);
        // The exam is paused, as it would be with the report on top, but not destroyed.
        screen.pause();
        View header = report.get().findViewById(R.id.exam_report_header);
        // The report fills in after the server replies, so its right-count field is awaited before
        // any value is read.
        AppDriver.waitFor("the report", () -> !text(header, R.id.report_header_right_tv).isEmpty());

        // 5 of 6 answered right, marked by the server; the submitted attempt stays submitted
        assertEquals("5", text(header, R.id.report_header_right_tv));
        assertEquals("1", text(header, R.id.report_header_wrong_tv));
        // 83 is five right out of six, 83.3 percent, shown as a whole number.
        assertEquals("83", text(header, R.id.answer_report_header_center));
        // Server data is read while holding the store's monitor, so no other thread synchronizing
        // on the store changes the arrays mid-read.
        synchronized (server.store()) {
            JSONObject attempt = exam("attempts").getJSONObject(0);
            assertEquals(1, attempt.getIntValue("state"));
            // The record at index 1 is the one this hand-in wrote, tied to the report by the
            // personPaperScoreId the report was started with.
            JSONObject record = exam("records").getJSONObject(1);
            assertEquals(report.get().getIntent().getStringExtra("personPaperScoreId"), record.getString("personPaperScoreId"));
            StringBuilder answers = new StringBuilder();
            for (Object a : record.getJSONArray("answers")) {
                JSONObject answer = (JSONObject) a;
                answers.append(answer.getString("questionId")).append('=').append(answer.getString("answer"))
                        .append(answer.containsKey("parentPaperQuestionId") ? " of " + answer.getString("parentPaperQuestionId") : "").append("; ");
            }
            // Answers come in paper order, not tap order: q2 was tapped C then A yet is stored as
            // A,C with a trailing comma, option 1 of the judge question is N, and the compound
            // child q61 carries its parent's paper-question id.
            assertEquals("q1=A; q4=B; q2=A,C,; q3=N; q61=A of p1001-q6; ", answers.toString());
        }
    }

    @Test
    public void aCompoundQuestionToldItsChildBeforeItsViewOpensOnThatChild() {
        RouterUtils.goExerciseExam("g1", "", "第一章 章节练习", "p1001", "1");
        ExamActivity exam = followToPaper(ExamActivity.class).get();
        // The fragment is told to go to child 1 before it is added, so it has no view yet when
        // goToPosition runs.
        QuestionParentsFragment compound = (QuestionParentsFragment) QuestionParentsFragment.newInstance(4);
        compound.goToPosition(1, false);
        exam.getSupportFragmentManager().beginTransaction().add(android.R.id.content, compound).commitNow();
        // Right after commitNow the inner pager already sits on child 1, so the position was kept
        // and applied when the view was made.
        assertEquals(1, ((ViewPager) compound.getView().findViewById(com.allenex.lib.question_base.R.id.sliding_down_layout)).getCurrentItem());
    }

    /**
     * Formats a time the given minutes from now to the minute, for the route's deadline argument;
     * seconds are dropped, so minutesFromNow(-1) at 10:00:30 gives 09:59, up to two minutes back.
     */
    private static String minutesFromNow(long minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    @Test
    public void timedHomeworkCountsDownAndIsHandedInWhenTheTimeRunsOut() {
        // The handler hands out this TestScheduler in place of every computation scheduler, so the
        // countdown ticks only on advanceTimeBy.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RouterUtils.goHomeAndTestExam("g1", "", "第一单元作业", "p2001", "t1", "3", "1", minutesFromNow(24 * 60), "2", "1", "3");
        ExamActivity exam = followToPaper(ExamActivity.class).get();

        // One second after start the clock reads 00:59, a 60-second limit counting down.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AppDriver.waitFor("the clock", () -> exam.getRightView().isShown());
        assertEquals("00:59", exam.getRightView().getText().toString());
        choose(page(exam, 0), 0);
        // Another 59 seconds reach 00:00, which hands the paper in with no tap; the report is then
        // followed from the intent the app sends.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        AppDriver.waitFor("the clock", () -> "00:00".contentEquals(exam.getRightView().getText()));
        ActivityController<AnswerReportActivity> report = follow(AnswerReportActivity.class);
        View header = report.get().findViewById(R.id.exam_report_header);
        AppDriver.waitFor("the report", () -> !text(header, R.id.answer_report_header_center).isEmpty());

        // q7 right (5 of 20 points), the time limit spent
        assertEquals("5", text(header, R.id.answer_report_header_center));
        assertEquals("满分：20分", text(header, R.id.answer_report_header_center_total_score));
        synchronized (server.store()) {
            JSONObject record = exam("records").getJSONObject(1);
            assertEquals("t1", record.getString("taskId"));
            // spendTime is the full 60 seconds of the limit, counted on the test clock, not on
            // wall time.
            assertEquals("60", record.getString("spendTime"));
        }
    }

    @Test
    public void forcedHandInThatFailsIsRetriedTwiceThenThePaperCloses() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RouterUtils.goHomeAndTestExam("g1", "", "第一单元作业", "p2001", "t1", "3", "1", "", "2", "1", "3");
        ExamActivity exam = followToPaper(ExamActivity.class).get();
        synchronized (server.store()) {
            // The paper at index 1 of the server's data is removed before time runs out, so that
            // the hand-in the timer forces fails.
            exam("papers").remove(1);
        }
        // With an empty deadline, the 60 seconds of the limit alone trigger the forced hand-in.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // Each failure shows the retry dialog and each tap on its left button answers it; after
        // the third tap the paper is finishing, the dialog is gone and a toast reports the
        // failure.
        for (int tap = 0; tap < 3; tap++) {
            dialog("数据异常，自动提交失败，请重试").findViewById(R.id.dialog_left_tv).performClick();
        }
        assertTrue(exam.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提交失败，正在返回上级…", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deadlinesCloseATimedPaperButATimeLimitAloneDoesNot() {
        // A deadline a minute past refuses the paper at routing: only a toast shows and no
        // activity is started.
        RouterUtils.goHomeAndTestExam("g1", "", "第一单元作业", "p2001", "t1", "3", "1", minutesFromNow(-1), "2", "1", "3");
        assertEquals("该测试已过期", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());

        // An empty deadline leaves only the time limit, and a pause and resume keep the paper
        // open.
        RouterUtils.goHomeAndTestExam("g1", "", "第一单元作业", "p2001", "t1", "3", "1", "", "2", "1", "3");
        ActivityController<ExamActivity> screen = followToPaper(ExamActivity.class);
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());

        // the deadline passes while the paper is left
        ExamProviderImp.getExamProvider().setDeadLine(System.currentTimeMillis() / 1000 - 1);
        // setDeadLine takes epoch seconds, hence the division by 1000; with it one second past,
        // the next resume finishes the paper with a toast.
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
        assertEquals("有效期已截至，自动交卷未成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAndLeftPaperComesBackWithItsAnswersAndTime() {
        TestScheduler clock = new TestScheduler();
        // The test clock is installed before the paper opens and, as a static hook, stays in place
        // for the reopened paper, so the saved time can be read off it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RouterUtils.goExerciseExam("g1", "", "第一章 章节练习", "p1001", "1");
        ActivityController<ExamActivity> screen = followToPaper(ExamActivity.class);
        choose(page(screen.get(), 0), 2);
        // 125 seconds pass before leaving, with option 2 of the first question chosen.
        clock.advanceTimeBy(125, TimeUnit.SECONDS);
        screen.get().onBackPressed();
        // The exit dialog's right button saves and leaves; the lifecycle is then run to destroy so
        // that the next open starts a new activity.
        dialog("是否退出并保存试卷?").findViewById(R.id.dialog_right_tv).performClick();
        AppDriver.waitFor("the paper to close", () -> screen.get().isFinishing());
        screen.pause().stop().destroy();

        RouterUtils.goExerciseExam("g1", "", "第一章 章节练习", "p1001", "1");
        ExamActivity exam = followToPaper(ExamActivity.class).get();
        // The restored choice shows as option 2's letter drawn in white, the chosen style.
        TextView chosen = option(page(exam, 0), 2).findViewById(com.allenex.lib.question_base.R.id.exam_question_single_choice_item_pre);
        assertEquals(Color.WHITE, chosen.getCurrentTextColor());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AppDriver.waitFor("the clock", () -> exam.getRightView().isShown());
        // The practice clock counts up: the 125 saved seconds plus the one advanced here make 126,
        // shown as 02:06.
        assertEquals("02:06", exam.getRightView().getText().toString());
    }

    @Test
    public void wrongAndCollectedQuestionsOfAKnowledgePointAreReadOnlyWithTheirAnalysis() {
        // A knowledge point's wrong questions open as a two-question paper.
        RouterUtils.goErrorExam("函数的概念", "s1", "kp1");
        ExamActivity wrong = followToPaper(ExamActivity.class).get();
        assertEquals("2", text(wrong.getWindow().getDecorView(), R.id.tv_question_total));
        View q1 = page(wrong, 0).getView();
        // The analysis under the first question loads after the paper, so its knowledge-point text
        // is awaited before the correct answer, wrong count and explanation are checked.
        AppDriver.waitFor("the analysis", () -> texts(q1).contains("函数的概念"));
        assertTrue(texts(q1).containsAll(Arrays.asList("正确答案: A", "错题次数: 1", "多项式函数对任意实数都有意义，定义域为全体实数。")));
        // Choosing an option here leaves the pager on 0, unlike an ordinary practice paper.
        choose(page(wrong, 0), 0);
        assertEquals(0, pager(wrong).getCurrentItem());

        // Two knowledge points joined by a comma give the collected questions of both; the first
        // is already marked collected and shows its analysis.
        RouterUtils.goCollectionExam("收藏", "s1", "kp2,kp3");
        ExamActivity collected = followToPaper(ExamActivity.class).get();
        assertEquals("2", text(collected.getWindow().getDecorView(), R.id.tv_question_total));
        assertEquals("已收藏", text(collected.findViewById(R.id.exam_question_bottom), R.id.collect_tv));
        View q2 = page(collected, 0).getView();
        AppDriver.waitFor("the analysis", () -> texts(q2).contains("正确答案: A,C"));
    }
}
