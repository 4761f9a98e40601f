/*
 * Edits a saved homework task on its chosen-questions screen: one question is removed, a prompt to
 * discard changes is declined, one question is added from the bank, and the task is saved. Finally
 * every question is removed, so the task itself is deleted. confirm answers the shared
 * confirmation dialog after checking its message. The server side is checked through paper and
 * task, which read the stored paper and task records.
 */
package com.allenex.mobile.universities.teacher.paper.check;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.allenex.host.AppDriver;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.teacherbase_module.release.ReleaseChooseExamDataActivity;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.TeacherTaskScreens;
import com.allenex.mobile.universities.teacher.configure_task.ConfigureTaskActivity;
import com.allenex.mobile.universities.teacher.paper.FilterQuestionActivity;
import com.allenex.mobile.universities.teacher.question_details.QuestionDetailsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FilterCheckQuestionActivityTest extends TeacherTaskScreens {

    /**
     * Answers the confirmation dialog that shows this message.
     */
    private static void confirm(String message, boolean yes) {
        // The lookup goes by the shared content view id, which every such dialog uses. The message
        // check is what tells one confirmation from another.
        Dialog dialog = dialog(com.allenex.lib.base_module.R.id.custom_dialog_content_tv);
        assertEquals(message, ((TextView) dialog.findViewById(com.allenex.lib.base_module.R.id.custom_dialog_content_tv)).getText().toString());
        // yes taps the confirm view and false taps the cancel view; the helper waits for nothing
        // after the tap.
        tap(dialog.findViewById(yes ? com.allenex.lib.base_module.R.id.custom_dialog_confirm_tv : com.allenex.lib.base_module.R.id.custom_dialog_cancle_tv));
    }

    @Test
    public void aSavedTaskIsChangedAndSavedThenEmptiedAndSoDeleted() {
        openGoodsHomework();
        ActivityController<ConfigureTaskActivity> config = follow(ConfigureTaskActivity.class);
        click(config.get(), "导数的概念 作业");
        ActivityController<FilterCheckQuestionActivity> check = follow(config, FilterCheckQuestionActivity.class);
        waitForText(check.get(), "可导函数一定连续。");

        // one taken out; leaving now asks first
        tap(inRow(check.get(), "可导函数一定连续。", R.id.selected_question_center_view_rightImg));
        confirm("确定删除这道题吗？", true);
        // The count drops to （1）, so the task starts with two questions and one of them remains.
        waitForText(check.get(), "（1）");
        check.get().onBackPressed();
        // The discard prompt shows because the removal marked the screen as changed. Declining it
        // must keep the screen open.
        confirm("题目已修改，确定放弃修改吗？", false);
        assertFalse(check.get().isFinishing());

        // one more from the bank of a lecture of the same course
        tap(check.get().findViewById(R.id.filter_check_add_iv));
        ActivityController<ReleaseChooseExamDataActivity> source = follow(check, ReleaseChooseExamDataActivity.class);
        click(source.get(), "高等数学（上）");
        click(source.get(), "第二章 导数与微分");
        tap(inRow(source.get(), "2.1 导数的概念", R.id.choose_source_iv));
        ActivityController<FilterQuestionActivity> bank = follow(source, FilterQuestionActivity.class);
        RecyclerView questions = bank.get().findViewById(R.id.recycler);
        // More than 2 items must be present before scrolling to position 2, where the question to
        // add sits.
        AppDriver.waitFor("the bank", () -> questions.getAdapter() != null && questions.getAdapter().getItemCount() > 2);
        questions.scrollToPosition(2);
        tap(inRow(bank.get(), "(sin x)′ 等于（ ）", R.id.selected_question_center_view_rightImg));
        // （2） is the question kept plus the new one, so the bank starts from the check screen's
        // current selection.
        waitForText(bank.get(), "（2）");
        tap(bank.get().findViewById(R.id.filter_question_ll));
        // Going on from the bank opens a new check screen, and the variable now points to it.
        check = follow(bank, FilterCheckQuestionActivity.class);
        waitForText(check.get(), "(sin x)′ 等于（ ）");

        // saved: the list shows it
        click(check.get(), "保存");
        StudentScreens.waitForToast("保存成功");
        // Saving returns to the configure list, which must show this task with 2 questions.
        ActivityController<ConfigureTaskActivity> list = follow(check, ConfigureTaskActivity.class);
        waitForText(list.get(), "导数的概念 作业");
        assertTrue(texts(list.get()).contains("共2题"));
        // JSONArray equality compares the stored question ids in order.
        assertEquals(JSONArray.parseArray("[\"8111\",\"8113\"]"), paper("tp601b"));

        // both taken out, the last one on its details page: the task goes
        click(list.get(), "导数的概念 作业");
        check = follow(list, FilterCheckQuestionActivity.class);
        tap(inRow(check.get(), "y = 2x 的导数是（ ）", R.id.selected_question_center_view_rightImg));
        confirm("确定删除这道题吗？", true);
        click(check.get(), "(sin x)′ 等于（ ）");
        ActivityController<QuestionDetailsActivity> details = follow(check, QuestionDetailsActivity.class);
        tap(details.get().findViewById(R.id.select_img));
        // The last question is removed from its details page, not from the list, and this still
        // brings up the last-question prompt.
        confirm("这是最后一道题，删除后作业也将删除，确定吗？", true);
        ActivityController<ConfigureTaskActivity> after = follow(details, ConfigureTaskActivity.class);
        // The configure list is reopened with the same goods id extra as the screen it came from.
        assertEquals("301", after.get().getIntent().getStringExtra("goodsId"));
        assertNull(task("t601b"));
        // The list reloads after the deletion, so the test waits until another task's title
        // appears before checking that the deleted one is gone.
        AppDriver.waitFor("the list without it", () -> texts(after.get()).contains("函数与极限 课后作业"));
        assertFalse(texts(after.get()).contains("导数的概念 作业"));
    }
}
