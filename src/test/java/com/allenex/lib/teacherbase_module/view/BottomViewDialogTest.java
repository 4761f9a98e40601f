/*
 * Tests the count dialog on its own, with bank counts set in the FilterQuestionUtils singleton. It
 * checks the preset counts, how taps and typed text are held in range, and the colour mark for
 * counts above the bank. It also checks the cap of 50 on compound questions before the counts
 * reach the listener. The singleton is cleared after the test.
 */
package com.allenex.lib.teacherbase_module.view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.AutoUploadBean;
import com.allenex.lib.teacherbase_module.bean.CheckQuestionNumBean;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BottomViewDialogTest extends AppTest {

    private BottomViewDialog dialog;

    @After
    public void forget() {
        FilterQuestionUtils.getInstance().destroryChoosedQuestionUtils();
    }

    private static CheckQuestionNumBean.QuestionCountListBean row(String type, int count) {
        CheckQuestionNumBean.QuestionCountListBean row = new CheckQuestionNumBean.QuestionCountListBean();
        row.setQuestionTypeId(type);
        row.setQuestionCount(count);
        return row;
    }

    private TextView view(int id) {
        return dialog.findViewById(id);
    }

    private void tap(int id) {
        dialog.findViewById(id).performClick();
    }

    private List<String> shown(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(view(id).getText().toString());
        }
        return texts;
    }

    private boolean over(int id) {
        // cFF7 is the colour a count takes when it is above the bank.
        return view(id).getCurrentTextColor() == ContextCompat.getColor(dialog.getContext(), R.color.cFF7);
    }

    @Test
    public void countsStayWithinTheirLimitsAndTheBankMarksTheOnesAboveIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FilterQuestionUtils utils = FilterQuestionUtils.getInstance();
        utils.setQuestionTypeList(new ArrayList<>(Arrays.asList(row("1001", 3), row("1002", 1), row("1003", 0), row("1006", 60))));
        dialog = new BottomViewDialog(host, true, true);
        dialog.setDialogData(utils.getQuestionTypeList());
        List<List<AutoUploadBean.QuestionInfoBean>> sent = new ArrayList<>();
        // Each list of counts the dialog sends is collected here.
        dialog.setBottomDialogListener(sent::add);
        dialog.show();
        // These ids hold the chosen counts: single, multiple, judge and compound in turn.
        int single = R.id.bottom_view_dialog_questions_count;
        int multiple = R.id.bottom_view_dialog_multiple_choice_questions_count;
        int judge = R.id.bottom_view_dialog_option_questions_count;
        int indefinite = R.id.bottom_view_dialog_undefined_term_questions_count;

        // the bank's counts, and two of each it has enough of
        assertEquals(Arrays.asList("3", "1", "0", "60"), shown(R.id.bottom_view_dialog_single_choice_count,
                R.id.bottom_view_dialog_multiple_choice_count, R.id.bottom_view_dialog_judge_questions_count, R.id.bottom_view_dialog_indefinite_choice_count));
        // The presets are two where the bank has two or more, the bank's count where it has fewer,
        // and 0 for compound, so the button totals 2 + 1 = 3.
        assertEquals(Arrays.asList("2", "1", "0", "0"), shown(single, multiple, judge, indefinite));
        assertEquals("组卷并查看试卷 (3)", view(R.id.bottom_view_dialog_bottom_btn).getText().toString());

        // Judge is already 0, so reduce leaves it there.
        tap(R.id.bottom_view_dialog_option_questions_reduce);
        // Multiple goes to 2, above its bank of 1, and is marked.
        tap(R.id.bottom_view_dialog_multiple_choice_increase);
        assertEquals(Arrays.asList("0", "2"), shown(judge, multiple));
        assertTrue(over(R.id.bottom_view_dialog_multiple_choice_count));
        view(single).setText("05");
        // The leading zero is dropped, and 5 is above the bank of 3.
        assertEquals("5", view(single).getText().toString());
        assertTrue(over(R.id.bottom_view_dialog_single_choice_count));
        view(single).setText("");
        // Cleared text becomes 0, which is not above the bank.
        assertEquals("0", view(single).getText().toString());
        assertFalse(over(R.id.bottom_view_dialog_single_choice_count));
        view(indefinite).setText("99");
        tap(R.id.bottom_view_dialog_undefined_term_increase);
        // 99 is the top, and increase does not pass it.
        assertEquals("99", view(indefinite).getText().toString());
        // The total is 0 + 2 + 0 + 99 = 101.
        assertEquals("组卷并查看试卷 (101)", view(R.id.bottom_view_dialog_bottom_btn).getText().toString());

        // at most 50 compound questions: cut down first, sent on the next press
        ShadowToast.reset();
        // The first press cuts compound down to 50 with a toast and sends nothing.
        tap(R.id.bottom_view_dialog_bottom_btn);
        assertEquals("不定项选择题最多50道", ShadowToast.getTextOfLatestToast());
        assertEquals("50", view(indefinite).getText().toString());
        assertEquals(0, sent.size());
        tap(R.id.bottom_view_dialog_bottom_btn);
        // The second press sends, and the test waits for delivery.
        AppDriver.waitFor("the counts sent", () -> sent.size() == 1);
        List<Integer> counts = new ArrayList<>();
        for (AutoUploadBean.QuestionInfoBean info : sent.get(0)) {
            counts.add(info.getCount());
        }
        // The counts arrive in the order compound, single, multiple, judge: 50, 0, 2, 0.
        assertEquals(Arrays.asList(50, 0, 2, 0), counts);
    }
}
