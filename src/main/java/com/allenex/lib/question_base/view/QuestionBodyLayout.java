/*
 * Shows a question's HTML stem above its options. init inflates the layout once and finds the two
 * children. bindView then hands the question to the OptionsLayout, attaches the caller's choice
 * listener to it and sets the stem HTML.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.bean.QuestionBean;

/**
 * description：题目 + option
 */

public class QuestionBodyLayout extends FrameLayout {
    private HtmlView question_content;          //题目
    private OptionsLayout optionsLayout;       //选项内容区域

    public QuestionBodyLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public QuestionBodyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionBodyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.exam_question_body, this);
        optionsLayout = (OptionsLayout) view.findViewById(R.id.exam_body_option_layout);
        question_content = (HtmlView) view.findViewById(R.id.tv_exam_question_body_question_content);
    }

    /**
     * Each call replaces the listener that an earlier bind attached to the options.
     */
    public void bindView(QuestionBean questionBean, OptionsLayout.OnOptionChoiceListener listener) {

        if (questionBean == null) {
            // A null question keeps the earlier content and listener.
            return;
        }


        //绑定option
        optionsLayout.bindView(questionBean);
        //设置监听
        optionsLayout.setOptionChoiceListener(listener);

        //初始化题干
        String questionContent = questionBean.getQuestionContent();
        // The stem text is rendered as HTML, so markup in the question content is shown as
        // formatted text.
        question_content.setHtml(questionContent);
    }

}
