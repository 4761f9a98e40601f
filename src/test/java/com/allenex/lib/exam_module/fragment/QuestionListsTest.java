/*
 * Checks the question lists that open a read-only analysis screen: a knowledge point's wrong
 * questions, collected questions of one type, and a paper preview. The helpers wait for the list's
 * adapter to hold the expected count, scroll a row into view before reading it, and follow a
 * tapped row to the analysis, whose pages are indexed as in the list.
 */
package com.allenex.lib.exam_module.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.allenex.host.AppDriver;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.exam_module.ExamScreens;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.activity.ExamAnalysisActivity;
import com.allenex.lib.exam_module.activity.PaperListActivity;
import com.allenex.lib.exam_module.activity.WrongListActivity;
import com.allenex.lib.question_base.table.ClickableTableSpanImpl;
import com.allenex.lib.question_base.table.TableWebActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuestionListsTest extends ExamScreens {

    /**
     * Waits on the adapter's data, not on laid-out rows, so the count is settled before any row is
     * bound.
     */
    private RecyclerView list(Activity screen, int items) {
        RecyclerView list = screen.findViewById(com.allenex.lib.base_module.R.id.recycler);
        AppDriver.waitFor(items + " items", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == items);
        return list;
    }

    /**
     * RecyclerView binds rows only near the visible area, so the row is scrolled to and its holder
     * awaited; until then findViewHolderForAdapterPosition returns null.
     */
    private static View item(RecyclerView list, int index) {
        list.scrollToPosition(index);
        AppDriver.waitFor("item " + index, () -> list.findViewHolderForAdapterPosition(index) != null);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private ExamAnalysisActivity openItem(RecyclerView list, int index) {
        item(list, index).performClick();
        return followToPaper(ExamAnalysisActivity.class).get();
    }

    private static String type(Activity analysis) {
        return text(analysis.getWindow().getDecorView(), R.id.tv_question_type);
    }

    @Test
    public void wrongListOfAKnowledgePointAndCollectedQuestionsByTypeOpenTheTappedQuestion() {
        // Recording starts before routing so the list's first request is caught; exactly one
        // listWrongByKpId call shows the list loads once.
        List<Request> sent = AppDriver.recordRequests();
        RouterUtils.goWrongList("kp1", "函数的概念");
        RecyclerView all = list(follow(WrongListActivity.class).get(), 2);
        assertEquals(1, sent.stream().filter(r -> r.url().encodedPath().endsWith("/listWrongByKpId")).count());
        // A row reads its type, its stem and its knowledge point, in layout order.
        assertEquals(Arrays.asList("单选题", "函数 f(x) = x2 的定义域是（ ）", "函数的概念"), texts(item(all, 0)));
        // Tapping row 1 opens the analysis on that question, page 1.
        ExamAnalysisActivity analysis = openItem(all, 1);
        assertEquals("判断题", type(analysis));
        // btn_paper reveals the answer panel on the question page, which is then awaited.
        analysis.findViewById(R.id.btn_paper).performClick();
        View answers = page(analysis, 1).getView().findViewById(com.allenex.lib.question_base.R.id.exam_question_analysis_right_answer_your_answer);
        AppDriver.waitFor("the analysis", answers::isShown);
        assertEquals(Arrays.asList("正确答案: N", "错题次数: 1"), texts(answers));

        // zhangsan collected q2 (kp2, answered right) and q6; a type lists the collected ones
        RouterUtils.goWrongList("1002", "kp2", "多选题");
        RecyclerView collected = list(follow(WrongListActivity.class).get(), 1);
        analysis = openItem(collected, 0);
        assertEquals("多选题", type(analysis));
        analysis.findViewById(R.id.btn_paper).performClick();
        View answer = page(analysis, 0).getView().findViewById(com.allenex.lib.question_base.R.id.exam_question_analysis_right_answer_your_answer);
        AppDriver.waitFor("the analysis", answer::isShown);
        assertEquals(Arrays.asList("正确答案: A,C"), texts(answer));
    }

    @Test
    public void paperPreviewOpensTheTappedQuestionAndATableInAnOptionOpensTheTable() {
        RouterUtils.goCheckPaperInfoActivity("p1001", "第一章 章节练习", true);
        // The preview of p1001 lists five rows, the first a judge question.
        RecyclerView paper = list(follow(PaperListActivity.class).get(), 5);
        assertEquals("判断题", texts(item(paper, 0)).get(0));
        assertEquals("判断题", type(openItem(paper, 0)));

        // Row 4 opens on page 4, where option 1 holds a table.
        ExamAnalysisActivity q4 = openItem(paper, 4);
        assertEquals("下列哪一项是函数 f(x) = 2x 在 x = 1 处的取值表（ ）", texts(page(q4, 4).getView()).get(0));
        TextView table = option(page(q4, 4), 1).findViewById(com.allenex.lib.question_base.R.id.exam_question_single_choice_item_content);
        // The tap lands two pixels inside the padding, on the start of the option's text, as a
        // down and an up 50 ms apart, which the span takes as a click.
        float x = table.getTotalPaddingLeft() + 2;
        float y = table.getTotalPaddingTop() + 2;
        long now = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click only sends an intent, read back here before any activity is started for it.
        Intent shown = AppDriver.nextStarted();
        assertEquals(TableWebActivity.class.getName(), shown.getComponent().getClassName());
        String html = shown.getStringExtra(ClickableTableSpanImpl.EXTRA_TABLE_HTML);
        // The optional tbody lets the match hold whether or not the span's HTML wraps the rows in
        // one.
        assertTrue(html, html.matches("<table>(<tbody>)?<tr><td>x</td><td>f\\(x\\)</td></tr><tr><td>1</td><td>2</td></tr>(</tbody>)?</table>"));
        // Starting the table screen from that same intent shows it with its toolbar title.
        TableWebActivity screen = driver.start(TableWebActivity.class, shown);
        assertEquals("查看表格", screen.getToolbarTitle().getText().toString());
    }
}
