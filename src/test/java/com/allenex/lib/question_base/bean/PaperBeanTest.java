/*
 * Checks how PaperBean lays out a served list of questions. initPaper sorts by type code and drops
 * the 1004 type and compound questions that have no parts. It then numbers each question three
 * ways: its place among top-level questions (self), its running place over answerable leaves
 * counted from 1 (abs), and its shown number. Parts are numbered under their parent.
 * initWrongListPaper keeps the served order instead. describe flattens all these numbers into one
 * string, so a whole layout is compared at once.
 */
package com.allenex.lib.question_base.bean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PaperBeanTest {

    /**
     * Package-private, so other tests in this package can build the same fixtures. The question
     * list is left unset when no children are given.
     */
    static QuestionBean question(String id, String code, QuestionBean... children) {
        QuestionBean q = new QuestionBean();
        q.setQuestionId(id);
        q.setPaperQuestionId("pq-" + id);
        q.setQuestypeCode(code);
        q.setOptionList(new ArrayList<>());
        if (children.length > 0) {
            q.setQuestionList(new ArrayList<>(Arrays.asList(children)));
        }
        return q;
    }

    /**
     * Writes each top-level question and then its parts, in list order. Each part also shows its
     * parent's position and paper question id.
     */
    private static String describe(List<QuestionBean> list) {
        StringBuilder s = new StringBuilder();
        for (QuestionBean q : list) {
            s.append(q.getQuestionId()).append(" self ").append(q.getSelf_position()).append(" abs ").append(q.getAbs_position())
                    .append(" show ").append(q.getShowQuestionPosition()).append("; ");
            if (q.getQuestionList() != null) {
                for (QuestionBean c : q.getQuestionList()) {
                    s.append(c.getQuestionId()).append(" of ").append(c.getParent_position()).append('/').append(c.getParentPaperQuestionId())
                            .append(" self ").append(c.getSelf_position()).append(" abs ").append(c.getAbs_position())
                            .append(" show ").append(c.getShowParentQuestionPosition()).append('-').append(c.getShowQuestionPosition()).append("; ");
                }
            }
        }
        return s.toString();
    }

    @Test
    public void initPaperOrdersByTypeDropsOthersAndNumbersChildrenUnderTheirParent() {
        // The served order is mixed on purpose. The 1004 question and the compound with no parts
        // are expected to vanish.
        List<QuestionBean> served = Arrays.asList(
                question("j", "1003"),
                question("c1", "1006", question("c1a", "1001"), question("c1b", "1002")),
                question("u", "1004"),
                question("s1", "1001"),
                question("empty", "1006"),
                question("m", "1002"),
                question("c2", "1006", question("c2a", "1003")),
                question("s2", "1001"));
        PaperBean paper = new PaperBean();
        paper.initPaper(served, q -> q.setCanSelectAnswer(true));

        // Trace: s1 and s2 take abs 1 and 2, m takes 3 and j takes 4. Compound c1 takes abs 5, and
        // its parts take 5 and 6, so a parent shares its first part's abs. c2 and its only part
        // then both take 7.
        assertEquals("s1 self 0 abs 1 show 0; s2 self 1 abs 2 show 1; m self 2 abs 3 show 2; j self 3 abs 4 show 3; "
                        + "c1 self 4 abs 5 show 4; c1a of 4/pq-c1 self 0 abs 5 show 4-0; c1b of 4/pq-c1 self 1 abs 6 show 4-1; "
                        + "c2 self 5 abs 7 show 5; c2a of 5/pq-c2 self 0 abs 7 show 5-0; ",
                describe(paper.getQuestionBeanList()));
        // Seven counts the answerable leaves, four plain questions plus three parts, not the
        // compounds themselves.
        assertEquals(7, paper.getTotalSize());
        // Six top-level questions remain after the 1004 question and the empty compound are
        // dropped.
        assertEquals(6, paper.getBigQuestionSize());
        assertEquals(2, paper.getQuestionBeanList().get(4).getChildQuestionSize());
        // Only s1 and s2 count here, even though part c1a is also of type 1001.
        assertEquals(2, paper.getSingleQuestion().size());
        assertEquals(2, paper.getNoAnswerQuestion().size());
        // The callback passed to initPaper reaches parts as well as top-level questions.
        assertEquals(true, paper.getQuestionBeanList().get(4).getQuestionList().get(1).isCanSelectAnswer());

        // the same bean refilled with another paper holds that paper only
        paper.initPaper(Arrays.asList(question("x", "1003")), q -> { });
        // Reuse replaces the earlier layout instead of appending to it.
        assertEquals("x self 0 abs 1 show 0; ", describe(paper.getQuestionBeanList()));
        // The single-question list is reset along with the rest.
        assertEquals(0, paper.getSingleQuestion().size());
    }

    @Test
    public void wrongListPaperKeepsTheServedOrderAndGivesChildrenTheParentsWrongTimes() {
        QuestionBean compound = question("c", "1006", question("ca", "1001"));
        // Wrong times are set on the parent only.
        compound.setWrongTimes("3");
        PaperBean paper = new PaperBean();
        paper.initWrongListPaper(Arrays.asList(question("j", "1003"), compound, question("s", "1001")), q -> { });

        List<String> order = new ArrayList<>();
        for (QuestionBean q : paper.getQuestionBeanList()) {
            order.add(q.getQuestionId() + " " + q.getSelf_position() + " " + q.getShowQuestionPosition());
        }
        // The served order j, c, s is kept, and both self and the shown number follow it.
        assertEquals(Arrays.asList("j 0 0", "c 1 1", "s 2 2"), order);
        // numbered on after the compound's one part
        assertEquals(3, paper.getQuestionBeanList().get(2).getAbs_position());
        // The part's parent position is the compound's index 1 in the served order.
        assertEquals(1, compound.getQuestionList().get(0).getParent_position());
        // The part inherits the parent's wrong times, since none was set on it.
        assertEquals("3", compound.getQuestionList().get(0).getWrongTimes());
    }
}
