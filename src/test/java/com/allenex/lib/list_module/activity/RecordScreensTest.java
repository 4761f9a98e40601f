package com.allenex.lib.list_module.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppTest;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.fragment.MineFragment;
import com.allenex.lib.list_module.widgets.TasksCompletedView;
import com.allenex.mobile.universities.main.MainActivity;

import org.junit.Test;

import static com.allenex.lib.list_module.StudentScreens.chooseMenu;
import static com.allenex.lib.list_module.StudentScreens.click;
import static com.allenex.lib.list_module.StudentScreens.loginToMain;
import static com.allenex.lib.list_module.StudentScreens.outsidePath;
import static com.allenex.lib.list_module.StudentScreens.routeOutside;
import static com.allenex.lib.list_module.StudentScreens.started;
import static com.allenex.lib.list_module.StudentScreens.tab;
import static com.allenex.lib.list_module.StudentScreens.texts;
import static com.allenex.lib.list_module.StudentScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RecordScreensTest extends AppTest {

    private Activity open(String entry) {
        MainActivity main = loginToMain(driver, "zhangsan", "123456");
        click(((MineFragment) tab(main, 2)).getView(), entry);
        return driver.follow();
    }

    private static String menu(Activity record, int id) {
        return ((TextView) record.findViewById(id)).getText().toString();
    }

    @Test
    public void courseRecordListsTheHeardLecturesOfThePlanAndChapter() {
        Activity record = open("课程记录");
        routeOutside("/player/player_activity");
        waitForText(record.getWindow().getDecorView(), "1.1 Saying hello");
        assertEquals("大学英语（一）1班", menu(record, R.id.menu_title));
        assertEquals("Unit 1 Greetings", menu(record, R.id.menu_title2));
        assertTrue(texts(record).contains("已听 10:00 / 15:00"));
        assertFalse(texts(record).contains("1.2 Introducing yourself"));

        click(record, "1.1 Saying hello");
        Intent player = started();
        assertEquals("/player/player_activity", outsidePath(player));
        assertEquals("401", player.getStringExtra("cwCourseId"));
        assertEquals("大学英语（一）1班", player.getStringExtra("ccPlanName"));
        assertEquals("9101", player.getStringExtra("lectureId"));
        assertTrue(player.getBooleanExtra("isNewType", false));

        chooseMenu(record, 1, 1);
        waitForText(record.getWindow().getDecorView(), "2.1 At the airport");
        assertEquals("Unit 2 Travel", menu(record, R.id.menu_title2));
        // a plan without chapters: the chapter menu is empty and the list shows empty
        chooseMenu(record, 0, 1);
        waitForText(record.getWindow().getDecorView(), "暂无课程记录,先去看看别的吧!");
        assertEquals("大学物理 2班", menu(record, R.id.menu_title));
        assertFalse(texts(record).contains("2.1 At the airport"));
    }

    @Test
    public void practiceRecordShowsTheRateOnTheRingAndOpensTheReport() throws Exception {
        Activity record = open("练习记录");
        routeOutside("/exam/exam_report_activity");
        waitForText(record.getWindow().getDecorView(), "Unit 1 章节练习");
        assertEquals("练习", menu(record, R.id.menu_title2));
        RecyclerView list = record.findViewById(R.id.recycler);
        assertEquals(85, progress(list, 0));
        assertEquals(0, progress(list, 1));

        click(record, "Unit 1 章节练习");
        Intent report = started();
        assertEquals("/exam/exam_report_activity", outsidePath(report));
        assertEquals("Unit 1 章节练习", report.getStringExtra("title"));
        assertEquals("pp1", report.getStringExtra("personPaperScoreId"));
        assertEquals("5", report.getStringExtra("paperUsed"));
        assertTrue(report.getBooleanExtra("isPracticeRecordAnswerReport", false));

        chooseMenu(record, 1, 2);
        waitForText(record.getWindow().getDecorView(), "Unit 1 小测");
        assertEquals(60, progress(list, 0));
        chooseMenu(record, 1, 1);
        waitForText(record.getWindow().getDecorView(), "暂无练习记录,先去看看别的吧!");
        // another plan keeps the practice types as the second menu, back on the first type
        chooseMenu(record, 0, 1);
        assertEquals("大学物理 2班", menu(record, R.id.menu_title));
        assertEquals("练习", menu(record, R.id.menu_title2));
    }

    private static int progress(RecyclerView list, int row) throws Exception {
        View ring = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.list_tv_adapter_practice_recycle_task);
        java.lang.reflect.Field progress = TasksCompletedView.class.getDeclaredField("mProgress");
        progress.setAccessible(true);
        return progress.getInt(ring);
    }

    @Test
    public void wrongRecordCountsWrongQuestionsByKnowledgePoint() {
        Activity record = open("错题记录");
        routeOutside("/exam/wrong_list_activity");
        waitForText(record.getWindow().getDecorView(), "问候语");
        assertTrue(texts(record).contains("2"));
        assertFalse(texts(record).contains("自我介绍"));

        click(record, "问候语");
        Intent wrongList = started();
        assertEquals("/exam/wrong_list_activity", outsidePath(wrongList));
        assertEquals("k101", wrongList.getStringExtra("kpId"));
        assertEquals("问候语", wrongList.getStringExtra("title"));
        assertEquals("", wrongList.getStringExtra("questionType"));

        chooseMenu(record, 1, 1);
        waitForText(record.getWindow().getDecorView(), "机场用语");
    }

    @Test
    public void collectRecordSwitchesBetweenCollectedQuestionsAndLectures() {
        Activity record = open("收藏记录");
        routeOutside("/exam/wrong_list_activity", "/player/player_activity");
        waitForText(record.getWindow().getDecorView(), "单选题");
        assertEquals("试题收藏", menu(record, R.id.menu_title));
        assertEquals("大学英语（一）1班", menu(record, R.id.menu_title2));
        assertTrue(texts(record).containsAll(java.util.Arrays.asList("判断题", "2", "1")));

        click(record, "单选题");
        Intent questions = started();
        assertEquals("/exam/wrong_list_activity", outsidePath(questions));
        assertEquals("1", questions.getStringExtra("questionType"));
        assertEquals("k101,k102", questions.getStringExtra("kpId"));
        assertEquals("单选题", questions.getStringExtra("title"));

        chooseMenu(record, 0, 1);
        waitForText(record.getWindow().getDecorView(), "1.2 Introducing yourself");
        assertFalse(texts(record).contains("单选题"));
        click(record, "1.2 Introducing yourself");
        Intent player = started();
        assertEquals("/player/player_activity", outsidePath(player));
        assertEquals("401", player.getStringExtra("cwCourseId"));
        assertEquals("9102", player.getStringExtra("lectureId"));

        chooseMenu(record, 1, 1);
        waitForText(record.getWindow().getDecorView(), "暂无课程收藏,先去看看别的吧!");
        chooseMenu(record, 0, 0);
        waitForText(record.getWindow().getDecorView(), "暂无试题收藏,先去看看别的吧!");
    }

    @Test
    public void withoutAClassTheRecordScreensShowEmpty() {
        synchronized (server.store()) {
            server.store().area("list").getJSONArray("userCourses").removeIf(o -> "1".equals(((JSONObject) o).getString("type")));
        }
        Activity record = open("收藏记录");
        waitForText(record.getWindow().getDecorView(), "暂无数据");
        assertEquals("", menu(record, R.id.menu_title));
    }
}
