/*
 * A bottom bar for question filtering that shows a label, a selected-question count and a save
 * button, and reports taps to a ReleaseItemClickListener. It runs in one of two modes. In auto
 * mode, set by setupQuestionType, the row is enabled by chosen knowledge ids. In manual mode it is
 * enabled by the question count. The showType given with the listener then picks between a
 * count-only layout and one with the save button. Every refresh reads its counts and flags from
 * the shared FilterQuestionUtils singleton, so updateView reflects whatever selection that object
 * holds at the time.
 */
package com.allenex.lib.teacherbase_module.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import java.text.MessageFormat;

/**
 * 筛选题目底部按钮
 */
public class FilterQuestionBottomView extends FrameLayout {

    /**
     * Stays null until setReleaseItemClickListener runs. Both click handlers check for null, so
     * taps before then are ignored.
     */
    private ReleaseItemClickListener releaseItemClickListener;
    private BaseTextView filter_question_choose_question_tv;    //选择的题型名字
    private BaseTextView filter_question_choose_number_tv;      //已选题目个数
    private BaseTextView filter_question_bottom_save_tv;        //暂存.
    private LinearLayout filter_question_ll;
    private View filter_line_v;
    private Context context;
    /**
     * This is the shared singleton. Counts, chosen knowledge ids and the first-in flag are read
     * from it on each update rather than cached here.
     */
    private FilterQuestionUtils filterQuestionUtils = FilterQuestionUtils.getInstance();

    public FilterQuestionBottomView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FilterQuestionBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterQuestionBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor ends here. The layout is inflated into this frame, and the child views must
     * be looked up before initListener attaches handlers to them.
     */
    private void initView(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.filter_question_bottom_view, this);
        filter_question_choose_question_tv = view.findViewById(R.id.filter_question_choose_question_tv);
        filter_question_choose_number_tv = view.findViewById(R.id.filter_question_choose_number_tv);
        filter_question_bottom_save_tv = view.findViewById(R.id.filter_question_bottom_save_tv);
        filter_line_v = view.findViewById(R.id.filter_line_v);
        filter_question_ll = view.findViewById(R.id.filter_question_ll);
        initListener();
    }

    /**
     * 选择题目个数
     */
    private void setQuestionNumber(int number) {
        // In manual mode the argument decides the state. For example, 0 disables the row, sets the
        // pre background and shows "（0）", while 3 enables it and shows "（3）".
        if (!isAutoInit) {
            if (number == 0) {
                filter_question_ll.setEnabled(false);
                filter_question_ll.setBackgroundResource(R.drawable.filter_question_bottom_pre);
            } else {
                filter_question_ll.setEnabled(true);
                filter_question_ll.setBackgroundResource(R.drawable.filter_question_bottom_bg);
            }
            filter_question_choose_number_tv.setText(MessageFormat.format("（{0}）", number));
        } else {
            // In auto mode the argument is ignored and the count text is left untouched. The row
            // is enabled only when the singleton's chosen knowledge id string is not empty.
            if (StringUtil.isEmpty(filterQuestionUtils.getChooseKdIds())) {
                filter_question_ll.setEnabled(false);
                filter_question_ll.setBackgroundResource(R.drawable.filter_question_bottom_pre);
            } else {
                filter_question_ll.setEnabled(true);
                filter_question_ll.setBackgroundResource(R.drawable.filter_question_bottom_bg);
            }
        }
    }

    /**
     * 设置选择题目名称
     */
    private void setQuestionTVName(String name) {
        filter_question_choose_question_tv.setText(name);
    }


    /**
     * 初始化监听.
     */
    public void setReleaseItemClickListener(ReleaseItemClickListener releaseItemClickListener, int showType) {
        // The listener and showType are stored before updateView runs, because updateView branches
        // on showType.
        this.releaseItemClickListener = releaseItemClickListener;
        this.showType = showType;
        updateView();
    }


    /**
     * This is 0 until setReleaseItemClickListener assigns it, and it is passed back unchanged on
     * row clicks.
     */
    private int showType;

    public void updateView() {
        // isAutoInit is tested before showType, so auto mode wins even when showType is
        // FILTER_QUESTION_CHECK_QUESTION. Only non-auto FILTER_QUESTION_CHECK_QUESTION shows the
        // selected-question label without the save button.
        if (!isAutoInit && showType == ReleaseWorkImp.FILTER_QUESTION_CHECK_QUESTION) {
            setQuestionTVName(context.getResources().getString(R.string.filter_question_choosed_qus));
            setQuestionNumber(filterQuestionUtils.getChoosedQuestionCount());
        } else if (isAutoInit) {
            setQuestionNumber(0);
            filter_question_choose_question_tv.setText(R.string.setup_question_type);
            filter_question_choose_number_tv.setVisibility(GONE);
        } else {
            // In the remaining manual case the label reads as release work, and the divider and
            // save button are made visible.
            setQuestionTVName(context.getResources().getString(R.string.release_work));
            setQuestionNumber(filterQuestionUtils.getChoosedQuestionCount());
            filter_line_v.setVisibility(VISIBLE);
            // The singleton's first-in flag chooses which of the two save labels is shown.
            if (filterQuestionUtils.isFirstIn()) {
                filter_question_bottom_save_tv.setText(R.string.filter_question_bottom_save_wait);
            } else {
                filter_question_bottom_save_tv.setText(R.string.filter_question_bottom_save);
            }
            filter_question_bottom_save_tv.setVisibility(VISIBLE);
        }
    }

    private void initListener() {
        // A disabled row gets no clicks, so in manual mode a zero count already blocks this
        // handler. hasSeleceQuestion is checked as well before the listener is told.
        filter_question_ll.setOnClickListener((view) -> {
            if (releaseItemClickListener != null) {
                if (isAutoInit) {
                    releaseItemClickListener.releaseItemTypeClick(showType, "");
                } else if (filterQuestionUtils.hasSeleceQuestion()) {
                    releaseItemClickListener.releaseItemTypeClick(showType, "");
                }
            }
        });

        filter_question_bottom_save_tv.setOnClickListener((view) -> {
            if (releaseItemClickListener != null) {
                // The save button always reports FILTER_QUESTION_SAVE_QUESTION whatever showType is,
                // and its text is empty.
                releaseItemClickListener.releaseItemTypeClick(ReleaseWorkImp.FILTER_QUESTION_SAVE_QUESTION, "");
            }
        });
    }

    /**
     * This is false by default, and only setupQuestionType sets it. No code in this view sets it
     * back to false.
     */
    private boolean isAutoInit;

    public void setupQuestionType() {
        // The flag is set before setQuestionNumber(0) so that the call takes the knowledge-id
        // branch rather than showing a count of zero.
        isAutoInit = true;
        filter_question_choose_question_tv.setText(R.string.setup_question_type);
        filter_question_choose_number_tv.setVisibility(View.GONE);
        setQuestionNumber(0);
    }


    public void setFilterQuestionUtils(FilterQuestionUtils filterQuestionUtils) {
    }
}
