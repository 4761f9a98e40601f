/*
 * Unit tests of the FilterQuestionUtils singleton, which holds the question choice, knowledge
 * points, mode and type counts of one paper being made. Every test shares the one instance, so
 * each is cleared after it runs. The tests cover how changes to a saved paper are encoded as kept,
 * removed and added, and how knowledge points toggle within one course. They also cover how the
 * mode decides automatic or manual assembly, and how the exam rule is built from points and
 * per-type counts.
 */
package com.allenex.lib.teacherbase_module.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.teacherbase_module.bean.CheckQuestionNumBean;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FilterQuestionUtilsTest {

    private final FilterQuestionUtils utils = FilterQuestionUtils.getInstance();

    @After
    public void forget() {
        // Clears the singleton so no choice or mode carries into the next test.
        utils.destroryChoosedQuestionUtils();
    }

    /**
     * A null kpId leaves the question with no knowledge point list.
     */
    private static QuestionBean question(String id, String kpId) {
        QuestionBean q = new QuestionBean();
        q.setQuestionId(id);
        if (kpId != null) {
            QuestionBean.PointListBean kp = new QuestionBean.PointListBean();
            kp.setKpId(kpId);
            q.setKpList(Collections.singletonList(kp));
        }
        return q;
    }

    private static CheckQuestionNumBean.QuestionCountListBean count(String type, int count) {
        CheckQuestionNumBean.QuestionCountListBean row = new CheckQuestionNumBean.QuestionCountListBean();
        row.setQuestionTypeId(type);
        row.setQuestionCount(count);
        return row;
    }

    @Test
    public void choicesAreSavedAsKeptRemovedAndAdded() {
        QuestionBean q1 = question("q1", "k1");
        QuestionBean q2 = question("q2", "k1");
        // Enters manual mode for a saved task, and the questions added next are its existing set.
        utils.goUnAutoInitExam("t1", "p1", "c1", "1");
        // The first set read in is the baseline, so nothing counts as changed yet.
        utils.addAll(Arrays.asList(q1, q2, question("q4", null)));
        assertFalse(utils.isChangedQuestion());
        utils.remove(q1);
        utils.add(question("q3", "k2"));
        // Adding the same id twice keeps one, so q2, q4 and q3 make the count of 3.
        utils.add(question("q3", "k2"));
        assertEquals(3, utils.getChoosedQuestionCount());
        // In the saved info, status 1 marks a kept question, 2 an added one and 3 a removed one.
        assertTrue(utils.isChangedQuestion());
        // questions without a knowledge point are left out
        assertEquals(JSON.parseArray("[{\"kpId\":\"k1\",\"questionId\":\"q1\",\"status\":\"3\"},{\"kpId\":\"k1\",\"questionId\":\"q2\",\"status\":\"1\"},"
                + "{\"kpId\":\"k2\",\"questionId\":\"q3\",\"status\":\"2\"}]"), JSON.parseArray(utils.getQuestionInfo()));

        // entered from a saved task, the last question takes the task with it
        utils.remove(q2);
        // A new instance with the same id removes q4, so removal goes by question id.
        utils.remove(question("q4", null));
        // With only q3 left, isShouldDeleteTask is already true while isDeleteAll is not.
        assertTrue(utils.isShouldDeleteTask());
        assertFalse(utils.isDeleteAll());
        utils.remove(question("q3", null));
        // Removing the last question sets isDeleteAll.
        assertTrue(utils.isDeleteAll());
        utils.setFirstIn(0);
        // After setFirstIn(0), adding a question back clears isShouldDeleteTask.
        utils.add(q1);
        assertFalse(utils.isShouldDeleteTask());
    }

    @Test
    public void knowledgePointsAreChosenWithinOneCourse() {
        // Nothing is chosen yet, so course c1 is accepted and 11 and 12 are chosen.
        assertTrue(utils.isContainKdIdsAndSameCourseId("11,12", "c1"));
        // Points of another course are refused while c1's are chosen.
        assertFalse(utils.isContainKdIdsAndSameCourseId("21", "c2"));
        // partly chosen ids are added once
        utils.isContainKdIdsAndSameCourseId("12,13", "c1");
        assertEquals("11,12,13", utils.getChooseKdIds());
        assertTrue(utils.isContainChoosedKdIpd("11,13", "c1"));
        // Ids are compared whole, so 1 is not matched by 11 or 13.
        assertFalse(utils.isContainChoosedKdIpd("1", "c1"));
        assertFalse(utils.isContainChoosedKdIpd("11", "c2"));
        // all chosen: taken out again
        utils.isContainKdIdsAndSameCourseId("12", "c1");
        assertEquals("11,13", utils.getChooseKdIds());
        utils.isContainKdIdsAndSameCourseId("11,13", "c1");
        assertEquals("", utils.getChooseKdIds());
        // nothing chosen: another course may be used
        assertTrue(utils.isSameCourse("c2"));
        assertFalse(utils.isSameCourse("c1"));
    }

    @Test
    public void theModeSetsTheFormAndWhereTheTaskCameFrom() {
        // Before any mode is set the form mode is null, and assembly counts as automatic.
        assertTrue(utils.isAutoMakeQuestion());
        assertNull(utils.getFormMode());
        utils.goUnAutoInitExam();
        assertFalse(utils.isAutoMakeQuestion());
        // The manual entry with no arguments sets mode 1 and empties the task, paper and course
        // ids.
        assertEquals(Arrays.asList("1", "", "", ""), Arrays.asList(utils.getFormMode(), utils.getTaskId(), utils.getPaperId(), utils.getCourseId()));
        assertTrue(utils.isFirstIn());
        utils.goAutoInitExam();
        assertEquals("2", utils.getFormMode());
        // The mode passed with a saved task decides, and 2 is automatic.
        utils.goUnAutoInitExam("t1", "p1", "c1", "2");
        assertTrue(utils.isAutoMakeQuestion());
        assertTrue(utils.isNoReleaseIn());
        utils.setWaitReleaseIn();
        assertTrue(utils.isWaitReleaseIn());
        utils.setFormMode("1");
        assertFalse(utils.isAutoMakeQuestion());
    }

    @Test
    public void theRuleHoldsThePointsAndACountPerType() {
        utils.setChooseKdIds("11,13");
        // before the bank's counts are known: two of each but the compound questions
        utils.getQuestionTypeList();
        assertEquals(Arrays.asList(0, 2, 2, 2), counts(JSON.parseObject(utils.getExamRule())));
        List<CheckQuestionNumBean.QuestionCountListBean> rows = new ArrayList<>(Arrays.asList(
                count("1001", 5), count("1002", 1), count("1003", 0), count("1004", 3), count("1006", 2)));
        // The bank counts per type are 5, 1, 0, 3 and 2, and 1004 has 3 in the bank yet is dropped
        // from the rule.
        utils.setQuestionTypeList(rows);
        utils.getQuestionTypeList();
        JSONObject rule = JSON.parseObject(utils.getExamRule());
        assertEquals("", rule.getString("isHaveScore"));
        assertEquals(JSON.parseArray("[\"11\",\"13\"]"), rule.getJSONArray("kpId"));
        // in the order the count dialog reads them, at most two each, type 1004 dropped
        JSONArray info = rule.getJSONArray("questionInfo");
        List<String> types = new ArrayList<>();
        for (Object o : info) {
            types.add(((JSONObject) o).getString("questypeCode"));
        }
        assertEquals(Arrays.asList("1006", "1001", "1002", "1003"), types);
        // min(2, bank) gives 2 for 1001 and 1 for 1002, 1003 has none, and compound 1006 stays 0.
        assertEquals(Arrays.asList(0, 2, 1, 0), counts(rule));
    }

    /**
     * Reads each questionInfo count in rule order.
     */
    private static List<Integer> counts(JSONObject rule) {
        List<Integer> counts = new ArrayList<>();
        for (Object o : rule.getJSONArray("questionInfo")) {
            counts.add(((JSONObject) o).getIntValue("count"));
        }
        return counts;
    }
}
