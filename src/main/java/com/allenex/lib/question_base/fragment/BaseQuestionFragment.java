/*
 * Base for question pages: each instance reads its index from its arguments, and in initData it
 * pulls its QuestionBean from an OnDataChangeListener that a parent sets beforehand. Subclasses
 * render that question and show, hide or refresh its analysis on request.
 */
package com.allenex.lib.question_base.fragment;

import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.question_base.bean.BaseQuestion;
import com.allenex.lib.question_base.bean.QuestionBean;

public abstract class BaseQuestionFragment extends BaseEmptyViewFragment {

    protected static final String POSITION = "position";

    public interface OnDataChangeListener {
        QuestionBean getQuestion(int position);
    }

    //当前fragment的position
    private int position;

    private OnDataChangeListener onDataChangeListener;

    private QuestionBean mQuestion;

    protected QuestionBean getMyQuestion() {
        return mQuestion;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void initData() {
        // The arguments must be set, which newInstance in the subclasses does; a missing key reads
        // as 0.
        position = getArguments().getInt(POSITION);
        // Without a listener mQuestion stays null, so the listener must be set before initData
        // runs.
        if (null != onDataChangeListener) {
            mQuestion = onDataChangeListener.getQuestion(position);
        }
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    public abstract void showAnalysis(BaseQuestion question);

    public abstract void hideAnalysis(BaseQuestion question);

    public abstract void refreshAnalysis(BaseQuestion question);
}
