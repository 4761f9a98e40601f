/*
 * Builds one cell of an answer sheet: a title text whose background and text colour show a state,
 * plus a separate marker view for the current question. Every constructor inflates the same layout
 * into this frame and caches both children, so the setters can be called right after construction.
 * Each of the four show methods sets both the background and the colour of the title, so whichever
 * one is called last decides its look. The current marker is shown or hidden independently of
 * those four.
 */
package com.allenex.lib.question_base.view.answer_sheet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.lib.question_base.R;

public class AnswerSheetItemView extends FrameLayout {
    TextView exam_question_answer_sheet_title;
    View exam_question_answer_sheet_current_view;

    public AnswerSheetItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AnswerSheetItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerSheetItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with this frame as the root, so the layout's views become children of this frame
     * and the findViewById calls below find them here.
     */
    private void init(Context context) {
        inflate(context, R.layout.exam_question_answer_sheet_item, this);
        exam_question_answer_sheet_title = findViewById(R.id.exam_question_answer_sheet_title);
        exam_question_answer_sheet_current_view = findViewById(R.id.exam_question_answer_sheet_current_view);
    }

    public void setTitle(String title) {
        exam_question_answer_sheet_title.setText(title);
    }

    public void showSelected() {
        exam_question_answer_sheet_title.setBackgroundResource(R.drawable.answer_sheet_bg_selected);
        exam_question_answer_sheet_title.setTextColor(ContextCompat.getColor(getContext(), R.color.c484));
    }

    public void showUnSelected() {
        exam_question_answer_sheet_title.setBackgroundResource(R.drawable.answer_sheet_bg_unselected);
        exam_question_answer_sheet_title.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
    }

    public void showRight() {
        exam_question_answer_sheet_title.setBackgroundResource(R.drawable.answer_sheet_bg_right);
        exam_question_answer_sheet_title.setTextColor(ContextCompat.getColor(getContext(), R.color.c16D));
    }

    public void showWrong() {
        exam_question_answer_sheet_title.setBackgroundResource(R.drawable.answer_sheet_bg_wrong);
        exam_question_answer_sheet_title.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF7));
    }

    public void showCurrent() {
        exam_question_answer_sheet_current_view.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the marker's space reserved in the layout while it is
     * hidden.
     */
    public void hideCurrent() {
        exam_question_answer_sheet_current_view.setVisibility(View.INVISIBLE);
    }

}
