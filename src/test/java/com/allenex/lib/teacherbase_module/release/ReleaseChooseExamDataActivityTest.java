/*
 * Robolectric tests of automatic paper assembly. A teacher picks knowledge points as the source
 * and sets how many questions of each type to draw in the count dialog. The drawn paper's question
 * ids are then read back by the paper id that the FilterQuestionUtils singleton keeps. The tests
 * check the dialog's bank and preset counts, the colour mark and refusal when a count passes the
 * bank, and a class plan whose counts arrive after the dialog opens. They also check that
 * questions of another season are neither counted nor drawn.
 */
package com.allenex.lib.teacherbase_module.release;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.allenex.host.AppDriver;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.TeacherTaskScreens;
import com.allenex.mobile.universities.teacher.configure_task.ClassConfigureTaskActivity;
import com.allenex.mobile.universities.teacher.configure_task.ConfigureTaskActivity;
import com.allenex.mobile.universities.teacher.paper.check.FilterCheckQuestionActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReleaseChooseExamDataActivityTest extends TeacherTaskScreens {

    /**
     * Resolves a colour resource to its ARGB value so it can be compared with
     * TextView.getCurrentTextColor.
     */
    private static int color(int id) {
        return ContextCompat.getColor(AppDriver.app(), id);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The goods homework's automatic paper source, its course 高等数学（上） and first chapter opened. */
    private ActivityController<ReleaseChooseExamDataActivity> openFirstChapterOfTheGoodsCourse() {
        openGoodsHomework();
        ActivityController<ConfigureTaskActivity> config = follow(ConfigureTaskActivity.class);
        click(config.get(), "组卷");
        // The source screen is started from the configure screen, so it is followed from that
        // controller.
        ActivityController<ReleaseChooseExamDataActivity> source = follow(config, ReleaseChooseExamDataActivity.class);
        click(source.get(), "高等数学（上）");
        click(source.get(), "第一章 函数与极限");
        return source;
    }

    @Test
    public void anAutomaticPaperIsDrawnByTheCountSetForEachType() {
        ActivityController<ReleaseChooseExamDataActivity> source = openFirstChapterOfTheGoodsCourse();
        // The count button stays disabled until a knowledge point is chosen as a source.
        assertFalse(source.get().findViewById(R.id.filter_question_ll).isEnabled());
        tap(inRow(source.get(), "1.1 映射与函数", R.id.choose_source_iv));
        assertTrue(source.get().findViewById(R.id.filter_question_ll).isEnabled());
        assertTrue(texts(source.get()).containsAll(Arrays.asList("智能组卷", "设置题型数量")));

        // the bank of its two knowledge points in the course's season: 3 single, 1 multiple, 2 judge, 1 compound
        tap(source.get().findViewById(R.id.filter_question_ll));
        Dialog counts = dialog(R.id.bottom_view_dialog_bottom_btn);
        // The first row is what the bank holds per type, in the order single, multiple, judge,
        // compound.
        assertEquals(Arrays.asList("3", "1", "2", "1"), Arrays.asList(text(counts, R.id.bottom_view_dialog_single_choice_count),
                text(counts, R.id.bottom_view_dialog_multiple_choice_count), text(counts, R.id.bottom_view_dialog_judge_questions_count),
                text(counts, R.id.bottom_view_dialog_indefinite_choice_count)));
        // The second row is the preset count: two of a type, the bank's count when it has fewer,
        // and 0 for compound (bank 3, 1, 2, 1 gives 2, 1, 2, 0).
        assertEquals(Arrays.asList("2", "1", "2", "0"), Arrays.asList(text(counts, R.id.bottom_view_dialog_questions_count),
                text(counts, R.id.bottom_view_dialog_multiple_choice_questions_count), text(counts, R.id.bottom_view_dialog_option_questions_count),
                text(counts, R.id.bottom_view_dialog_undefined_term_questions_count)));
        // more single choice than the bank holds: marked, and refused
        for (int i = 0; i < 3; i++) {
            // Three taps raise single choice from 2 to 5, above the bank's 3.
            tap(counts.findViewById(R.id.bottom_view_dialog_increase));
        }
        // cFF7 is the colour the dialog gives a count that is above the bank.
        assertEquals(color(R.color.cFF7), ((TextView) counts.findViewById(R.id.bottom_view_dialog_single_choice_count)).getCurrentTextColor());
        // Pressing the button with that count is refused by a toast, and the dialog stays open.
        tap(counts.findViewById(R.id.bottom_view_dialog_bottom_btn));
        StudentScreens.waitForToast("单项选择题题库中只有3道");
        tap(counts.findViewById(R.id.bottom_view_dialog_reduce));
        tap(counts.findViewById(R.id.bottom_view_dialog_reduce));
        // Two taps bring the count back to 3, equal to the bank, which restores colour c919.
        assertEquals(color(R.color.c919), ((TextView) counts.findViewById(R.id.bottom_view_dialog_single_choice_count)).getCurrentTextColor());
        tap(counts.findViewById(R.id.bottom_view_dialog_option_questions_reduce));
        tap(counts.findViewById(R.id.bottom_view_dialog_undefined_term_increase));
        // 3 single + 1 multiple + 1 judge after one reduce + 1 compound after one increase = 6 in
        // the label.
        assertEquals("组卷并查看试卷 (6)", text(counts, R.id.bottom_view_dialog_bottom_btn));
        tap(counts.findViewById(R.id.bottom_view_dialog_bottom_btn));

        ActivityController<FilterCheckQuestionActivity> check = follow(source, FilterCheckQuestionActivity.class);
        waitForText(check.get(), "（6）");
        String paperId = FilterQuestionUtils.getInstance().getPaperId();
        // The drawn ids are read from stored paper data by the singleton's paper id, and are
        // compared in order.
        assertEquals(JSONArray.parseArray("[\"8107\",\"8101\",\"8102\",\"8105\",\"8103\",\"8104\"]"), paper(paperId));
        assertTrue(texts(check.get()).containsAll(Arrays.asList("不定项选择题", "设 f(x) = x2 - 2x，回答下列问题。", "暂存", "发布作业")));

        // a class plan's chapter: its counts come after the dialog opens
        openPlanHomework();
        ActivityController<ClassConfigureTaskActivity> plan = follow(ClassConfigureTaskActivity.class);
        click(plan.get(), "智能组卷");
        ActivityController<ReleaseChooseDataSourceActivity> planSource = follow(plan, ReleaseChooseDataSourceActivity.class);
        tap(inRow(planSource.get(), "Unit 1 Campus Life", R.id.choose_source_iv));
        tap(planSource.get().findViewById(R.id.filter_question_ll));
        Dialog planCounts = dialog(R.id.bottom_view_dialog_bottom_btn);
        // The plan's counts load after the dialog shows, so the test waits for the single choice
        // count before reading the button.
        AppDriver.waitFor("the counts", () -> "4".equals(text(planCounts, R.id.bottom_view_dialog_single_choice_count)));
        assertEquals("组卷并查看试卷 (6)", text(planCounts, R.id.bottom_view_dialog_bottom_btn));
        tap(planCounts.findViewById(R.id.bottom_view_dialog_bottom_btn));
        check = follow(planSource, FilterCheckQuestionActivity.class);
        waitForText(check.get(), "（6）");
        assertEquals(JSONArray.parseArray("[\"8201\",\"8202\",\"8204\",\"8208\",\"8203\",\"8206\"]"), paper(FilterQuestionUtils.getInstance().getPaperId()));
    }

    @Test
    public void questionsOfAnotherSeasonAreNeitherCountedNorDrawn() {
        ActivityController<ReleaseChooseExamDataActivity> source = openFirstChapterOfTheGoodsCourse();
        click(source.get(), "1.1 映射与函数");
        // Only this one knowledge point is chosen, so the bank counted is its own.
        tap(inRow(source.get(), "函数的概念", R.id.choose_source_iv));

        // 函数的概念 has three single choice questions in the bank, 8128 of season 2301, not the course's 2401
        tap(source.get().findViewById(R.id.filter_question_ll));
        Dialog counts = dialog(R.id.bottom_view_dialog_bottom_btn);
        // The count is two, not three, because the other season's question is not counted.
        assertEquals("2", text(counts, R.id.bottom_view_dialog_single_choice_count));
        // Raising it to 3 goes past the bank's 2, so the next press is refused.
        tap(counts.findViewById(R.id.bottom_view_dialog_increase));
        tap(counts.findViewById(R.id.bottom_view_dialog_bottom_btn));
        StudentScreens.waitForToast("单项选择题题库中只有2道");
        // Back at 2, the paper is drawn.
        tap(counts.findViewById(R.id.bottom_view_dialog_reduce));
        tap(counts.findViewById(R.id.bottom_view_dialog_bottom_btn));
        follow(source, FilterCheckQuestionActivity.class);
        JSONArray drawn = paper(FilterQuestionUtils.getInstance().getPaperId());
        assertTrue(drawn.containsAll(Arrays.asList("8101", "8102")));
        assertFalse(drawn.contains("8128"));
    }
}
