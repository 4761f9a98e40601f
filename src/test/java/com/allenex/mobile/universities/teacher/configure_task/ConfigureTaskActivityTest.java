/*
 * Walks the teacher's homework lists for a goods class and for a class plan. It checks how each
 * task's row reads, and that tapping a task opens either the report or the question check page.
 * The plan screen is opened with follow(from, ...), so the check page sits on top of it, and
 * back() returns to it before its second pager page is used.
 */
package com.allenex.mobile.universities.teacher.configure_task;

import android.support.v4.view.ViewPager;

import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.TeacherTaskScreens;
import com.allenex.mobile.universities.teacher.paper.check.FilterCheckQuestionActivity;
import com.allenex.mobile.universities.teacher.report.PaperReportActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigureTaskActivityTest extends TeacherTaskScreens {

    @Test
    public void homeworkListsOfAGoodsClassAndOfAClassPlanOpenTheCheckPageOrTheReport() {
        openGoodsHomework();
        // follow without a source leaves the goods list resumed, so the test can tap it again
        // after the report opens.
        ConfigureTaskActivity goods = follow(ConfigureTaskActivity.class).get();
        waitForText(goods, "函数与极限 课后作业");
        // newest first: the unpublished task, then the running one (2 of the 15 students handed in, 5 of 6 right)
        assertEquals(Arrays.asList("作业", "下拉可以刷新", "导数的概念 作业", "共2题", "2024-10-08 09:30", "未发布",
                "函数与极限 课后作业", "共3题", "止：2099-12-31 22:00", "已提交 2/15", "83.3%", "选题", "组卷"), texts(goods));

        // A published, running task opens the report; the unpublished task below opens the check
        // page instead.
        click(goods, "函数与极限 课后作业");
        PaperReportActivity report = follow(PaperReportActivity.class).get();
        waitForText(report, "单选题(2题,共4分)");
        assertTrue(texts(report).containsAll(Arrays.asList("函数与极限 课后作业", "2/15", "83.3%", "判断题(1题,共2分)")));
        click(goods, "导数的概念 作业");
        FilterCheckQuestionActivity check = follow(FilterCheckQuestionActivity.class).get();
        waitForText(check, "可导函数一定连续。");
        assertTrue(texts(check).containsAll(Arrays.asList("y = 2x 的导数是（ ）", "保存", "发布作业", "（2）")));

        // Switches BaseSp from the goods card to the plan card before the plan list opens.
        openPlanHomework();
        ActivityController<ClassConfigureTaskActivity> planScreen = follow(ClassConfigureTaskActivity.class);
        ClassConfigureTaskActivity plan = planScreen.get();
        waitForText(plan, "Unit 1 随堂练习");
        // published: not started yet, and ended (1 of the 3 students handed in)
        assertTrue(texts(plan).containsAll(Arrays.asList(" 已发布", " 未发布", "Unit 1 作业", "起：2099-09-01 08:00", "未开始",
                "Unit 1 随堂练习", "止：2024-09-10 08:00", "已结束", "已提交 1/3")));
        click(plan, "Unit 1 随堂练习");
        report = follow(PaperReportActivity.class).get();
        waitForText(report, "起止时间：2024-09-03 08:00--2024-09-10 08:00");
        assertTrue(texts(report).containsAll(Arrays.asList("1/3", "100%")));
        click(plan, "Unit 1 作业");
        // Pausing the plan screen here lets back() resume it later, just as it comes back in the
        // app.
        ActivityController<FilterCheckQuestionActivity> waitingScreen = follow(planScreen, FilterCheckQuestionActivity.class);
        FilterCheckQuestionActivity waiting = waitingScreen.get();
        waitForText(waiting, "“你好”的英文是（ ）");
        // waiting to start: the questions are only shown
        assertFalse(waiting.findViewById(R.id.filter_bottom_view).isShown());
        assertFalse(waiting.findViewById(R.id.filter_check_add_iv).isShown());
        // onBackPressed makes the check page finish, which back() waits for before resuming the
        // plan list.
        waiting.onBackPressed();
        back(waitingScreen, planScreen);

        ((ViewPager) plan.findViewById(R.id.view_pager)).setCurrentItem(1);
        click(plan, "机场词汇 作业");
        check = follow(FilterCheckQuestionActivity.class).get();
        waitForText(check, "“登机牌”的英文是（ ）");
        // Unlike the task waiting to start, this task's check page shows the bottom bar.
        assertTrue(check.findViewById(R.id.filter_bottom_view).isShown());
    }
}
