/*
 * Shows the exam answer sheet: a sheet layout bound to a paper, a timer label and a submit button.
 * The host activity supplies both callbacks, which onAttach picks up; the close control and the
 * submit button forward to them. initData binds whatever paper bindData stored, or null if
 * bindData has not been called. It then reads the answering, analysis and title settings from the
 * shared exam provider to decide what is visible and what the button says. The timer subscription
 * is disposed before it is replaced and again in onDestroy.
 */
package com.allenex.lib.exam_module.fragment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.TimeUtil;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.exam_module.utils.Utils;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.view.AnswerSheetLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AnswerSheetFragment extends BaseFragment {

    private TextView exam_answer_sheet_timer_tv;
    private BaseTextView exam_answer_sheet_bottom_btn;
    private RelativeLayout answer_report_fragment_title;
    private AnswerSheetLayout answerSheetLayout;
    private PaperBean paperBean;
    private Disposable timberSubscribe;
    OnAnswerSheetFragmentListener onAnswerSheetFragmentListener;

    private AnswerSheetLayout.OnAnswerSheetItemClickListener onAnswerSheetItemClickListener;

    /**
     * Each listener is taken only if the host context implements it; otherwise it stays null and
     * the two button handlers below do nothing.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAnswerSheetFragmentListener) {
            onAnswerSheetFragmentListener = (OnAnswerSheetFragmentListener) context;
        }
        if (context instanceof AnswerSheetLayout.OnAnswerSheetItemClickListener) {
            onAnswerSheetItemClickListener = (AnswerSheetLayout.OnAnswerSheetItemClickListener) context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_answer_sheet;
    }

    @Override
    public void initView() {
        exam_answer_sheet_timer_tv = mView.findViewById(R.id.exam_answer_sheet_timer_tv);
        exam_answer_sheet_bottom_btn = mView.findViewById(R.id.exam_answer_sheet_bottom_btn);
        answerSheetLayout = mView.findViewById(R.id.exam_answer_sheet_layout);
        answer_report_fragment_title = mView.findViewById(R.id.answer_report_fragment_rl_title);

        answerSheetLayout.setOnAnswerSheetItemClickListener(onAnswerSheetItemClickListener);

        mView.findViewById(R.id.layout_delete).setOnClickListener(view -> {
            if (onAnswerSheetFragmentListener != null) {
                onAnswerSheetFragmentListener.hideAnswerSheet();
            }
        });

        exam_answer_sheet_bottom_btn.setOnClickListener(view -> {
            if (onAnswerSheetFragmentListener != null) {
                onAnswerSheetFragmentListener.submitPaper();
            }
        });
    }

    public void bindData(PaperBean paperBean) {
        this.paperBean = paperBean;
    }

    @Override
    public void initData() {
        answerSheetLayout.bindView(paperBean, Utils.TYPE_ANSWER_SHEET);
        if (ExamProviderImp.getExamProvider().isCanAnswer()) {
            // Cancels any earlier subscription, so repeated initData calls never leave two timers
            // writing to the same label.
            disposeTimber();
            // Ticks are observed on the main thread because the handler updates views.
            timberSubscribe = ExamProviderImp.getExamProvider().getPaperTimer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        exam_answer_sheet_timer_tv.setVisibility(View.VISIBLE);
                        long timeLimite = ExamProviderImp.getExamProvider().getTimeLimit();
                        // With a positive limit the label shows the limit minus the tick value,
                        // for example 1800 - 300 = 1500 passed to secToTime. With a zero or
                        // negative limit it shows the tick value itself.
                        if (timeLimite > 0) {
                            Long current = timeLimite - aLong;
                            exam_answer_sheet_timer_tv.setText(TimeUtil.secToTime(current));
                        } else {
                            exam_answer_sheet_timer_tv.setText(TimeUtil.secToTime(aLong));
                        }
                    });
        } else {
            exam_answer_sheet_timer_tv.setVisibility(View.GONE);
        }

        // Submitting is offered under the same condition that starts the timer.
        if (ExamProviderImp.getExamProvider().isCanAnswer()) {
            exam_answer_sheet_bottom_btn.setVisibility(View.VISIBLE);
        } else {
            exam_answer_sheet_bottom_btn.setVisibility(View.GONE);
        }

        // The longer label, which also mentions viewing the answers, is used only when the report
        // shows analysis.
        if (ExamProviderImp.getExamProvider().isReportShowAnalysis()) {
            exam_answer_sheet_bottom_btn.setText("交卷并查看答案");
        } else {
            exam_answer_sheet_bottom_btn.setText("交卷");
        }

        if (ExamProviderImp.getExamProvider().isShowAnswerSheetTitle()){
            answer_report_fragment_title.setVisibility(View.VISIBLE);
        }else {
            answer_report_fragment_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The sheet is redrawn each time the fragment becomes visible again, and not when it is
        // hidden.
        if (!hidden) {
            answerSheetLayout.refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer before the fragment and its views go away.
        disposeTimber();
        super.onDestroy();
    }

    /**
     * Does nothing when no timer was started or the timer is already disposed.
     */
    private void disposeTimber() {
        if (timberSubscribe != null && !timberSubscribe.isDisposed()) {
            timberSubscribe.dispose();
        }
    }

    public interface OnAnswerSheetFragmentListener {

        /**
         * 隐藏答题卡
         */
        void hideAnswerSheet();

        /**
         * 提交答案
         */
        void submitPaper();
    }
}
