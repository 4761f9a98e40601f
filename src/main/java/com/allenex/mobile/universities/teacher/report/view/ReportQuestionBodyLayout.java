/*
 * Shows one report question. It inflates a fixed layout that holds an HTML view for the question
 * text and a ReportOptionsLayout for the options, and bindView pushes a question into both. Each
 * constructor inflates at once, so both child views exist before bindView is called.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.HtmlView;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.mobile.universities.teacher.R;

public class ReportQuestionBodyLayout extends FrameLayout {
    /**
     * 试题选项布局
     */
    private ReportOptionsLayout optionsLayout;
    /**
     * 试题内容
     */
    private HtmlView question_content;

    public ReportQuestionBodyLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ReportQuestionBodyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReportQuestionBodyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化view
     */
    private void init(Context context) {
        // Inflating with this as root attaches the layout's contents under this FrameLayout; the
        // casts fail if the ids point at other view types.
        View view = inflate(context, R.layout.teacher_report_question_body, this);
        optionsLayout = (ReportOptionsLayout) view.findViewById(R.id.exam_body_option_layout);
        question_content = (HtmlView) view.findViewById(R.id.tv_exam_question_body_question_content);
    }

    /**
     * 绑定试题view
     * @param bean 試題
     */
    public void bindView(QuestionBean bean, OptionsLayout.OnOptionChoiceListener choiceListener) {
        // A null question returns early and leaves the previously bound content and listener in
        // place.
        if (bean == null) {
            return;
        }
        optionsLayout.bindView(bean);
        // The listener is replaced on each bind, so later option taps report to the new listener.
        optionsLayout.setOptionChoiceListener(choiceListener);
        String html = bean.getQuestionContent();
        question_content.setHtml(html);
    }
}
