/*
 * Shows a completion ring with a percentage label, in which the number and its trailing sign use
 * different text sizes, plus a question-number caption. setData is the only entry point: it parses
 * the percentage for the ring's progress, builds the styled label with getSpannableString and sets
 * the ring colours on every call.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.lib.list_module.widgets.TasksCompletedView;

public class TaskReportRoundView extends FrameLayout {
    private BaseTextView task_report_round_view_rate, task_report_round_view_question;
    private TasksCompletedView tasksCompletedView;

    public TaskReportRoundView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TaskReportRoundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskReportRoundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.teacher_task_report_round_view, this);

        tasksCompletedView = (TasksCompletedView) findViewById(R.id.task_report_round_view_task);
        task_report_round_view_rate = (BaseTextView) findViewById(R.id.task_report_round_view_rate);
        task_report_round_view_question = (BaseTextView) findViewById(R.id.task_report_round_view_question);

    }

    public void setData(String percent, Context context, String paperNo) {
        // Only the integer part is used: "85.5%" splits on the dot to "85", and "60%" splits on
        // the percent sign to "60". A non-numeric prefix makes parseInt throw
        // NumberFormatException, which is not caught here.
        if (percent.indexOf(".") != -1) {
            tasksCompletedView.setProgress(Integer.parseInt(percent.split("\\.")[0]));
        } else {
            tasksCompletedView.setProgress(Integer.parseInt(percent.split("%")[0]));
        }
        task_report_round_view_rate.setText(getSpannableString(percent, context));
        tasksCompletedView.setmRingColorAndmNoRingColor(context.getResources().getColor(R.color.c16D), context.getResources().getColor(R.color.cF9F));
        // paperNo "3" gives the caption 第3题.
        task_report_round_view_question.setText("第" + paperNo + "题");
    }

    /**
     * Treats the last character as the unit: for "85.5%", "85.5" gets the horizontal_margin
     * dimension as its size and "%" gets textSize_24. The string must therefore have at least one
     * character.
     */
    private SpannableString getSpannableString(String percent, Context context) {
        SpannableString mSpannableString = new SpannableString(percent);
        //字体大小
        mSpannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.horizontal_margin)), 0, percent
                        .length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.textSize_24)), percent.length() - 1, percent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return mSpannableString;
    }
}
