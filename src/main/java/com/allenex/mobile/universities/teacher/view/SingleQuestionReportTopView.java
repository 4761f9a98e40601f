/*
 * Summary header for a single-question report, showing an answer, a submission count, a correct
 * count and a correct rate, each in its own text view from the inflated layout.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.mobile.universities.teacher.R;

public class SingleQuestionReportTopView extends FrameLayout {
    TextView single_question_report_view_answer;
    TextView single_question_report_view_submitCount;
    TextView single_question_report_view_rightCount;
    TextView single_question_report_view_rightRate;

    public SingleQuestionReportTopView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SingleQuestionReportTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleQuestionReportTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binds the four text views once; setData relies on these references.
     */
    private void init(Context context) {
        inflate(context, R.layout.teacher_single_question_report_top_view, this);
        single_question_report_view_answer = (TextView) findViewById(R.id.single_question_report_view_answer);
        single_question_report_view_submitCount = (TextView) findViewById(R.id.single_question_report_view_submitCount);
        single_question_report_view_rightCount = (TextView) findViewById(R.id.single_question_report_view_rightCount);
        single_question_report_view_rightRate = (TextView) findViewById(R.id.single_question_report_view_rightRate);
    }

    /**
     * Sets all four texts together, exactly as given and without parsing or formatting, so callers
     * pass display-ready strings such as "12" or "75%".
     */
    public void setData(String myAnswer, String submitCount, String rightCount, String rightRate){
        single_question_report_view_answer.setText(myAnswer);
        single_question_report_view_submitCount.setText(submitCount);
        single_question_report_view_rightCount.setText(rightCount);
        single_question_report_view_rightRate.setText(rightRate);
    }
}
