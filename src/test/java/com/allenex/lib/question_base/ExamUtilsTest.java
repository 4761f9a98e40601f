/*
 * Builds a small paper and hands it to PaperBean to order. The paper holds one compound question
 * with two parts, one multiple-choice question and one single-choice question. The test then
 * checks three things: how ExamUtils serialises the answers to JSON, when it considers the paper
 * touched (dirty), and when it considers the paper fully answered.
 */
package com.allenex.lib.question_base;

import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExamUtilsTest {

    /**
     * Children are set only when some are passed; otherwise the question list stays null, which is
     * how a question without parts looks.
     */
    private static QuestionBean question(String id, String code, String optioned, QuestionBean... children) {
        QuestionBean q = new QuestionBean();
        q.setQuestionId(id);
        q.setPaperQuestionId("pq-" + id);
        q.setQuestypeCode(code);
        q.setOptioned(optioned);
        q.setOptionList(new ArrayList<>());
        q.setQuestionList(children.length > 0 ? new ArrayList<>(Arrays.asList(children)) : null);
        return q;
    }

    @Test
    public void answerJsonHoldsTheAnsweredLeavesWithTheirParents() {
        PaperBean paper = new PaperBean();
        paper.initPaper(Arrays.asList(
                question("c", "1006", null, question("ca", "1001", "B"), question("cb", "1002", "")),
                question("m", "1002", "A,C,"),
                question("s", "1001", null)), q -> { });
        List<QuestionBean> questions = paper.getQuestionBeanList();

        // After initPaper the order is single, multiple, compound, so the multiple's answer comes
        // first. The unanswered single (null) and the part with an empty answer are left out. The
        // answered part also carries its parent's paper question id.
        assertEquals("[{\"answer\":\"A,C,\",\"paperQuestionId\":\"pq-m\",\"questionId\":\"m\"},"
                        + "{\"answer\":\"B\",\"paperQuestionId\":\"pq-ca\",\"parentPaperQuestionId\":\"pq-c\",\"questionId\":\"ca\"}]",
                ExamUtils.getAnswerJson(questions).blockingFirst());
        // An empty list still yields an empty JSON array as the first item.
        assertEquals("[]", ExamUtils.getAnswerJson(new ArrayList<>()).blockingFirst());
        assertTrue(ExamUtils.isDirty(questions));
        assertFalse(ExamUtils.isAllAnswer(questions));

        // After ordering, the compound sits at index 2, behind the single and the multiple.
        QuestionBean compound = questions.get(2);
        questions.get(0).setOptioned("A");
        compound.getQuestionList().get(1).setOptioned("A,");
        // All answered needs every leaf answered: both top-level questions and both parts of the
        // compound.
        assertTrue(ExamUtils.isAllAnswer(questions));
        for (QuestionBean q : Arrays.asList(questions.get(0), questions.get(1), compound.getQuestionList().get(0), compound.getQuestionList().get(1))) {
            q.setOptioned("");
        }
        // Answers cleared to empty strings count as untouched, the same as never answered.
        assertFalse(ExamUtils.isDirty(questions));
        assertTrue(ExamUtils.isParentQuestion(compound));
        // A 1006 question with no parts is not treated as a parent question.
        assertFalse(ExamUtils.isParentQuestion(question("e", "1006", null)));
    }
}
