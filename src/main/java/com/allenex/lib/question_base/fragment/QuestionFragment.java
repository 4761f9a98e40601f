/*
 * Shows one question: its body with option choices and an analysis panel. The host activity
 * supplies the option-choice callback in onAttach, and the question itself comes through the base
 * class listener. initData binds both to the views found in initView, so initView must run first.
 * Show, hide and refresh calls from a parent only toggle or refresh the analysis view.
 */
package com.allenex.lib.question_base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.bean.BaseQuestion;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.OptionsLayout.OnOptionChoiceListener;
import com.allenex.lib.question_base.view.QuestionAnalysisView;
import com.allenex.lib.question_base.view.QuestionBodyLayout;

public class QuestionFragment extends BaseQuestionFragment {

    protected static final String PARENT_POSITION = "parent_position";
    private QuestionBodyLayout questionBodyLayout;
    private QuestionAnalysisView analysisView;

    /**
     * POSITION is the key the base initData reads to fetch this page's question from the parent's
     * list.
     */
    public static BaseQuestionFragment newInstance(int parent_position, int position) {
        QuestionFragment questionFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        bundle.putInt(PARENT_POSITION, parent_position);
        questionFragment.setArguments(bundle);
        return questionFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.exam_question_fragment;
    }

    @Override
    public void initView() {
        questionBodyLayout = (QuestionBodyLayout) getView().findViewById(R.id.layout_question_body);
        analysisView = (QuestionAnalysisView) getView().findViewById(R.id.view_analysis);
    }

    @Override
    public void initData() {
        super.initData();
        // This expects the listener to have supplied a question, because the bindings below
        // dereference it.
        QuestionBean questionBean = getMyQuestion();
        // Passes the activity's choice listener down so that option taps reach the host.
        questionBodyLayout.bindView(questionBean, optionChoiceListener);
        analysisView.bindView(questionBean);
        // The initial visibility follows the bean's flag, and later changes come through
        // showAnalysis and hideAnalysis.
        if (questionBean.isShowAnalysis()) {
            analysisView.setVisibility(View.VISIBLE);
        } else {
            analysisView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnalysis(BaseQuestion question) {
        // Refreshes before making the view visible, so it does not appear with stale content.
        analysisView.refresh();
        analysisView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAnalysis(BaseQuestion question) {
        analysisView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAnalysis(BaseQuestion question) {
        analysisView.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    OnOptionChoiceListener optionChoiceListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context here is the host activity; without the interface, attaching this fragment
        // throws.
        if (context instanceof OnOptionChoiceListener) {
            optionChoiceListener = (OnOptionChoiceListener) context;
        } else {
            throw new IllegalArgumentException(
                    "你的 activity 必须实现 OnOptionChoiceListener 才能用我的 Fragment");
        }
    }

}
