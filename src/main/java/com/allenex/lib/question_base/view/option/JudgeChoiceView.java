/*
 * A true-or-false option view whose prefix label shows Y or N and whose colours switch between
 * selected and unselected. setShowPreIcon only stores the wanted label. The label appears on the
 * next setSelected or setUnSelected call, because both rewrite it before they apply the styling.
 */
package com.allenex.lib.question_base.view.option;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.allenex.lib.question_base.R;

public class JudgeChoiceView extends BaseOptionItemLayout {
    private TextView examQuestionJudgeChoiceItemPre;
    private String showPre;
    private TextView examQuestionJudgeChoiceItemContent;

    public JudgeChoiceView(@NonNull Context context) {
        super(context);
        init(context);
        // Runs while showPre is still null, so a new view starts unselected with the label N until
        // a prefix is set and a selection method runs again.
        setUnSelected();
    }

    private void init(Context context) {
        inflate(context, R.layout.exam_question_judge_choice_item, this);
        examQuestionJudgeChoiceItemPre = findViewById(R.id.exam_question_judge_choice_item_pre);
        examQuestionJudgeChoiceItemContent = findViewById(R.id.exam_question_judge_choice_item_content);
    }

    @Override
    public void setSelected() {
        // Only the exact string Y gives Y; any other value, including null, shows N. For example,
        // setShowPreIcon("yes") followed by setSelected() shows N.
        if ("Y".equals(showPre)) {
            examQuestionJudgeChoiceItemPre.setText("Y");
        } else {
            examQuestionJudgeChoiceItemPre.setText("N");
        }
        examQuestionJudgeChoiceItemPre.setBackgroundResource(R.drawable.single_choice_pre_bg_selected);
        examQuestionJudgeChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    @Override
    public void setUnSelected() {
        if ("Y".equals(showPre)) {
            examQuestionJudgeChoiceItemPre.setText("Y");
        } else {
            examQuestionJudgeChoiceItemPre.setText("N");
        }
        examQuestionJudgeChoiceItemPre.setBackgroundResource(R.drawable.single_choice_pre_bg_unselected);
        examQuestionJudgeChoiceItemPre.setTextColor(ContextCompat.getColor(getContext(), R.color.c484));
    }

    @Override
    public void setShowPreIcon(String pre) {
        // Only stores the value; the label does not change until a selection method is called.
        showPre = pre;
    }

    @Override
    public void setContent(String content) {
        examQuestionJudgeChoiceItemContent.setText(content);
    }

}
