/*
 * Builds a paper from a list of QuestionBean objects and numbers it for display. Each init method
 * prepares the beans through the caller's OnPrepareQuestion callback and fills the per-type lists.
 * setPosition then assigns parent, self and absolute positions and the total count. Two of the
 * three paths also run setShowPastion, which sets display positions and the top-level count. The
 * getters hand out the owned lists themselves, so callers see later rebuilds, and clear() empties
 * all five.
 */
package com.allenex.lib.question_base.bean;

import com.allenex.lib.question_base.ExamUtils;

import java.util.ArrayList;
import java.util.List;

public class PaperBean {
    private List<QuestionBean> questionBeanList = new ArrayList<>();

    private List<QuestionBean> singleQuestion = new ArrayList<>();
    private List<QuestionBean> multipleQuestion = new ArrayList<>();
    private List<QuestionBean> judgeQuestion = new ArrayList<>();
    private List<QuestionBean> noAnswerQuestion = new ArrayList<>();

    /**
     * Set only by callers; none of the init methods or clear() touch it.
     */
    private QuestionBean currentQuestion;

    private int bigQuestionSize = 0;
    /**
     * 总绝对位置
     */
    private int totalSize;

    /**
     * Order matters: both position passes read questionBeanList, so it has to be rebuilt first.
     */
    public void initPaper(List<QuestionBean> questionBeanList, QuestionBean.OnPrepareQuestion onPrepareQuestion){
        setQuestionBeanList(questionBeanList,onPrepareQuestion);
        setPosition();
        setShowPastion();
    }

    /**
     * Same as initPaper but skips setShowPastion, so display positions and bigQuestionSize keep
     * whatever values they had before.
     */
    public void initErrorAnalysis(List<QuestionBean> questionBeanList, QuestionBean.OnPrepareQuestion onPrepareQuestion){
        setQuestionBeanList(questionBeanList,onPrepareQuestion);
        setPosition();
    }

    /**
     * Keeps the caller's order instead of regrouping by type, then numbers the questions and sets
     * display positions as initPaper does.
     */
    public void initWrongListPaper(List<QuestionBean> questionBeanList, QuestionBean.OnPrepareQuestion onPrepareQuestion){
        setWrongListBeanList(questionBeanList,onPrepareQuestion);
        setPosition();
        setShowPastion();
    }

    /**
     * 按题型分类准备试题，并按单选、多选、判断、复合题的顺序组成试题列表
     */
    private void setQuestionBeanList(List<QuestionBean> questionBeanList , QuestionBean.OnPrepareQuestion onPrepareQuestion) {
        // All five lists are cleared first, so a repeated init never mixes in questions from an
        // earlier paper.
        this.questionBeanList.clear();
        singleQuestion.clear();
        multipleQuestion.clear();
        judgeQuestion.clear();
        noAnswerQuestion.clear();
        for (int i = 0; i < questionBeanList.size(); i++) {
            QuestionBean bean = questionBeanList.get(i);
            switch (bean.getQuestypeCode()) {
                case "1001":
                    onPrepareQuestion.prepareQuestion(bean);
                    bean.initShowDataQuestion();
                    singleQuestion.add(bean);
                    break;
                case "1002":
                    onPrepareQuestion.prepareQuestion(bean);
                    bean.initShowDataQuestion();
                    multipleQuestion.add(bean);
                    break;
                case "1003":
                    onPrepareQuestion.prepareQuestion(bean);
                    bean.initShowDataQuestion();
                    judgeQuestion.add(bean);
                    break;
                case "1006":
                    onPrepareQuestion.prepareQuestion(bean);
                    // A 1006 question is kept only when ExamUtils.isParentQuestion accepts it. Its
                    // children are prepared, given show data and linked to it by paper question
                    // id. The parent itself is prepared but not passed to initShowDataQuestion.
                    if (ExamUtils.isParentQuestion(bean)) {
                        List<QuestionBean> beanList = bean.getQuestionList();
                        for (int j = 0; j < beanList.size(); j++) {
                            QuestionBean questionBean = beanList.get(j);
                            onPrepareQuestion.prepareQuestion(questionBean);
                            questionBean.initShowDataQuestion();
                            questionBean.setParentPaperQuestionId(bean.getPaperQuestionId());
                        }
                        noAnswerQuestion.add(bean);
                    }
                    break;
                // Questions with any other type code are dropped from the paper.
                default:
                    break;
            }
        }
        // The combined list is rebuilt in fixed group order (1001, then 1002, 1003 and 1006),
        // keeping input order inside each group.
        this.questionBeanList.addAll(singleQuestion);
        this.questionBeanList.addAll(multipleQuestion);
        this.questionBeanList.addAll(judgeQuestion);
        this.questionBeanList.addAll(noAnswerQuestion);
    }


    /**
     * 按题型准备错题数据，试题列表保持传入的顺序
     */
    private void setWrongListBeanList(List<QuestionBean> beanList, QuestionBean.OnPrepareQuestion onPrepareQuestion) {
        this.questionBeanList.clear();
        singleQuestion.clear();
        multipleQuestion.clear();
        judgeQuestion.clear();
        noAnswerQuestion.clear();
        for (int i = 0; i < beanList.size(); i++) {
            QuestionBean bean = beanList.get(i);
            switch (bean.getQuestypeCode()) {
                case "1001":
                    onPrepareQuestion.prepareQuestion(bean);
                    bean.initShowDataQuestion();
                    singleQuestion.add(bean);
                    break;
                case "1002":
                    onPrepareQuestion.prepareQuestion(bean);
                    bean.initShowDataQuestion();
                    multipleQuestion.add(bean);
                    break;
                case "1003":
                    onPrepareQuestion.prepareQuestion(bean);
                    bean.initShowDataQuestion();
                    judgeQuestion.add(bean);
                    break;
                case "1006":
                    onPrepareQuestion.prepareQuestion(bean);
                    if (ExamUtils.isParentQuestion(bean)) {
                        List<QuestionBean> wrongList = bean.getQuestionList();
                        for (int j = 0; j < wrongList.size(); j++) {
                            QuestionBean questionBean = wrongList.get(j);
                            onPrepareQuestion.prepareQuestion(questionBean);
                            questionBean.initShowDataQuestion();
                            // Children of a composite wrong question inherit the parent's wrong
                            // count.
                            wrongList.get(j).setWrongTimes(bean.getWrongTimes());
                            questionBean.setParentPaperQuestionId(bean.getPaperQuestionId());
                        }
                        noAnswerQuestion.add(bean);
                    }
                    break;
                default:
                    break;
            }
        }
        // The whole input list goes in unchanged, including unknown types and composites that are
        // not parents; the per-type lists are filled only for their getters.
        this.questionBeanList.addAll(beanList);
    }

    /**
     * 设置显示的位置
     */
    private void setShowPastion(){
        // A top-level question's display position is its index k. Each child gets its own index j
        // plus the parent's k, and the parent records how many children it has.
        for (int k = 0; k < questionBeanList.size(); k++) {
            QuestionBean bean = questionBeanList.get(k);
            switch (bean.getQuestypeCode()){
                case "1001":
                case "1002":
                case "1003":
                    bean.setShowQuestionPosition(k);
                    break;
                case "1006":
                    if (ExamUtils.isParentQuestion(bean)){
                        bean.setShowQuestionPosition(k);
                        List<QuestionBean> list = bean.getQuestionList();
                        bean.setChildQuestionSize(list.size());
                        for (int j = 0; j < list.size(); j++) {
                            QuestionBean childBean = list.get(j);
                            childBean.setShowQuestionPosition(j);
                            childBean.setShowParentQuestionPosition(k);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Counts top-level entries, with each composite counted once whatever its child count.
        bigQuestionSize = questionBeanList.size();
    }

    /**
     * 给试题设置具体的位置
     */
    private void setPosition() {
        // len starts at 1, so absolute positions are 1-based, and it grows by each composite's
        // child count. nonParent counts the composites seen so far and takes each one's own slot
        // back out. Example: [single, single, composite of 3, judge] gives 1 and 2, then 3 for the
        // composite and 3, 4, 5 for its children, then 3 + 4 - 1 = 6 for the judge.
        int nonParent = 0;
        int len = 1;
        for (int i = 0; i < questionBeanList.size(); i++) {
            QuestionBean questionBean = questionBeanList.get(i);
            switch (questionBean.getQuestypeCode()) {
                case "1001":
                case "1002":
                case "1003":
                    // A top-level question's self position is its index in questionBeanList.
                    questionBean.setSelf_position(i);
                    questionBean.setAbs_position(i + len - nonParent);
                    break;
                // There is no default branch, so other codes get no positions but still advance i.
                case "1006":
                    if (ExamUtils.isParentQuestion(questionBean)) {
                        questionBean.setSelf_position(i);
                        questionBean.setAbs_position(len + i - nonParent);
                        List<QuestionBean> questionList = questionBean.getQuestionList();
                        for (int j = 0; j < questionList.size(); j++) {
                            QuestionBean childBean = questionList.get(j);
                            // Children are prepared and linked to the parent again here, and each
                            // records the parent's index i as its parent position.
                            childBean.initShowDataQuestion();
                            childBean.setParent_position(i);
                            childBean.setSelf_position(j);
                            childBean.setAbs_position(len + j + i - nonParent);
                            childBean.setParentPaperQuestionId(questionBean.getPaperQuestionId());
                        }
                        nonParent++;
                        len = len + questionList.size();
                    }
                    break;
            }
        }
        // Counts answerable positions: top-level entries minus composites plus all children. For
        // the example above, 4 + 4 - 1 - 1 = 6.
        totalSize = len + questionBeanList.size() - nonParent - 1;
    }

    public List<QuestionBean> getQuestionBeanList() {
        return questionBeanList;
    }

    public List<QuestionBean> getSingleQuestion() {
        return singleQuestion;
    }

    public List<QuestionBean> getMultipleQuestion() {
        return multipleQuestion;
    }

    public List<QuestionBean> getJudgeQuestion() {
        return judgeQuestion;
    }

    public List<QuestionBean> getNoAnswerQuestion() {
        return noAnswerQuestion;
    }

    public QuestionBean getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(QuestionBean currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public int getBigQuestionSize() {
        return bigQuestionSize;
    }

    public void setBigQuestionSize(int bigQuestionSize) {
        this.bigQuestionSize = bigQuestionSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Empties the five lists but leaves currentQuestion, bigQuestionSize and totalSize unchanged.
     */
    public void clear(){
        questionBeanList.clear();
        singleQuestion.clear();
        multipleQuestion.clear();
        judgeQuestion.clear();
        noAnswerQuestion.clear();
    }
}
