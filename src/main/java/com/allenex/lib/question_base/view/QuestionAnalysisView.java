/*
 * Shows the analysis part of a question: the correct answer, the user's answer or a wrong-answer
 * count, an HTML explanation and a list of knowledge points. bindView stores the question and
 * fills each part, hiding any part whose data is empty. refreshRightAnswer redraws only the two
 * answer lines, and refresh reuses it with the question stored by the last bindView. The point
 * list uses a private adapter that is created once in init and refilled on each bind.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.ArrayList;

/**
 * description：解析view
 */

public class QuestionAnalysisView extends FrameLayout {

    //切割正确答案和你的答案符号
    public static final String COMMA = ",";

    private BaseTextView right_answer_tv;             //标准答案
    /**
     * Wraps both answer lines, so hiding it hides the correct answer and the user's answer
     * together, apart from refreshRightAnswer's own toggle on your_answer_tv.
     */
    private View exam_question_analysis_right_answer_your_answer;//控制正确答案和用户答案显示in\out
    private BaseTextView your_answer_tv;              //考生答案
    private HtmlView analysis_tv;                     //解析
    private BaseTextView analysis_title_tv;           //解析标题
    private BaseTextView exam_question_analysis_recycler_title_tv;//知识点title
    private RecyclerView recyclerView;   //知识点列表
    /**
     * Set by bindView so that refresh can redraw the answer lines later; stays null until the
     * first non-null bind.
     */
    private QuestionBean questionBean;
    private AnalysisAdapter analysAdapter;

    /**
     * Empty starting list for the adapter; later binds replace the adapter's data through
     * setNewData instead of editing this list.
     */
    private ArrayList<QuestionBean.PointListBean> pointListBeanArrayList = new ArrayList<>();

    public QuestionAnalysisView(Context context) {
        super(context);
        init(context);
    }

    public QuestionAnalysisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionAnalysisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this FrameLayout itself, so the following lookups search the inflated
        // children.
        View view = inflate(context, R.layout.exam_question_analysis, this);
        right_answer_tv = (BaseTextView) view.findViewById(R.id.right_answer_tv);
        exam_question_analysis_right_answer_your_answer = view.findViewById(R.id.exam_question_analysis_right_answer_your_answer);
        your_answer_tv = (BaseTextView) view.findViewById(R.id.your_answer_tv);
        analysis_tv = (HtmlView) view.findViewById(R.id.analysis_tv);
        analysis_title_tv = (BaseTextView) view.findViewById(R.id.analysis_title_tv);
        exam_question_analysis_recycler_title_tv = (BaseTextView) view.findViewById(R.id.exam_question_analysis_recycler_title_tv);

        recyclerView = (RecyclerView) view.findViewById(R.id.exam_question_analysis_recycler_view);
        // The adapter is built once here, and every bindView refills this same instance.
        analysAdapter = new AnalysisAdapter(pointListBeanArrayList);
        recyclerView.setAdapter(analysAdapter);
    }

    public void bindView(QuestionBean questionBean) {
        // A null question leaves every child showing what the previous bind set.
        if (questionBean == null) {
            return;
        }
        this.questionBean = questionBean;
        // 显示答案
        refreshRightAnswer(questionBean);
        // 显示对或者错的答案
        if (questionBean.isShowAnalysisRightAnswer()) {
            exam_question_analysis_right_answer_your_answer.setVisibility(View.VISIBLE);
        } else {
            exam_question_analysis_right_answer_your_answer.setVisibility(View.GONE);
        }

        // 解析
        String analysis = questionBean.getAnalysis();
        // The title and the HTML body are shown or hidden together, so an empty explanation never
        // leaves a bare heading.
        if (!StringUtil.isEmpty(analysis)) {
            analysis_title_tv.setVisibility(View.VISIBLE);
            analysis_tv.setVisibility(View.VISIBLE);
            analysis_tv.setHtml(analysis);
        } else {
            analysis_title_tv.setVisibility(View.GONE);
            analysis_tv.setVisibility(View.GONE);
        }
        // 知识点列表
        if (questionBean.getKpList() != null && !questionBean.getKpList().isEmpty()) {
            exam_question_analysis_recycler_title_tv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The question's own point list becomes the adapter's data, and each item shows one
            // knowledge point row.
            analysAdapter.setNewData(questionBean.getKpList());
        } else {
            exam_question_analysis_recycler_title_tv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // Passing null drops the previous question's points, which matters when this view is
            // reused for another question.
            analysAdapter.setNewData(null);
        }

    }

    /**
     * 设置正确答案的文字显示
     *
     * @param questionBean
     */
    private void refreshRightAnswer(QuestionBean questionBean) {
        // 去除rightAnswer最后面多余的逗号
        String rightAnswer = questionBean.getShowRightAnswer();
        // Only one trailing comma is removed: "A,B," becomes "A,B", while "A,B,," becomes "A,B,".
        // The answer string must be non-null because endsWith is called on it directly.
        if (rightAnswer.endsWith(COMMA)) {
            rightAnswer = rightAnswer.substring(0, rightAnswer.length() - 1);
        }

        // Same single trailing-comma trim for the user's choice, which likewise must be non-null.
        String yourChoose = questionBean.getShowOptioned();
        // 去除yourChoose最后面多余的逗号
        if (yourChoose.endsWith(COMMA)) {
            yourChoose = yourChoose.substring(0, yourChoose.length() - 1);
        }

        if (!StringUtil.isEmpty(rightAnswer)) {
            if (rightAnswer.equals("N")) {
                rightAnswer = "N";
            }
            if (rightAnswer.equals("Y")) {
                rightAnswer = "Y";
            }
        }

        if (!StringUtil.isEmpty(yourChoose)) {
            if (yourChoose.equals("N")) {
                yourChoose = "N";
            }
            if (yourChoose.equals("Y")) {
                yourChoose = "Y";
            }
        }
        right_answer_tv.setText("正确答案: " + rightAnswer);

        // 隐藏我的答案
        if (questionBean.isHideAnalysisYourAnswer()) {
            // Hiding takes precedence, so neither the wrong count nor the user's answer is shown.
            your_answer_tv.setVisibility(View.GONE);
        } else {
            // 有显示答案
            your_answer_tv.setVisibility(View.VISIBLE);
            // 有错题次数时显示错题次数，否则显示你的答案
            if (!StringUtil.isEmpty(questionBean.getWrongTimes())) {
                // A non-empty wrong count replaces the user's answer; for example "3" shows as
                // "错题次数: 3".
                your_answer_tv.setText("错题次数: " + questionBean.getWrongTimes());
            } else {
                your_answer_tv.setText("你的答案: " + yourChoose);
            }
        }

    }

    // !私有内部适配器
    private static class AnalysisAdapter extends BaseQuickAdapter<QuestionBean.PointListBean, BaseViewHolder> {

        /**
         * Each row is inflated from the point item layout, and the given list is the initial data.
         */
        public AnalysisAdapter(ArrayList<QuestionBean.PointListBean> pointListBeanArrayList) {
            super(R.layout.exam_question_analysis_point_item, pointListBeanArrayList);
        }

        @Override
        protected void convert(BaseViewHolder holder, QuestionBean.PointListBean item) {
            // A row shows only the point's kpName.
            holder.setText(R.id.exam_question_analysis_recycler_item_tv, item.getKpName());
        }
    }

    /**
     * Needs an earlier non-null bindView, because it redraws from the stored question and does not
     * touch the analysis or the point list.
     */
    public void refresh() {
        refreshRightAnswer(questionBean);
    }
}
