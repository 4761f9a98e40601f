/*
 * Shared base for choice options that show a prefix label next to HTML content. The constructor
 * inflates the choice layout and caches both views, and subclasses restyle the prefix in their
 * selection methods. setContent renders the option text as HTML with images and falls back to
 * plain text.
 */
package com.allenex.lib.question_base.view.option;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.table.QuestionHtmlHttpImageGetter;
import com.allenex.lib.question_base.table.TableUtil;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public abstract class BaseChoiceView extends BaseOptionItemLayout {
    protected TextView exam_question_single_choice_item_pre;
    protected HtmlTextView exam_question_single_choice_item_content;

    public BaseChoiceView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.exam_question_single_choice_item, this);
        exam_question_single_choice_item_pre = findViewById(R.id.exam_question_single_choice_item_pre);
        exam_question_single_choice_item_content = findViewById(R.id.exam_question_single_choice_item_content);
        // Prepares the content view through TableUtil before any content is set, so later setHtml
        // calls render with it already in place.
        TableUtil.setTable(exam_question_single_choice_item_content);
    }


    @Override
    public void setShowPreIcon(String pre) {
        exam_question_single_choice_item_pre.setText(pre);
    }

    @Override
    public void setContent(String content) {
        // If HTML rendering throws any exception, the raw string is shown unformatted, so the
        // option text still appears.
        try {
            exam_question_single_choice_item_content.setHtml(content, new QuestionHtmlHttpImageGetter(exam_question_single_choice_item_content));
            // These flags are set after setHtml, so taps and long presses are not taken by the
            // text view and pass to the option layout.
            exam_question_single_choice_item_content.setClickable(false);
            exam_question_single_choice_item_content.setLongClickable(false);
        } catch (Exception e) {
            exam_question_single_choice_item_content.setText(content);
        }
    }
}
