/*
 * Shows one question of a class report: a header with the right-answer prefix and the submit,
 * right and rate figures, the question-type label, the question body with its options, and an
 * analysis panel. newInstance packs the question's index and its parent's index into the
 * arguments. The base fragment resolves the bean through getMyQuestion, and initData binds that
 * bean into the views that initView looked up. The analysis panel starts shown or hidden from the
 * bean's flag, and outside callers later toggle it through showAnalysis and hideAnalysis.
 */
package com.allenex.mobile.universities.teacher.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.question_base.bean.BaseQuestion;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.question_base.view.QuestionAnalysisView;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.report.view.ReportQuestionBodyLayout;
import com.allenex.mobile.universities.teacher.view.SingleQuestionReportTopView;

/**
 * Describe:题目fragment
 */
public class SingleReportQuestionFragment extends BaseQuestionFragment {

    /**
     * Argument key for the index of the enclosing composite question, stored next to the
     * "position" key.
     */
    protected static final String PARENT_POSITION = "parent_position";

    private SingleQuestionReportTopView single_question_report_top;
    private QuestionAnalysisView analysisView;
    private ReportQuestionBodyLayout questionBodyLayout;
    TextView question_info_type;
    /**
     * Set in onAttach only when the host context implements the listener; otherwise it stays null
     * and is passed to the body layout as null.
     */
    OptionsLayout.OnOptionChoiceListener optionChoiceListener;

    /**
     * Both indices go into the arguments so they survive when the fragment manager recreates the
     * fragment.
     */
    public static BaseQuestionFragment newInstance(int parentPosition, int position) {
        SingleReportQuestionFragment fragment = new SingleReportQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt(PARENT_POSITION, parentPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_single_report_question_fragment;
    }

    @Override
    public void initView() {
        // The lookups go through getView(), so this must run after the layout is inflated.
        questionBodyLayout = getView().findViewById(R.id.layout_question_body);
        analysisView = getView().findViewById(R.id.view_analysis);
        single_question_report_top = getView().findViewById(R.id.single_question_report_top);
        question_info_type = getView().findViewById(R.id.question_info_type);
    }

    @Override
    public void initData() {
        // The base initData runs before getMyQuestion is read.
        super.initData();
        QuestionBean questionBean = getMyQuestion();
        setHeader(questionBean);
        ((TextView) getView().findViewById(R.id.question_info_type)).setText(questionBean.getQuestypeName());
        // The body layout receives the host's option listener, so option taps are reported to the
        // hosting context.
        questionBodyLayout.bindView(questionBean, optionChoiceListener);
        analysisView.bindView(questionBean);
        // The initial visibility follows the bean; later showAnalysis or hideAnalysis calls
        // override it without changing the bean.
        if (questionBean.isShowAnalysis()) {
            analysisView.setVisibility(View.VISIBLE);
        } else {
            analysisView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the four statistics straight to the top view in the order prefix, submit count, right
     * count, rate.
     */
    private void setHeader(QuestionBean questionBean) {
        single_question_report_top.setData(questionBean.getRightAnswerPrefix(), questionBean.getSubmitCount(), questionBean.getRightCount(), questionBean.getRightRate());
    }

    @Override
    public void showAnalysis(BaseQuestion question) {
        analysisView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAnalysis(BaseQuestion question) {
        analysisView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAnalysis(BaseQuestion question) {
        // Re-renders the already bound analysis without rebinding a bean; the question argument is
        // not used here.
        analysisView.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is guarded, so a host without the listener leaves the field null instead of
        // throwing.
        if (context instanceof OptionsLayout.OnOptionChoiceListener) {
            optionChoiceListener = (OptionsLayout.OnOptionChoiceListener) context;
        }
    }
}
