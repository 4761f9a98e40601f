package com.allenex.lib.teacherbase_module.release;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.utils.DateUtils;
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

public class ReleaseWorkActivityTest extends TeacherTaskScreens {

    @Test
    public void savedTasksArePublishedWithTheirTimesRulesAndClasses() {
        openGoodsHomework();
        ActivityController<ConfigureTaskActivity> config = follow(ConfigureTaskActivity.class);
        click(config.get(), "导数的概念 作业");
        ActivityController<FilterCheckQuestionActivity> check = follow(config, FilterCheckQuestionActivity.class);
        waitForText(check.get(), "可导函数一定连续。");
        tap(check.get().findViewById(R.id.filter_question_ll));
        ActivityController<ReleaseWorkActivity> form = follow(check, ReleaseWorkActivity.class);
        waitForText(form.get(), "数学2班");
        String end = DateUtils.changeDate3DayLater();
        assertEquals(Arrays.asList("发布作业", "作业名称", "开始时间", "立即", "截止时间", end, "答题时间", "分钟", "答案显示规则", "提交后显示答案",
                "选项显示规则", "选项顺序不变", "发布班级", "数学1班", "数学2班", "发布作业"), texts(form.get()));
        assertEquals("导数的概念 作业", name(form.get(), R.id.release_work_name_riv).getText().toString());
        assertEquals("15", name(form.get(), R.id.release_work_time_riv).getText().toString());

        name(form.get(), R.id.release_work_name_riv).setText("导数练习");
        name(form.get(), R.id.release_work_time_riv).setText("20");
        click(form.get(), "提交后显示答案");
        Dialog rules = dialog(R.id.dialog_sure_tv);
        StudentScreens.click(rules.getWindow().getDecorView(), "截止后显示答案");
        tap(rules.findViewById(R.id.dialog_sure_tv));
        ((CheckBox) inRow(form.get(), "数学1班", R.id.release_class_ctv)).setChecked(true);
        tap(form.get().findViewById(R.id.release_work_btn));
        StudentScreens.waitForToast("发布成功");

        ActivityController<ConfigureTaskActivity> list = follow(form, ConfigureTaskActivity.class);
        waitForText(list.get(), "导数练习");
        assertTrue(texts(list.get()).containsAll(Arrays.asList("止：" + end.replace('.', '-'), "已提交 0/12", "0%")));
        JSONObject task = task("t601b");
        assertEquals("1", task.getString("isPublish"));
        assertEquals(JSONArray.parseArray("[\"901\"]"), task.getJSONArray("classIds"));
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
        assertFalse(form.get().findViewById(R.id.release_place_riv).isShown());
        tap(form.get().findViewById(R.id.release_work_btn));
        StudentScreens.waitForToast("发布成功");
        ActivityController<ClassConfigureTaskActivity> published = follow(form, ClassConfigureTaskActivity.class);
        assertEquals("701", published.get().getIntent().getStringExtra("teacherClassCcId"));
        waitForText(published.get(), "机场词汇 作业");
        assertEquals("1", task("t701b").getString("isPublish"));
    }

    private static EditText name(ReleaseWorkActivity form, int row) {
        return form.findViewById(row).findViewById(R.id.release_content_type_bet);
    }
}
