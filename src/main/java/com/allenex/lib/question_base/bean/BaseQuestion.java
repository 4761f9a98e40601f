/*
 * Holds a question's position within a paper and its display flags: which parent it belongs to,
 * its index under that parent, its running number across the paper, and switches for answer
 * selection, analysis and the answer-sheet button. PaperBean fills in the positions through these
 * setters on QuestionBean objects. The flags start false and change only through their setters.
 * Serializable lets the fields be written out together with a subclass's state.
 */
package com.allenex.lib.question_base.bean;

import java.io.Serializable;

public class BaseQuestion implements IQuestion, Serializable {
    /**
     * 父试题的位置，从0开始，如果为-1说明本身就是一个主试题，大于-1则说明是复合子试题
     */
    private int parent_position = -1;
    /**
     * 当前在父试题下的子序号，从0开始
     */
    private int self_position = 0;

    /**
     * 1-based running number across the whole paper, as assigned by PaperBean.setPosition. A
     * composite parent shares this value with its first child, and its later children count on
     * from it.
     */
    private int abs_position = 0;
    /**
     * 是否可以选择答案
     */
    private boolean isCanSelectAnswer = false;
    /**
     * Whether the analysis view is shown; like the other flags it defaults to false.
     */
    private boolean isShowAnalysis = false;
    /**
     *是否隐藏答题卡按钮
     */
    private boolean isHideAnswerSheetButton = false;

    /**
     * 是否展示答案解析页面正确答案
     */
    private boolean isShowAnalysisRightAnswer = false;

    /**
     * 隐藏答题解析里面的我的答案
     */
    private boolean isHideAnalysisYourAnswer = false;

    public boolean isHideAnswerSheetButton() {
        return isHideAnswerSheetButton;
    }

    public void setHideAnswerSheetButton(boolean hideAnswerSheetButton) {
        isHideAnswerSheetButton = hideAnswerSheetButton;
    }

    public boolean isShowAnalysisRightAnswer() {
        return isShowAnalysisRightAnswer;
    }

    public void setShowAnalysisRightAnswer(boolean showAnalysisRightAnswer) {
        isShowAnalysisRightAnswer = showAnalysisRightAnswer;
    }

    public boolean isCanSelectAnswer() {
        return isCanSelectAnswer;
    }

    public void setCanSelectAnswer(boolean canSelectAnswer) {
        isCanSelectAnswer = canSelectAnswer;
    }

    public boolean isShowAnalysis() {
        return isShowAnalysis;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        isShowAnalysis = showAnalysis;
    }

    public boolean isHideAnalysisYourAnswer() {
        return isHideAnalysisYourAnswer;
    }

    public void setHideAnalysisYourAnswer(boolean hideAnalysisYourAnswer) {
        this.isHideAnalysisYourAnswer = hideAnalysisYourAnswer;
    }

    public int getParent_position() {
        return parent_position;
    }

    public void setParent_position(int parent_position) {
        this.parent_position = parent_position;
    }

    public int getSelf_position() {
        return self_position;
    }

    public void setSelf_position(int self_position) {
        this.self_position = self_position;
    }

    public int getAbs_position() {
        return abs_position;
    }

    public void setAbs_position(int abs_position) {
        this.abs_position = abs_position;
    }
}
