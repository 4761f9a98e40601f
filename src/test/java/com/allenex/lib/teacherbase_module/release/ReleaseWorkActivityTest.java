/*
 * Robolectric tests of the teacher's homework release form. The first follows a homework from the
 * task list through the question check screen to the form, checks its default rows, edits the
 * name, minutes, answer rule and class, publishes, and verifies both the reloaded list and the
 * stored task. It then publishes a class-plan homework, whose form has no class row, and returns
 * to that plan's tabbed list. The second opens the form through the router and taps publish after
 * each bad field, expecting one toast per rule, and ends with the server refusing a form that has
 * no class.
 */
package com.allenex.lib.teacherbase_module.release;

import android.app.Dialog;
import android.widget.CheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.teacherbase_module.utils.DateUtils;
import com.allenex.lib.teacherbase_module.view.ReleaseItemView;
import com.allenex.mobile.universities.teacher.TeacherTaskScreens;
import com.allenex.mobile.universities.teacher.configure_task.ClassConfigureTaskActivity;
import com.allenex.mobile.universities.teacher.configure_task.ConfigureTaskActivity;
import com.allenex.mobile.universities.teacher.paper.check.FilterCheckQuestionActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReleaseWorkActivityTest extends TeacherTaskScreens {

    @Test
    public void savedTasksArePublishedWithTheirTimesRulesAndClasses() {
        openGoodsHomework();
        ActivityController<ConfigureTaskActivity> config = follow(ConfigureTaskActivity.class);
        click(config.get(), "导数的概念 作业");
        ActivityController<FilterCheckQuestionActivity> check = follow(config, FilterCheckQuestionActivity.class);
        waitForText(check.get(), "可导函数一定连续。");
        // The expected end, three days on, is read before the form opens; the form computes its
        // own value later.
        String before = DateUtils.changeDate3DayLater();
        tap(check.get().findViewById(R.id.filter_question_ll));
        ActivityController<ReleaseWorkActivity> form = follow(check, ReleaseWorkActivity.class);
        waitForText(form.get(), "数学2班");
        // the form reads the clock itself: the minute may have turned since `before`
        String end = texts(form.get()).get(5);
        assertTrue(end, end.equals(before) || end.equals(DateUtils.changeDate3DayLater()));
        assertEquals(Arrays.asList("发布作业", "作业名称", "开始时间", "立即", "截止时间", end, "答题时间", "分钟", "答案显示规则", "提交后显示答案",
                "选项显示规则", "选项顺序不变", "发布班级", "数学1班", "数学2班", "发布作业"), texts(form.get()));
        assertEquals("导数的概念 作业", name(form.get(), R.id.release_work_name_riv).getText().toString());
        assertEquals("15", name(form.get(), R.id.release_work_time_riv).getText().toString());

        name(form.get(), R.id.release_work_name_riv).setText("导数练习");
        name(form.get(), R.id.release_work_time_riv).setText("20");
        click(form.get(), "提交后显示答案");
        // The dialog is found by a view id it contains, the rule is picked by its text, and the
        // choice is confirmed.
        Dialog rules = dialog(R.id.dialog_sure_tv);
        StudentScreens.click(rules.getWindow().getDecorView(), "截止后显示答案");
        tap(rules.findViewById(R.id.dialog_sure_tv));
        ((CheckBox) inRow(form.get(), "数学1班", R.id.release_class_ctv)).setChecked(true);
        tap(form.get().findViewById(R.id.release_work_btn));
        StudentScreens.waitForToast("发布成功");

        ActivityController<ConfigureTaskActivity> list = follow(form, ConfigureTaskActivity.class);
        waitForText(list.get(), "导数练习");
        // The list shows the end date with dashes where the form used dots, hence the replace.
        assertTrue(texts(list.get()).containsAll(Arrays.asList("止：" + end.replace('.', '-'), "已提交 0/12", "0%")));
        JSONObject task = task("t601b");
        assertEquals("1", task.getString("isPublish"));
        assertEquals(JSONArray.parseArray("[\"901\"]"), task.getJSONArray("classIds"));
        // taskTime carries the 20 minutes typed in above; the two rule fields are compared as the
        // stored strings.
        assertEquals(Arrays.asList("20", "2", "1"), Arrays.asList(task.getString("taskTime"), task.getString("showAnswerWay"), task.getString("showMode")));
        assertEquals(end.replace('.', '-'), task.getString("endTime"));

        // a class plan's task goes to its one class: no classes to choose
        openPlanHomework();
        ActivityController<ClassConfigureTaskActivity> plan = follow(ClassConfigureTaskActivity.class);
        ((android.support.v4.view.ViewPager) plan.get().findViewById(R.id.view_pager)).setCurrentItem(1);
        click(plan.get(), "机场词汇 作业");
        check = follow(plan, FilterCheckQuestionActivity.class);
        waitForText(check.get(), "“登机牌”的英文是（ ）");
        tap(check.get().findViewById(R.id.filter_question_ll));
        form = follow(check, ReleaseWorkActivity.class);
        waitForText(form.get(), "选项顺序不变");
        // A class plan's form hides the row for choosing classes.
        assertFalse(form.get().findViewById(R.id.release_place_riv).isShown());
        tap(form.get().findViewById(R.id.release_work_btn));
        StudentScreens.waitForToast("发布成功");
        // the single-task list comes back: the published tab lists it, the unpublished one is empty
        assertEquals("701", StudentScreens.started().getStringExtra("teacherClassCcId"));
        // Tearing down the form and the check screen by hand returns to the plan screen, which
        // must show the homework again after resume.
        form.pause().stop().destroy();
        check.stop().destroy();
        plan.resume();
        waitForText(plan.get(), "机场词汇 作业");
        assertEquals("1", task("t701b").getString("isPublish"));
        // Fragment 1 of the plan's fragment manager holds the view of the unpublished tab.
        View unpublished = plan.get().getSupportFragmentManager().getFragments().get(1).getView();
        StudentScreens.waitForText(unpublished, "暂未布置作业");
        assertFalse(StudentScreens.texts(unpublished).contains("机场词汇 作业"));
    }

    @Test
    public void theFormIsCheckedFieldByFieldBeforeItIsSent() throws ReflectiveOperationException {
        goodsCard();
        // The router opens the form directly with ids 301 and t601b, skipping the list screens.
        RouterUtils.goReleaseWork("301", "t601b");
        ActivityController<ReleaseWorkActivity> screen = follow(ReleaseWorkActivity.class);
        ReleaseWorkActivity form = screen.get();
        waitForText(form, "数学2班");
        EditText name = name(form, R.id.release_work_name_riv);
        EditText minutes = name(form, R.id.release_work_time_riv);

        // Fields are fixed one at a time, so each tap reaches the next rule and shows only that
        // rule's toast.
        name.setText("");
        assertRefused(form, "作业名称不能为空");
        name.setText("导数练习");
        minutes.setText("");
        assertRefused(form, "答题时间不能为空");
        minutes.setText("0");
        assertRefused(form, "答题时间不能小于1分钟");
        // the window is 3 days, 4320 minutes; 40000 minutes in milliseconds is past the int range
        minutes.setText("4321");
        assertRefused(form, "答题时间不能大于起止时间");
        // 40000 × 60000 = 2,400,000,000 ms, above the int maximum of 2,147,483,647, yet this must
        // still be refused like 4321, which is one minute over the window.
        minutes.setText("40000");
        assertRefused(form, "答题时间不能大于起止时间");
        // 4320 exactly fills the window and passes, so the name rules are checked next.
        minutes.setText("4320");
        name.setText("导");
        assertRefused(form, "作业名称必须2-20个字");
        // 21 characters, one over 20; the 20-character name on the next line is accepted.
        name.setText("一二三四五六七八九十一二三四五六七八九十一");
        assertRefused(form, "作业名称必须2-20个字");
        name.setText("一二三四五六七八九十一二三四五六七八九十");

        // a start next year is after the end; a start that has passed is refused
        tap(form.findViewById(R.id.release_start_time_riv).findViewById(R.id.release_content_ll));
        Dialog picker = dialog(android.R.id.text1);
        ListView years = find(picker.getWindow().getDecorView(), ListView.class);
        // Clicks position 1 of the first ListView found in the picker, then confirms.
        years.performItemClick(null, 1, 1);
        StudentScreens.click(picker.getWindow().getDecorView(), "确定");
        assertRefused(form, "截止时间大于开始时间1分钟");
        // The start row's private mContent is written by reflection to set a start one hour ago
        // (60 × 60000 ms).
        Field content = ReleaseItemView.class.getDeclaredField("mContent");
        content.setAccessible(true);
        content.set(form.findViewById(R.id.release_start_time_riv), DateUtils.changeDate(System.currentTimeMillis() - 60 * 60000L));
        assertRefused(form, "开始时间不能小于当前时间");
        // Clearing mContent removes the start value set above before the final tap.
        content.set(form.findViewById(R.id.release_start_time_riv), "");

        // all well, but no class chosen: the server wants one
        tap(form.findViewById(R.id.release_work_btn));
        StudentScreens.waitForToast("请选择发布班级");
        // A refused publish leaves the stored task unpublished.
        assertEquals("0", task("t601b").getString("isPublish"));
    }

    private static void assertRefused(ReleaseWorkActivity form, String toast) {
        // Clearing old toasts means only a toast from this tap can match.
        ShadowToast.reset();
        tap(form.findViewById(R.id.release_work_btn));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search in child order, starting with the view itself; returns the first match,
     * or null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText name(ReleaseWorkActivity form, int row) {
        // Each release row holds its own input with the same inner id, so the row is looked up
        // first and the input inside it second.
        return form.findViewById(row).findViewById(R.id.release_content_type_bet);
    }
}
