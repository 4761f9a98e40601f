/*
 * Renders one answer option in a question report: its option label, HTML content, submission count
 * and rate, plus an optional extra text line. Callers push each value through its own setter, and
 * nothing is stored besides the bound child views. setSeleted and setUnSeleted restyle the label
 * badge and the rate text. setShowRealName and setUnShowdRealName toggle the extra line.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.lib.question_base.table.QuestionHtmlHttpImageGetter;
import com.allenex.mobile.universities.teacher.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class SingleQuestionReportChoiceView extends FrameLayout {
    protected TextView single_question_report_choice_item_pre;
    protected HtmlTextView single_question_report_choice_item_content;
    protected TextView single_question_report_choice_item_submitCount;
    protected TextView single_question_report_choice_item_rate;
    TextView single_question_report_choice_item_rv;

    public SingleQuestionReportChoiceView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SingleQuestionReportChoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleQuestionReportChoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor; because inflate attaches to this view, calling it again would
     * append a second copy of the layout.
     */
    public void init(Context context) {
        inflate(context, R.layout.teacher_single_question_report_choice_item, this);
        single_question_report_choice_item_pre = (TextView) findViewById(R.id.single_question_report_choice_item_pre);
        single_question_report_choice_item_content = (HtmlTextView) findViewById(R.id.single_question_report_choice_item_content);
        single_question_report_choice_item_submitCount = (TextView) findViewById(R.id.single_question_report_choice_item_submitCount);
        single_question_report_choice_item_rate = (TextView) findViewById(R.id.single_question_report_choice_item_rate);
        single_question_report_choice_item_rv = (TextView) findViewById(R.id.single_question_report_choice_item_rv);
    }

    public void setOptionValue(String optionValue) {
        single_question_report_choice_item_pre.setText(optionValue);
    }

    public void setOptionContent(String optionContent) {
        // setHtml parses the markup and loads images through a QuestionHtmlHttpImageGetter bound
        // to the same view; on any exception the raw string is shown as plain text instead.
        try {
            single_question_report_choice_item_content.setHtml(optionContent, new QuestionHtmlHttpImageGetter(single_question_report_choice_item_content));
        } catch (Exception e) {
            single_question_report_choice_item_content.setText(optionContent);
        }
    }

    public void setSubmitCount(String submitCount) {
        single_question_report_choice_item_submitCount.setText(submitCount);
    }

    public void setRatee(String ratee) {
        single_question_report_choice_item_rate.setText(ratee);
    }

    /**
     * This method and setUnSeleted set the same three properties (badge background, label colour,
     * rate colour), so calling either one fully overrides the other.
     */
    public void setSeleted() {
        single_question_report_choice_item_pre.setBackgroundResource(R.drawable.single_choice_pre_bg_selected);
        single_question_report_choice_item_pre.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        single_question_report_choice_item_rate.setTextColor(ContextCompat.getColor(getContext(), R.color.c16D));
    }

    public void setUnSeleted() {
        single_question_report_choice_item_pre.setBackgroundResource(R.drawable.single_choice_pre_bg_unselected);
        single_question_report_choice_item_pre.setTextColor(ContextCompat.getColor(getContext(), R.color.c484));
        single_question_report_choice_item_rate.setTextColor(ContextCompat.getColor(getContext(), R.color.cF4F));
    }

    /**
     * Shows the extra line but empties it; this class never puts text in it afterwards.
     */
    public void setShowRealName(){
        single_question_report_choice_item_rv.setVisibility(VISIBLE);
        single_question_report_choice_item_rv.setText("");
    }

    /**
     * GONE also removes the line from layout, so the row shrinks, unlike with INVISIBLE.
     */
    public void setUnShowdRealName(){
        single_question_report_choice_item_rv.setVisibility(GONE);
    }
}
