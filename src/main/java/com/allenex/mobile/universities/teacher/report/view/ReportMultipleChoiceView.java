/*
 * Multiple-choice option row. It reuses the shared report row and only swaps the prefix background
 * and the prefix and rate colors between the selected and unselected states, starting unselected.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.allenex.lib.question_base.R;

/**
 * Describe: 多选题
 */
public class ReportMultipleChoiceView extends BaseReportUnJudgeChoiceView {
    public ReportMultipleChoiceView(@NonNull Context context) {
        super(context);
        // The prefix and rate views are already set by the parent constructor, so the unselected
        // styling can be applied here.
        setUnSelected();
    }

    @Override
    public void setSelected() {
        // Selected: the library's multiple-choice selected background, white prefix text and the
        // app's c16D rate color.
        mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.drawable.multiple_choice_pre_bg_selected);
        mSingleQuestionReportChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), com.allenex.mobile.universities.teacher.R.color.c16D));
    }

    @Override
    public void setUnSelected() {
        // Unselected: the library's unselected background and c484 prefix text, with the app's
        // cFF7 rate color.
        mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.drawable.multiple_choice_pre_bg_unselected);
        mSingleQuestionReportChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.c484));
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), com.allenex.mobile.universities.teacher.R.color.cFF7));
    }

}
