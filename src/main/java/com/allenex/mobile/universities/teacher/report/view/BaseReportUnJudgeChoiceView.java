/*
 * Shared row view for single-choice and indefinite-choice options in a report, inflating the
 * choice-item layout with prefix, HTML content, submit count, rate and names views. The text
 * setters and the name show/hide are implemented here and are reached through the base class.
 * Subclasses supply only the selected and unselected styling.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.allenex.lib.question_base.table.QuestionHtmlHttpImageGetter;
import com.allenex.lib.question_base.table.TableUtil;
import com.allenex.mobile.universities.teacher.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Describe: 单选题，不定项选择题
 */
public abstract class BaseReportUnJudgeChoiceView extends BaseReportChoiceView {


    protected TextView mSingleQuestionReportChoiceItemPre;
    protected HtmlTextView mSingleQuestionReportChoiceItemContent;
    protected TextView mSingleQuestionReportChoiceItemSubmitCount;
    protected TextView mSingleQuestionReportChoiceItemRate;
    protected TextView mSingleQuestionReportChoiceItemRv;

    public BaseReportUnJudgeChoiceView(@NonNull Context context) {
        super(context);
        // The views are inflated and their fields set here, before any subclass constructor body
        // runs; this is why ReportMultipleChoiceView can style them right away.
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.teacher_single_question_report_choice_item, this);
        mSingleQuestionReportChoiceItemPre = (TextView) findViewById(R.id.single_question_report_choice_item_pre);
        mSingleQuestionReportChoiceItemContent = (HtmlTextView) findViewById(R.id.single_question_report_choice_item_content);
        // Table handling is set up on the content view before any HTML is set.
        TableUtil.setTable(mSingleQuestionReportChoiceItemContent);
        mSingleQuestionReportChoiceItemSubmitCount = (TextView) findViewById(R.id.single_question_report_choice_item_submitCount);
        mSingleQuestionReportChoiceItemRate = (TextView) findViewById(R.id.single_question_report_choice_item_rate);
        mSingleQuestionReportChoiceItemRv = (TextView) findViewById(R.id.single_question_report_choice_item_rv);
    }
    @Override
    public void setShowPreIcon(String showPre) {
        mSingleQuestionReportChoiceItemPre.setText(showPre);
    }

    @Override
    public void setContent(String content) {
        // Renders the content as HTML, with images loaded through QuestionHtmlHttpImageGetter; if
        // that throws, the raw string is shown as plain text.
        try{
            mSingleQuestionReportChoiceItemContent.setHtml(content, new QuestionHtmlHttpImageGetter(mSingleQuestionReportChoiceItemContent));
        }catch (Exception e){
            mSingleQuestionReportChoiceItemContent.setText(content);
        }
    }

    @Override
    public void setUsername(String userNames) {
        // Stores the names in the base for the tap check and also shows them in the names view,
        // whose visibility is handled separately.
        super.setUsername(userNames);
        mSingleQuestionReportChoiceItemRv.setText(userNames);
    }

    @Override
    public void setRate(String rate) {
        // Wraps the rate in full-width parentheses; for example, "50%" becomes "（50%）".
        mSingleQuestionReportChoiceItemRate.setText("（"+rate+"）");
    }

    @Override
    public void setSubmitCount(int submitCount) {
        // Appends the count unit; for example, 12 becomes "12人".
        mSingleQuestionReportChoiceItemSubmitCount.setText(submitCount+"人");
    }

    @Override
    protected void showUsers() {
        mSingleQuestionReportChoiceItemRv.setVisibility(VISIBLE);
    }
    @Override
    protected void hideUsers() {
        mSingleQuestionReportChoiceItemRv.setVisibility(GONE);
    }

}
