/*
 * Shows one question type of a paper report: a title line with the type name, question count and
 * total score, and a grid of cells, one per question. Each cell shows a one-based label, a ring
 * filled to the question's right rate and the rate text. binView replaces the shared question list
 * in place, refreshes the grid adapter and stores the paper and class ids. Tapping a cell opens
 * the single-question report through RouterUtils with those ids, read when tapped. binView must
 * therefore run before cells are tapped for the route to carry ids.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.PaperReportBean;
import com.allenex.lib.list_module.widgets.TasksCompletedView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷报告中某一题型下各题目的正确率统计
 */
public class PaperReportQuestionsLayout extends FrameLayout {
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros: 20.0 prints as "20" and 12.5 as
     * "12.5".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    private GridView grid_view;
    /**
     * Both adapters read this one list; binView clears and refills it rather than replacing it, so
     * the adapter keeps a valid reference.
     */
    private List<PaperReportBean.PartListBean.QuestionListBean> mAllQuestion;

    private ReportQuestionItemGridAdapter reportQuestionItemGridAdapter;

    private String personPaperScoreIds;
    private String paperUsed;
    private String paperId;
    private String teacherClassGoodsId;
    private String teacherClassCcId;

    private TextView examAnswerSheetTitle;
    private static final int LINE_COUNT = 6;

    public PaperReportQuestionsLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PaperReportQuestionsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaperReportQuestionsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.teacher_paper_report_questions_layout, this);
        mAllQuestion = new ArrayList<>();

        examAnswerSheetTitle = (TextView) findViewById(R.id.exam_answer_sheet_title);
        grid_view = (GridView) findViewById(R.id.grid_view);
        reportQuestionItemGridAdapter = new ReportQuestionItemGridAdapter();
        grid_view.setAdapter(reportQuestionItemGridAdapter);

    }

    /**
     * The title format depends on the type code. With a name N, 10 questions and score 20.0, code
     * 1006 gives "N(共10小题,共20分)" and any other code gives "N(10题,共20分)".
     */
    public void binView(PaperReportBean.PartListBean partListBean, final String personPaperScoreIds, String paperId, String paperUsed, String teacherClassGoodsId, String teacherClassCcId) {
        String quesTypeName = partListBean.getQuesTypeName();
        int questionCount = partListBean.getQuestionCount();
        double questionScore = partListBean.getQuestionScore();

        // Appending "" turns the code into a string for the comparison, so a null code becomes
        // "null" and takes the else branch.
        String quesTypeCode = partListBean.getQuesTypeCode()+"";
        if ("1006".equals(quesTypeCode)){
            examAnswerSheetTitle.setText(quesTypeName + "(共" + questionCount + "小题" + ",共" + df.format(questionScore) + "分)");

        }else{
            examAnswerSheetTitle.setText(quesTypeName + "(" + questionCount + "题" + ",共" + df.format(questionScore) + "分)");

        }

        mAllQuestion.clear();
        mAllQuestion.addAll(partListBean.getQuestionList());
        grid_view.setFocusable(false);
        reportQuestionItemGridAdapter.notifyDataSetChanged();
        // The ids are stored after the refresh, but the click lambdas read these fields only when
        // tapped, so taps see the values set here.
        this.paperId = paperId;
        this.personPaperScoreIds = personPaperScoreIds;
        this.paperUsed = paperUsed;
        this.teacherClassGoodsId = teacherClassGoodsId;
        this.teacherClassCcId = teacherClassCcId;

    }

    /**
     * Hides the bottom_view child; nothing in this class shows it again.
     */
    public void hideBottomLine() {
        findViewById(R.id.bottom_view).setVisibility(GONE);
    }

    /**
     * RecyclerView adapter over the same list and round-view layout. Its progress uses
     * Integer.parseInt on the text before "%", so "85%" gives 85, while a rate such as "85.5%"
     * throws and the catch leaves the ring's progress unchanged.
     */
    class ReportQuestionItemAdapter extends RecyclerView.Adapter<QuestionItemViewHolder> {

        @NonNull
        @Override
        public QuestionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_task_report_round_view, parent, false);
            return new QuestionItemViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionItemViewHolder holder, int position) {
            PaperReportBean.PartListBean.QuestionListBean questionListBean = mAllQuestion.get(position);
            holder.mTaskReportRoundViewQuestion.setText("第" + (position + 1) + "题");
            try {
                holder.mTaskReportRoundViewTask.setProgress(Integer.parseInt(questionListBean.getRightRate().split("%")[0]));
            } catch (Exception e) {

            }

            holder.mTaskReportRoundViewRate.setText(questionListBean.getRightRate());
            holder.mTaskReportRoundViewTask.setmRingColorAndmNoRingColor(getContext().getResources().getColor(R.color.c16D), getContext().getResources().getColor(R.color.cEBE));

            holder.itemView.setOnClickListener(v -> {
                int questionId = questionListBean.getQuestionId();
                RouterUtils.goTeacherPaperSingleQuestionReport("单题报告", PaperReportQuestionsLayout.this.personPaperScoreIds, questionId + "", paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
            });

        }

        @Override
        public int getItemCount() {
            return mAllQuestion.size();
        }
    }

    /**
     * Holds the ring, rate text and question label of one cell for the RecyclerView adapter.
     */
    static class QuestionItemViewHolder extends RecyclerView.ViewHolder {
        TasksCompletedView mTaskReportRoundViewTask;
        /**
         * 正确率
         */
        TextView mTaskReportRoundViewRate;
        /**
         * 题目序号
         */
        TextView mTaskReportRoundViewQuestion;

        public QuestionItemViewHolder(View itemView) {
            super(itemView);
            mTaskReportRoundViewTask = (TasksCompletedView) itemView.findViewById(R.id.task_report_round_view_task);
            mTaskReportRoundViewRate = (TextView) itemView.findViewById(R.id.task_report_round_view_rate);
            mTaskReportRoundViewQuestion = (TextView) itemView.findViewById(R.id.task_report_round_view_question);
        }
    }


    /**
     * Adapter installed on grid_view by init; the item id is the position, and getItem returns the
     * question bean.
     */
    class ReportQuestionItemGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAllQuestion.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllQuestion.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A null convertView inflates a new cell and stores its holder as the tag; a reused cell
         * takes its holder back from the tag, so every field below is set again on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PaperReportBean.PartListBean.QuestionListBean questionListBean = mAllQuestion.get(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_task_report_round_view, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.mTaskReportRoundViewTask = (TasksCompletedView) rootView.findViewById(R.id.task_report_round_view_task);
                viewHolder.mTaskReportRoundViewRate = (TextView) rootView.findViewById(R.id.task_report_round_view_rate);
                viewHolder.mTaskReportRoundViewQuestion = (TextView) rootView.findViewById(R.id.task_report_round_view_question);
                // The click target is the report_round_view child, not the inflated root, so taps
                // elsewhere in the cell are not handled here.
                viewHolder.itemView = rootView.findViewById(R.id.report_round_view);
                rootView.setTag(viewHolder);
                convertView = rootView;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Labels are one-based: position 0 shows "第1题".
            viewHolder.mTaskReportRoundViewQuestion.setText("第" + (position + 1) + "题");
            // The integer part of the rate before "%": "85.5%" gives 85. A rate that is no number
            // empties the ring, so a reused cell does not keep the previous progress.
            try {
                viewHolder.mTaskReportRoundViewTask.setProgress((int) Double.parseDouble(questionListBean.getRightRate().split("%")[0]));
            } catch (Exception e) {
                viewHolder.mTaskReportRoundViewTask.setProgress(0);
            }

            viewHolder.mTaskReportRoundViewRate.setText(questionListBean.getRightRate());
            // Ring colors are set on every bind, so a reused cell keeps c16D for the filled part
            // and cEBE for the rest.
            viewHolder.mTaskReportRoundViewTask.setmRingColorAndmNoRingColor(getContext().getResources().getColor(R.color.c16D), getContext().getResources().getColor(R.color.cEBE));

            // The question id is read from the bean captured for this position, while the
            // remaining ids come from the layout's fields when tapped.
            viewHolder.itemView.setOnClickListener(v -> {
                int questionId = questionListBean.getQuestionId();
                RouterUtils.goTeacherPaperSingleQuestionReport("单题报告", PaperReportQuestionsLayout.this.personPaperScoreIds, questionId + "", paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
            });

            return convertView;
        }

        /**
         * Per-cell references kept in the convertView tag to avoid repeated lookups on reuse.
         */
        private class ViewHolder {
            TasksCompletedView mTaskReportRoundViewTask;
            /**
             * 正确率
             */
            TextView mTaskReportRoundViewRate;
            /**
             * 题目序号
             */
            TextView mTaskReportRoundViewQuestion;

            View itemView;
        }

    }
}
