/*
 * Draws the bottom bar of a question screen, which has an answer-sheet button, a collect toggle
 * and a show/hide analysis button. bindView reads the current question's flags to set the button
 * text, the look of the collect button and the visibility of the answer sheet. It also installs a
 * click handler that flips the question's showAnalysis flag and notifies the OnBottomButtonClick
 * callback. For a question with a parent position, the collect look comes from the parent entry in
 * the list given to bindQuestions, so that list must be set before such a question is bound.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.bean.QuestionBean;

import java.util.List;

/**
 * description：底部view
 */

public class QuestionBottomView extends FrameLayout {

    /**
     * The isCollection value that means collected; any other value, or an empty one, shows as not
     * collected.
     */
    public static final String COLLECTION_TRUE = "1";

    /**
     * Last question passed to bindView; both the collect click and reFresh read it.
     */
    private QuestionBean currentQuestion;

    private BaseTextView collect_tv;           //收藏tv
    private BaseImageView collect_img;         //收藏图片
    private View layout_answer_sheet;          //答题表
    private View layout_answer_collect;        //收藏按钮
    private Button btn_paper;                  //显示解析button

    /**
     * May be null; every click checks it before calling.
     */
    OnBottomButtonClick onBottomButtonClick;
    private List<QuestionBean> questionBeanList;

    public void setOnBottomButtonClick(OnBottomButtonClick onBottomButtonClick) {
        this.onBottomButtonClick = onBottomButtonClick;
    }

    /**
     * Does nothing until bindView has run once; after that it redraws from the stored question.
     */
    public void reFresh() {
        if (currentQuestion != null) {
            bindView(currentQuestion);
        }
    }

    public QuestionBottomView(Context context) {
        super(context);
        init(context);
    }

    public QuestionBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 初始化
    private void init(Context context) {
        View view = inflate(context, R.layout.exam_question_bottom, this);
        collect_img = (BaseImageView) view.findViewById(R.id.collect_img);
        layout_answer_sheet = view.findViewById(R.id.layout_answer_sheet);
        layout_answer_collect = view.findViewById(R.id.layout_answer_collect);
        collect_tv = (BaseTextView) view.findViewById(R.id.collect_tv);
        btn_paper = (Button) view.findViewById(R.id.btn_paper);
        // 答题表监听
        layout_answer_sheet.setOnClickListener(v -> {
            if (onBottomButtonClick != null) {
                onBottomButtonClick.onAnswerSheetClick();
            }
        });

        // 收藏按钮监听
        layout_answer_collect.setOnClickListener(v -> {
            if (onBottomButtonClick != null) {
                // Passes the question last given to bindView, which for a sub-question is the
                // sub-question, not the parent whose state the bar shows.
                onBottomButtonClick.onCollectClick(currentQuestion);
            }
        });
    }

    // 设置是否显示解析按钮
    public void showAnalysisButton(boolean canClickAnalysis) {
        this.btn_paper.setVisibility(canClickAnalysis ? VISIBLE : GONE);
    }

    // 显示已收藏
    private void showCollection() {
        collect_img.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.answer_sheet_btn_collect_pre));
        collect_tv.setText("已收藏");
        collect_tv.setTextColor(getContext().getResources().getColor(R.color.cFF7));
    }

    // 显示未收藏
    private void showUnCollection() {
        collect_img.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.answer_sheet_btn_collect_nor));
        collect_tv.setText("收藏");
        collect_tv.setTextColor(getContext().getResources().getColor(R.color.c484));
    }

    // 显示收起解析
    private void hideAnalysis() {
        // Called while the analysis is open, so the button offers to collapse it.
        btn_paper.setText("收起解析");
    }

    // 显示查看解析
    private void showAnalysis() {
        // Called while the analysis is closed, so the button offers to open it.
        btn_paper.setText("查看解析");
    }


    // 给底部bar设置整个questionLists
    public void bindQuestions(List<QuestionBean> questionBeanList) {
        this.questionBeanList = questionBeanList;
    }

    // 绑定数据
    public void bindView(QuestionBean current) {
        currentQuestion = current;
        //设置解析的文字
        if (current.isShowAnalysis()) {
            // The flag on the question decides the label: shown analysis gives "收起解析", hidden
            // gives "查看解析".
            hideAnalysis();
        } else {
            showAnalysis();
        }

        // 初始化收藏
        if (!StringUtil.isEmpty(current.getIsCollection()) && current.getIsCollection().equals(COLLECTION_TRUE)) {
            // This first pass is redone by initCollection below; for a normal question the result
            // is the same, and for a sub-question the parent's state wins.
            showCollection();
        } else {
            showUnCollection();
        }

        // 初始化额外的收藏（复合题的大题）
        if (current.getParent_position() == -1) {
            // 普通题目
            initCollection(current);
        } else {
            // 复合题
            initCollection(questionBeanList.get(current.getParent_position()));
        }

        //隐藏答题表
        if (current.isHideAnswerSheetButton()) {
            // The question's flag decides whether the answer-sheet entry appears, so each bind can
            // show or hide it.
            layout_answer_sheet.setVisibility(GONE);
        } else {
            layout_answer_sheet.setVisibility(VISIBLE);
        }

        //设置点击查看解析
        btn_paper.setOnClickListener(v -> {
            // The handler is replaced on every bind and captures that bind's question, which it
            // reads and updates on each click.
            if (current.isShowAnalysis()) {
                if (onBottomButtonClick != null) {
                    onBottomButtonClick.hideAnalysis(currentQuestion);
                }
                showAnalysis();
                // The flag is flipped after the callback, so the callback still sees the old
                // value; for example, an open analysis reports hideAnalysis while the flag is
                // true, then the label becomes "查看解析" and the flag becomes false.
                current.setShowAnalysis(false);
            } else {
                if (onBottomButtonClick != null) {
                    onBottomButtonClick.showAnalysis(currentQuestion);
                }
                hideAnalysis();
                current.setShowAnalysis(true);
            }
        });
    }

    /**
     * Applies the same collected or not-collected look as bindView, using whichever question it is
     * given.
     */
    private void initCollection(QuestionBean questionBean) {
        // 初始化收藏
        if (!StringUtil.isEmpty(questionBean.getIsCollection()) && questionBean.getIsCollection().equals(COLLECTION_TRUE)) {
            showCollection();
        } else {
            showUnCollection();
        }
    }


    /**
     * Callbacks for the bar's buttons; the analysis callbacks receive the bound question before
     * its flag changes.
     */
    public interface OnBottomButtonClick {

        void onAnswerSheetClick();

        void onCollectClick(QuestionBean current);

        void hideAnalysis(QuestionBean current);

        void showAnalysis(QuestionBean current);

    }
}
