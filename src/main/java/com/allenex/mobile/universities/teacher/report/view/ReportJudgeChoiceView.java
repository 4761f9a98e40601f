/*
 * Option row for a true/false question in a report, built from its own judge-choice layout with
 * the same set of views as the other choice rows. Here the prefix text comes from the showPre
 * field instead of being set directly. setShowPreIcon only records the value, and the next
 * setSelected or setUnSelected writes "Y" or "N". The content is shown as plain text.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.allenex.lib.question_base.table.TableUtil;
import com.allenex.mobile.universities.teacher.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Describe: 判断题
 */
public class ReportJudgeChoiceView extends BaseReportChoiceView {


    protected TextView mSingleQuestionReportChoiceItemPre;
    protected HtmlTextView mSingleQuestionReportChoiceItemContent;
    protected TextView mSingleQuestionReportChoiceItemSubmitCount;
    protected TextView mSingleQuestionReportChoiceItemRate;
    protected TextView mSingleQuestionReportChoiceItemRv;
    /**
     * Only the exact string "Y" maps to "Y"; anything else, including null, maps to "N".
     */
    private String showPre;

    public ReportJudgeChoiceView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.teacher_single_question_report_judge_choice_item, this);
        mSingleQuestionReportChoiceItemPre = (TextView) findViewById(R.id.single_question_report_choice_item_pre);
        mSingleQuestionReportChoiceItemContent = (HtmlTextView) findViewById(R.id.single_question_report_choice_item_content);
        TableUtil.setTable(mSingleQuestionReportChoiceItemContent);
        mSingleQuestionReportChoiceItemSubmitCount = (TextView) findViewById(R.id.single_question_report_choice_item_submitCount);
        mSingleQuestionReportChoiceItemRate = (TextView) findViewById(R.id.single_question_report_choice_item_rate);
        mSingleQuestionReportChoiceItemRv = (TextView) findViewById(R.id.single_question_report_choice_item_rv);
        // This runs while showPre is still null, so the prefix reads "N" until setShowPreIcon is
        // followed by setSelected or setUnSelected.
        setUnSelected();
    }


    @Override
    public void setUsername(String userNames) {
        // As in the other rows, the names go to the base for the tap check and into the names
        // view.
        super.setUsername(userNames);
        mSingleQuestionReportChoiceItemRv.setText(userNames);
    }

    @Override
    public void setRate(String rate) {
        // For example, "50%" becomes "（50%）".
        mSingleQuestionReportChoiceItemRate.setText("（"+rate+"）");
    }

    @Override
    public void setSubmitCount(int submitCount) {
        // For example, 12 becomes "12人".
        mSingleQuestionReportChoiceItemSubmitCount.setText(submitCount+"人");
    }


    @Override
    public void setSelected() {
        // The prefix is rewritten on every state change, because setShowPreIcon does not touch the
        // view.
        if ("Y".equals(showPre)) {
            mSingleQuestionReportChoiceItemPre.setText("Y");
        } else {
            mSingleQuestionReportChoiceItemPre.setText("N");
        }
        // Selected styling: selected background, white prefix text and c16D rate color.
        mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.drawable.single_choice_pre_bg_selected);
        mSingleQuestionReportChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), R.color.c16D));
    }

    @Override
    public void setUnSelected() {
        if ("Y".equals(showPre)) {
            mSingleQuestionReportChoiceItemPre.setText("Y");
        } else {
            mSingleQuestionReportChoiceItemPre.setText("N");
        }
        // Mirrors setSelected with the unselected background, c484 prefix text and cFF7 rate
        // color.
        mSingleQuestionReportChoiceItemPre.setBackgroundResource(R.drawable.single_choice_pre_bg_unselected);
        mSingleQuestionReportChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.c484));
        mSingleQuestionReportChoiceItemRate.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF7));
    }

    @Override
    public void setShowPreIcon(String showPre) {
        // Only stored; the view picks it up on the next selection-state call.
        this.showPre = showPre;
    }

    @Override
    public void setContent(String content) {
        // Plain setText, with no HTML rendering or image loading, unlike the other rows.
        mSingleQuestionReportChoiceItemContent.setText(content);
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
