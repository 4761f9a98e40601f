/*
 * Checks how a question records chosen options. Single-choice (1001) and judge (1003) questions
 * replace the answer. Multiple-choice (1002) questions keep a sorted list of prefixes, each ending
 * in a comma. isRight compares that answer string with the right answer.
 */
package com.allenex.lib.question_base.bean;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuestionBeanTest {

    private static QuestionBean.OptionListBean option(String prefix) {
        QuestionBean.OptionListBean option = new QuestionBean.OptionListBean();
        option.setOptionPrefix(prefix);
        return option;
    }

    /**
     * The options must be in place before initShowDataQuestion runs, because it fills each
     * option's shown letter that the assertions read.
     */
    private static QuestionBean question(String code, String right, String... prefixes) {
        QuestionBean q = new QuestionBean();
        q.setQuestypeCode(code);
        q.setRightAnswerPrefix(right);
        q.setOptionList(new ArrayList<>());
        for (String prefix : prefixes) {
            q.getOptionList().add(option(prefix));
        }
        q.initShowDataQuestion();
        return q;
    }

    @Test
    public void singleAndJudgeAnswersReplaceAndMultipleAnswersToggleSorted() {
        QuestionBean single = question("1001", "B", "A", "B", "C");
        // A fresh question's answer is an empty string, not null.
        assertEquals("", single.getOptioned());
        assertEquals("A", single.getOptionList().get(0).getShowOption());
        single.addUserAnswer(single.getOptionList().get(0));
        // The second choice replaces the first: choosing A and then B leaves B.
        single.addUserAnswer(single.getOptionList().get(1));
        assertEquals("B", single.getOptioned());

        QuestionBean judge = question("1003", "N", "Y", "N");
        judge.addUserAnswer(judge.getOptionList().get(1));
        judge.addUserAnswer(judge.getOptionList().get(0));
        // Judge questions replace too: choosing N and then Y leaves Y.
        assertEquals("Y", judge.getOptioned());

        QuestionBean multiple = question("1002", "A,C,", "A", "B", "C", "D");
        // Trace: adding C, then A, then D gives A,C,D, which is sorted by prefix with a comma
        // after each. The shown answer follows the same order.
        multiple.addUserAnswer(multiple.getOptionList().get(2));
        multiple.addUserAnswer(multiple.getOptionList().get(0));
        multiple.addUserAnswer(multiple.getOptionList().get(3));
        assertEquals("A,C,D,", multiple.getOptioned());
        assertEquals("A,C,D,", multiple.getShowOptioned());
        multiple.removeUserAnswer(multiple.getOptionList().get(3));
        // Removing an option that was never chosen (B) leaves the rest as they were.
        multiple.removeUserAnswer(multiple.getOptionList().get(1));
        assertEquals("A,C,", multiple.getOptioned());
        assertEquals("A,C,", multiple.getShowOptioned());

        // an answer kept as one prefix without its comma is taken back too
        QuestionBean stored = question("1002", "A,C,", "A", "B");
        stored.setOptioned("B");
        stored.setShowOptioned("B");
        // Removing B, stored without its comma, empties both the answer and its shown form.
        stored.removeUserAnswer(stored.getOptionList().get(1));
        assertEquals("", stored.getOptioned());
        assertEquals("", stored.getShowOptioned());
    }

    @Test
    public void rightMeansTheSameAnswerAndNoAnswerIsNeverRight() {
        QuestionBean single = question("1001", "B", "A", "B");
        // With no answer the question is not right.
        assertFalse(single.isRight());
        single.addUserAnswer(single.getOptionList().get(0));
        assertFalse(single.isRight());
        single.addUserAnswer(single.getOptionList().get(1));
        assertTrue(single.isRight());

        QuestionBean multiple = question("1002", "A,C,", "A", "B", "C");
        multiple.addUserAnswer(multiple.getOptionList().get(2));
        // C alone does not match A,C,. After A is added, the sorted string equals the right answer
        // exactly.
        assertFalse(multiple.isRight());
        multiple.addUserAnswer(multiple.getOptionList().get(0));
        assertTrue(multiple.isRight());

        // With no right answer, isRight stays false even after an answer, and the shown right
        // answer is an empty string.
        QuestionBean noRightAnswer = question("1001", null, "A");
        noRightAnswer.addUserAnswer(noRightAnswer.getOptionList().get(0));
        assertFalse(noRightAnswer.isRight());
        assertEquals("", noRightAnswer.getShowRightAnswer());
    }
}
