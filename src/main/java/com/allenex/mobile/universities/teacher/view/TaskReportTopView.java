/*
 * Builds the report header by inflating one layout into this FrameLayout and keeping its text
 * views, then fills them all in a single setData call. The two click links are looked up at the
 * moment they are set, so they can be attached before or after the data.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.mobile.universities.teacher.R;

/**
 * The head of a class answer report: the task name, its time range (hidden when empty), the
 * question count, submitted of all students and the right rate, and the links to the completion
 * list and to the paper's questions.
 */
public class TaskReportTopView extends FrameLayout {
    private TextView title;
    private TextView time;
    private TextView questionCount;
    private TextView submitCount;
    private TextView rate;

    public TaskReportTopView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TaskReportTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here. The views must be found after inflate, because inflate is what
     * attaches the layout as this view's children.
     */
    private void init(Context context) {
        inflate(context, R.layout.teacher_task_report_top_view, this);
        title = findViewById(R.id.task_report_top_title);
        time = findViewById(R.id.task_report_top_time);
        questionCount = findViewById(R.id.task_report_top_questionCount);
        submitCount = findViewById(R.id.task_report_top_submitCount);
        rate = findViewById(R.id.task_report_top_rate);
    }

    public void setData(String title, String time, String questionCount, String totalStudent, String submitCount, String rate) {
        this.title.setText(title);
        this.time.setText(time);
        // GONE rather than INVISIBLE, so an empty or null time frees its space instead of leaving
        // a blank line.
        this.time.setVisibility(time == null || time.isEmpty() ? GONE : VISIBLE);
        this.questionCount.setText(questionCount);
        // Submitted comes first even though totalStudent is the earlier parameter: submitCount
        // "12" and totalStudent "30" show "12/30". String concatenation turns a null count into
        // the text null.
        this.submitCount.setText(submitCount + "/" + totalStudent);
        this.rate.setText(rate);
    }

    /**
     * The link to who has and has not completed the task.
     */
    public void setCompletedListener(View.OnClickListener listener) {
        // A second call replaces the first listener rather than adding to it.
        findViewById(R.id.task_report_top_completed).setOnClickListener(listener);
    }

    /**
     * The link to the questions of the paper.
     */
    public void setHomeWorkListener(View.OnClickListener listener) {
        findViewById(R.id.task_report_top_homework).setOnClickListener(listener);
    }
}
