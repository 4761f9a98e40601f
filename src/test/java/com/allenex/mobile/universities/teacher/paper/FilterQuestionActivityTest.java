/*
 * Walks the manual picking of questions for a task. It goes from the task's configure screen
 * through the material tree into the filtered question bank, then pages, applies two menu filters,
 * picks one question on its details page and one on its card, and opens the chosen-questions
 * screen. It then enters the bank again from a class plan's material. TeacherTaskScreens supplies
 * the navigation helpers, and each follow takes the controller of the screen that launched the
 * next. Every list count is the fixture's question count plus one adapter item that is not a
 * question.
 */
package com.allenex.mobile.universities.teacher.paper;

import android.support.v7.widget.RecyclerView;

import com.allenex.host.AppDriver;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.teacherbase_module.release.ReleaseChooseDataSourceActivity;
import com.allenex.lib.teacherbase_module.release.ReleaseChooseExamDataActivity;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.TeacherTaskScreens;
import com.allenex.mobile.universities.teacher.configure_task.ClassConfigureTaskActivity;
import com.allenex.mobile.universities.teacher.configure_task.ConfigureTaskActivity;
import com.allenex.mobile.universities.teacher.paper.check.FilterCheckQuestionActivity;
import com.allenex.mobile.universities.teacher.question_details.QuestionDetailsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FilterQuestionActivityTest extends TeacherTaskScreens {

    @Test
    public void questionsAreChosenByHandFromTheMaterialThroughTheFilteredBankAndTheirDetails() {
        openGoodsHomework();
        ActivityController<ConfigureTaskActivity> config = follow(ConfigureTaskActivity.class);
        click(config.get(), "选题");
        ActivityController<ReleaseChooseExamDataActivity> source = follow(config, ReleaseChooseExamDataActivity.class);
        // Waiting for the second course's title makes sure the whole material tree has loaded
        // before any row is expanded.
        waitForText(source.get(), "高等数学（下）");
        click(source.get(), "高等数学（上）");
        click(source.get(), "第一章 函数与极限");
        assertTrue(texts(source.get()).containsAll(Arrays.asList("选择题目", "高等数学（上）", "第一章 函数与极限", "1.1 映射与函数",
                "1.2 数列的极限", "第二章 导数与微分", "高等数学（下）")));

        // the whole course: its season's 23 questions, 20 a page
        tap(inRow(source.get(), "高等数学（上）", R.id.choose_source_iv));
        ActivityController<FilterQuestionActivity> bank = follow(source, FilterQuestionActivity.class);
        RecyclerView list = bank.get().findViewById(R.id.recycler);
        // A 20-question first page gives 21 items, one of them beyond the data. ids below confirms
        // this: it finds 5 questions among 6 items.
        AppDriver.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
        // Scrolling to position 20 reaches that extra item, which is what the test relies on to
        // load the next page. The remaining 3 questions bring the count to 21 + 3 = 24.
        list.scrollToPosition(20);
        AppDriver.waitFor("the second page", () -> list.getAdapter().getItemCount() == 24);
        assertEquals("高等数学（上）", bank.get().getToolbarTitle().getText().toString());

        // single choice: 10 of them; of medium difficulty: 5
        StudentScreens.chooseMenu(bank.get(), 0, 1);
        AppDriver.waitFor("the single choice questions", () -> list.getAdapter().getItemCount() == 11);
        StudentScreens.chooseMenu(bank.get(), 1, 2);
        AppDriver.waitFor("the medium ones", () -> list.getAdapter().getItemCount() == 6);
        // ids reads the adapter's data, not its views. Rows scrolled out of sight still count, and
        // the extra item never does.
        assertEquals(Arrays.asList("8102", "8108", "8113", "8122", "8126"), ids(list));
        // "（0）" is the chosen-count before any pick. It becomes （1） and then （2） below.
        assertTrue(texts(bank.get()).containsAll(Arrays.asList(" 单选题", "中", "已选题目", "（0）")));

        // one chosen on its details page, one on its card
        click(bank.get(), "下列函数中为奇函数的是（ ）");
        ActivityController<QuestionDetailsActivity> details = follow(bank, QuestionDetailsActivity.class);
        waitForText(details.get(), "f(-x) = -f(x) 的函数为奇函数。");
        tap(details.get().findViewById(R.id.select_img));
        details.get().onBackPressed();
        // back hands control from the details controller back to the bank's. The pick made on the
        // details page must then show in the bank's counter.
        back(details, bank);
        waitForText(bank.get(), "（1）");
        // The second pick goes through the image at the right of the question's row, without
        // opening its details.
        tap(inRow(bank.get(), "limn→∞ 1/n 等于（ ）", R.id.selected_question_center_view_rightImg));
        waitForText(bank.get(), "（2）");

        // The chosen-questions screen must list both picks, whichever way each one was made.
        tap(bank.get().findViewById(R.id.filter_question_ll));
        ActivityController<FilterCheckQuestionActivity> chosen = follow(bank, FilterCheckQuestionActivity.class);
        waitForText(chosen.get(), "limn→∞ 1/n 等于（ ）");
        assertTrue(texts(chosen.get()).containsAll(Arrays.asList("已选题目", "下列函数中为奇函数的是（ ）", "暂存", "发布作业", "（2）")));

        // a class plan's material: its course opened, a lecture's knowledge points, no season
        openPlanHomework();
        ActivityController<ClassConfigureTaskActivity> plan = follow(ClassConfigureTaskActivity.class);
        // A plan enters the bank through a different source screen and a lecture's knowledge-point
        // row, not a whole course.
        click(plan.get(), "手动组卷");
        ActivityController<ReleaseChooseDataSourceActivity> planSource = follow(plan, ReleaseChooseDataSourceActivity.class);
        click(planSource.get(), "Unit 2 Friendship");
        tap(inRow(planSource.get(), "2.1 At the airport", R.id.choose_source_iv));
        bank = follow(planSource, FilterQuestionActivity.class);
        RecyclerView planList = bank.get().findViewById(R.id.recycler);
        AppDriver.waitFor("the questions", () -> planList.getAdapter() != null && planList.getAdapter().getItemCount() == 3);
        // 3 items again means 2 questions plus the extra item.
        assertEquals(Arrays.asList("8209", "8210"), ids(planList));
    }

    /**
     * Casts the adapter to BaseQuickAdapter and each entry to QuestionBean, so any other adapter
     * or item type throws ClassCastException. The ids keep the adapter's data order.
     */
    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object q : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((QuestionBean) q).getQuestionId());
        }
        return ids;
    }
}
