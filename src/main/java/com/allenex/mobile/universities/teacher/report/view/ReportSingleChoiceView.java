/*
 * Single-choice report row that only changes colors. When selected, the prefix gets the selected
 * background with white text and the rate takes another color; when unselected, the other
 * background and colors come back.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.allenex.lib.question_base.R;

/**
 * @desc 单选
 */
public class ReportSingleChoiceView extends BaseReportUnJudgeChoiceView {
    public ReportSingleChoiceView(@NonNull Context context) {
        super(context);
        // This relies on the base constructor having set up the prefix and rate views, so a new
        // row starts in the unselected style.
        setUnSelected();
    }
    @Override
    public void setSelected() {
        // The drawables and colors come from the question_base library's resources, not from this
        // module's R.
        mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.drawable.single_choice_pre_bg_selected);
        mSingleQuestionReportChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), R.color.c16D));
    }

    @Override
    public void setUnSelected() {
        mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.drawable.single_choice_pre_bg_unselected);
        mSingleQuestionReportChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.c484));
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF7));
    }
}
