/*
 * A multiple-choice option that reuses the shared choice layout. Selection only changes the prefix
 * background and text colour, using the multiple-choice drawables.
 */
package com.allenex.lib.question_base.view.option;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.allenex.lib.question_base.R;

public class MultipleChoiceView extends BaseChoiceView {

    public MultipleChoiceView(@NonNull Context context) {
        super(context);
        // Works here because the base constructor has already inflated and cached the prefix view,
        // so each new option starts in the unselected style.
        setUnSelected();
    }

    @Override
    public void setSelected() {
        exam_question_single_choice_item_pre.setBackgroundResource(R.drawable.multiple_choice_pre_bg_selected);
        exam_question_single_choice_item_pre.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    @Override
    public void setUnSelected() {
        exam_question_single_choice_item_pre.setBackgroundResource(R.drawable.multiple_choice_pre_bg_unselected);
        exam_question_single_choice_item_pre.setTextColor(ContextCompat.getColor(getContext(), R.color.c484));
    }
}
