/*
 * Tests the four record screens opened from the Mine tab: course, practice, wrong-question and
 * collect records, each with two drop-down menus. A test opens a screen by its entry text, waits
 * for list content and switches menus with chooseMenu. It then checks the menu titles, the shown
 * texts, and what a tapped row opens: the lecture player, the answer report or a question list.
 * The last test removes entries from the stub server's list data before login to see the empty
 * state.
 */
package com.allenex.lib.list_module.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.exam_module.activity.AnswerReportActivity;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.fragment.MineFragment;
import com.allenex.lib.list_module.widgets.TasksCompletedView;
import com.allenex.mobile.universities.main.MainActivity;

import org.junit.Test;

import java.util.Arrays;

import static com.allenex.lib.list_module.StudentScreens.chooseMenu;
import static com.allenex.lib.list_module.StudentScreens.click;
import static com.allenex.lib.list_module.StudentScreens.followToLecture;
import static com.allenex.lib.list_module.StudentScreens.loginToMain;
import static com.allenex.lib.list_module.StudentScreens.tab;
import static com.allenex.lib.list_module.StudentScreens.texts;
import static com.allenex.lib.list_module.StudentScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RecordScreensTest extends AppTest {

    /**
     * Returns the followed activity as a plain Activity, since each entry opens a different record
     * screen.
     */
    private Activity open(String entry) {
        MainActivity main = loginToMain(driver, "zhangsan", "123456");
        click(((MineFragment) tab(main, 2)).getView(), entry);
        return driver.follow();
    }

    private static String menu(Activity record, int id) {
        return ((TextView) record.findViewById(id)).getText().toString();
    }

    @Test
    public void courseRecordListsTheHeardLecturesOfThePlanAndChapterThatPlay() {
        Activity record = open("课程记录");
        // nothing heard in the first plan yet
        waitForText(record.getWindow().getDecorView(), "暂无课程记录,先去看看别的吧!");
        // By default the menus show the first plan and its first chapter.
        assertEquals("高等数学 1班", menu(record, R.id.menu_title));
        assertEquals("第一章 函数与极限", menu(record, R.id.menu_title2));

        // Picks the second plan in menu 0, and the chapter menu moves to that plan's first
        // chapter.
        chooseMenu(record, 0, 1);
        waitForText(record.getWindow().getDecorView(), "Reading: Dorm Rules");
        assertEquals("Unit 1 Campus Life", menu(record, R.id.menu_title2));
        // Only heard lectures are listed: the one with listened time shows, and the unheard
        // lecture of the same unit does not.
        assertTrue(texts(record).contains("已听 00:08 / 00:20"));
        assertFalse(texts(record).contains("Listening: A New Start"));
        click(record, "Reading: Dorm Rules");
        assertEquals("Reading: Dorm Rules", followToLecture(driver, "L202"));

        // a plan without chapters: the chapter menu is empty and the list shows empty
        chooseMenu(record, 0, 2);
        waitForText(record.getWindow().getDecorView(), "暂无课程记录,先去看看别的吧!");
        assertEquals("思想道德与法治 2班", menu(record, R.id.menu_title));
    }

    @Test
    public void practiceRecordShowsTheMarkedSheetsAndOpensTheReport() throws Exception {
        Activity record = open("练习记录");
        waitForText(record.getWindow().getDecorView(), "第一章 章节练习");
        assertEquals("练习", menu(record, R.id.menu_title2));
        // The first sheet shows a 50% ring label, a 9 of 16 score, 5 questions and 5 minutes.
        assertTrue(texts(record).containsAll(Arrays.asList("50%", "9/16分", "共5题", "5分钟")));
        // The ring in row 0 holds 50 internally, matching its 50% label.
        assertEquals(50, progress(record.findViewById(R.id.recycler), 0));

        click(record, "第一章 章节练习");
        AnswerReportActivity report = (AnswerReportActivity) driver.follow();
        View header = report.findViewById(com.allenex.lib.exam_module.R.id.exam_report_header);
        // The report header shows its accuracy label once the report has loaded.
        AppDriver.waitFor("the report", () -> texts(header).contains("正确率"));
        assertTrue(texts(header).containsAll(Arrays.asList("50", "%")));

        // The second type in menu 1 has no sheets for this plan.
        chooseMenu(record, 1, 1);
        waitForText(record.getWindow().getDecorView(), "暂无练习记录,先去看看别的吧!");
        // another plan keeps the practice types as the second menu, back on the first type
        chooseMenu(record, 0, 1);
        // The second plan is now picked, and the type menu is back on its first entry.
        assertEquals("大学英语 1班", menu(record, R.id.menu_title));
        assertEquals("练习", menu(record, R.id.menu_title2));
    }

    private static int progress(RecyclerView list, int row) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen when this runs.
        View ring = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.list_tv_adapter_practice_recycle_task);
        // mProgress is private to TasksCompletedView and is read by reflection; if the field is
        // renamed, this throws NoSuchFieldException.
        java.lang.reflect.Field progress = TasksCompletedView.class.getDeclaredField("mProgress");
        progress.setAccessible(true);
        return progress.getInt(ring);
    }

    @Test
    public void wrongRecordCountsTheWrongQuestionsOfEachKnowledgePointAndListsThem() {
        Activity record = open("错题记录");
        waitForText(record.getWindow().getDecorView(), "函数的概念");
        // The point's count of wrong questions, 2, shows next to it.
        assertTrue(texts(record).contains("2"));
        // A knowledge point with no wrong questions is not listed.
        assertFalse(texts(record).contains("极限的运算"));

        click(record, "函数的概念");
        Activity wrongList = driver.follow();
        waitForText(wrongList.getWindow().getDecorView(), "函数 y = 1/x 在 x = 0 处有定义。");
        // The list screen repeats the point name and shows each of its wrong questions.
        assertTrue(texts(wrongList).containsAll(Arrays.asList("函数的概念", "函数 f(x) = x2 的定义域是（ ）")));

        // The second entry of menu 1 lists a different knowledge point.
        chooseMenu(record, 1, 1);
        waitForText(record.getWindow().getDecorView(), "导数的定义");
    }

    @Test
    public void collectRecordListsCollectedQuestionsByTypeAndCollectedLecturesThatPlay() {
        Activity record = open("收藏记录");
        waitForText(record.getWindow().getDecorView(), "多选题");
        assertEquals("试题收藏", menu(record, R.id.menu_title));
        assertEquals("高等数学 1班", menu(record, R.id.menu_title2));
        // The counts per question type show beside the type names, here one compound question.
        assertTrue(texts(record).containsAll(Arrays.asList("复合题", "1")));

        click(record, "多选题");
        Activity questions = driver.follow();
        waitForText(questions.getWindow().getDecorView(), "下列极限等于 1 的有（ ）");
        // Only questions of the tapped type are listed, so the single-choice question collected
        // elsewhere is absent.
        assertFalse(texts(questions).contains("函数 f(x) = x2 的定义域是（ ）"));

        // Switching menu 0 to lectures shows none for the current menu 1 choice; after menu 1
        // moves to its second entry, a collected lecture shows and plays.
        chooseMenu(record, 0, 1);
        waitForText(record.getWindow().getDecorView(), "暂无课程收藏,先去看看别的吧!");
        chooseMenu(record, 1, 1);
        click(record, "Writing: A Letter");
        assertEquals("Writing: A Letter", followToLecture(driver, "L203"));

        // Back on questions, the now-chosen second entry of menu 1 has none.
        chooseMenu(record, 0, 0);
        waitForText(record.getWindow().getDecorView(), "暂无试题收藏,先去看看别的吧!");
    }

    @Test
    public void withoutAClassTheRecordScreensShowEmpty() {
        synchronized (server.store()) {
            // Removes every userCourses entry whose type is "1" from the stub list data before
            // login, under the store lock.
            server.store().area("list").getJSONArray("userCourses").removeIf(o -> "1".equals(((JSONObject) o).getString("type")));
        }
        Activity record = open("收藏记录");
        waitForText(record.getWindow().getDecorView(), "暂无数据");
        // With no such entries, the first menu title stays empty and the list shows the no-data
        // text.
        assertEquals("", menu(record, R.id.menu_title));
    }
}
