/*
 * Shows an exam paper's questions as a six-column grid of numbered cells, grouped by question
 * kind. bindView flattens the paper into mAllQuestion, inserting a synthetic header bean before
 * each non-empty group and a synthetic separator bean after it. The span lookup and the adapter
 * both read that one list, and each uses the bean's questype code to treat the entry as a
 * full-width header, a full-width separator or a one-column cell. Each cell shows its answered,
 * right/wrong and current-question state and reports taps through OnAnswerSheetItemClickListener.
 * bindView must run before refresh, because refresh needs the adapter that bindView creates.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.answer_sheet.AnswerSheetItemView;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetLayout extends FrameLayout {
    private GridLayoutManager gridLayoutManager;
    private RecyclerView mRecycler;
    private AnswerSheetAdapter mAdapter;
    /**
     * Flat list backing both the grid spans and the adapter, rebuilt on every bindView. Example: 3
     * single, no multiple and 2 judge questions give header, 3 cells, separator, header, 2 cells,
     * separator, so 9 entries.
     */
    private List<QuestionBean> mAllQuestion = new ArrayList<>();

    /**
     * View types returned by getItemViewType. They are separate from the sheet/report mode values
     * below, even though both sets use 1.
     */
    private static int TYPE_HEADER = 0;
    private static int TYPE_ITEM = 1;
    private static int TYPE_CENTER = 2;
    /**
     * These codes are set only on synthetic beans. A real question carrying either code would be
     * drawn as a header or separator instead of a cell.
     */
    private static final String SHOW_TYPE_NONE = "SHOW_TYPE_NONE";
    private static final String SHOW_TYPE_CENTER = "SHOW_TYPE_CENTER";
    private static final int LINE_COUNT = 6; // 一行6个
    private PaperBean paperBean;
    private OnAnswerSheetItemClickListener onAnswerSheetItemClickListener;
    /**
     * Display mode, compared with TYPE_ANSWER_SHEET and TYPE_ANSWER_REPORT when setting the
     * current-question marker.
     */
    private int type;
    //是否显示正误
    private boolean showRightWrong = false;

    private static int TYPE_ANSWER_SHEET = 1;
    private static int TYPE_ANSWER_REPORT = 2;

    private boolean isShowCurrentQuestion = true;

    public OnAnswerSheetItemClickListener getOnAnswerSheetItemClickListener() {
        return onAnswerSheetItemClickListener;
    }

    public void setOnAnswerSheetItemClickListener(OnAnswerSheetItemClickListener onAnswerSheetItemClickListener) {
        this.onAnswerSheetItemClickListener = onAnswerSheetItemClickListener;
    }

    /**
     * Redraws every entry with the latest answers and flags, for example after setShowRightWrong.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only ever switches the flag on. Cells bound after this call show right or wrong instead of
     * plain selected.
     */
    public void setShowRightWrong() {
        this.showRightWrong = true;
    }

    /**
     * Read only in sheet mode. False keeps the current marker hidden on every cell.
     */
    public void setShowCurrentQuestion(boolean showCurrentQuestion) {
        isShowCurrentQuestion = showCurrentQuestion;
    }

    public AnswerSheetLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AnswerSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.exam_question_answer_sheet_layout, this);
        mRecycler = findViewById(R.id.exam_question_answer_sheet_recycler);
        mRecycler.setFocusable(false);
        // Created here but attached to the RecyclerView only in bindView, after its span lookup
        // has been set.
        gridLayoutManager = new GridLayoutManager(getContext(), LINE_COUNT);
    }

    /**
     * Clears the list before rebuilding, so a second call replaces the previous paper instead of
     * appending to it. Groups are added in a fixed order: single, multiple, judge, then the
     * no-answer group, each only if non-empty. All four lists from the paper must be non-null,
     * since isEmpty is called on each.
     */
    public void bindView(PaperBean paperBean, int type) {
        this.paperBean = paperBean;
        this.type = type;
        mAllQuestion.clear();
        // headers and separators span the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every entry needs a non-null questype code, because equals is called on it. With
                // six columns, a group of 8 cells fills one row and two spans of the next. The
                // full-width separator cannot fit in the 4 spans left, so it starts a new row.
                QuestionBean questionBean = mAllQuestion.get(position);
                if (questionBean.getQuestypeCode().equals(SHOW_TYPE_NONE)) {
                    return LINE_COUNT;
                } else if (questionBean.getQuestypeCode().equals(SHOW_TYPE_CENTER)) {
                    return LINE_COUNT;
                } else {
                    return 1;
                }
            }
        });
        mRecycler.setLayoutManager(gridLayoutManager);
        setHeaders(paperBean.getSingleQuestion());
        setHeaders(paperBean.getMultipleQuestion());
        setHeaders(paperBean.getJudgeQuestion());
        List<QuestionBean> noAnswerQuestion = paperBean.getNoAnswerQuestion();
        // Unlike the other groups, the entries here are containers. Only the questions inside each
        // container's question list become cells, and the header takes its name from the first
        // container.
        if (!noAnswerQuestion.isEmpty()) {
            String questypeName = noAnswerQuestion.get(0).getQuestypeName();
            QuestionBean bean = new QuestionBean();
            bean.setQuestypeCode(SHOW_TYPE_NONE);
            bean.setQuestypeName(questypeName);
            mAllQuestion.add(bean);
            for (QuestionBean questionBean : noAnswerQuestion) {
                mAllQuestion.addAll(questionBean.getQuestionList());
            }
            addCenter();
        }

        // A new adapter is set on every call, so the recycler rebinds everything from the freshly
        // built list.
        mAdapter = new AnswerSheetAdapter();
        mRecycler.setAdapter(mAdapter);

    }

    /**
     * The header name comes from the group's first question, so the whole list is shown as one
     * kind.
     */
    private void setHeaders(List<QuestionBean> list) {
        if (!list.isEmpty()) {
            String questypeName = list.get(0).getQuestypeName();
            QuestionBean bean = new QuestionBean();
            bean.setQuestypeCode(SHOW_TYPE_NONE);
            bean.setQuestypeName(questypeName);
            mAllQuestion.add(bean);
            mAllQuestion.addAll(list);
            addCenter();
        }
    }

    /**
     * Only the code is set on the separator bean, and binding never reads any other field of it.
     */
    private void addCenter() {
        QuestionBean bean = new QuestionBean();
        bean.setQuestypeCode(SHOW_TYPE_CENTER);
        mAllQuestion.add(bean);
    }

    /**
     * Binds mAllQuestion by position. The type from getItemViewType picks both the layout inflated
     * and the branch taken in onBindViewHolder.
     */
    class AnswerSheetAdapter extends RecyclerView.Adapter<AnswerViewHolder> {

        @NonNull
        @Override
        public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = null;
            if (i == TYPE_HEADER) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_answer_sheet_header, viewGroup, false);
            } else if (i == TYPE_CENTER) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_answer_sheet_center, viewGroup, false);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_answer_sheet_item, viewGroup, false);
            }
            return new AnswerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AnswerViewHolder answerViewHolder, int i) {
            QuestionBean currentQuestion = paperBean.getCurrentQuestion();
            if (getItemViewType(i) == TYPE_CENTER) {
                // The separator at the very end of the list gets a white background; every other
                // separator uses the cF2F color.
                if (answerViewHolder.getLayoutPosition() == mRecycler.getLayoutManager().getItemCount() - 1) {
                    answerViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    answerViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cF2F));
                }
            }
            if (getItemViewType(i) == TYPE_HEADER) {
                QuestionBean questionBean = mAllQuestion.get(i);
                answerViewHolder.title.setText(questionBean.getQuestypeName());
            } else if (getItemViewType(i) == TYPE_CENTER) {


            } else {
                QuestionBean questionBean = mAllQuestion.get(i);
                if (StringUtil.isEmpty(questionBean.getOptioned())) {
                    answerViewHolder.item_num.showUnSelected();
                } else {
                    answerViewHolder.item_num.showSelected();
                }

                // With right/wrong on, an answered cell shows right or wrong according to isRight,
                // and an unanswered one stays unselected. Otherwise the cell only reflects whether
                // getOptioned is empty.
                if (showRightWrong) {
                    if (StringUtil.isEmpty(questionBean.getOptioned())) {
                        answerViewHolder.item_num.showUnSelected();
                    } else {
                        if (questionBean.isRight()) {
                            answerViewHolder.item_num.showRight();
                        } else {
                            answerViewHolder.item_num.showWrong();
                        }
                    }
                } else {
                    if (StringUtil.isEmpty(questionBean.getOptioned())) {
                        answerViewHolder.item_num.showUnSelected();
                    } else {
                        answerViewHolder.item_num.showSelected();
                    }
                }
                // A parent position of -1 marks a top-level question, titled by its shown position
                // plus one: 4 gives "5". A sub-question is titled "parent-child": parent 2 and
                // child 0 give "3-1".
                if (questionBean.getParent_position() == -1) {
                    answerViewHolder.item_num.setTitle(questionBean.getShowQuestionPosition() + 1 + "");
                    if (type == TYPE_ANSWER_SHEET) {
                        // In sheet mode the marker goes on the cell whose abs position equals that
                        // of the paper's current question, and a null current question hides it
                        // everywhere. Report mode always hides it. Sub-questions follow the same
                        // rule below.
                        if (isShowCurrentQuestion && currentQuestion != null && currentQuestion.getAbs_position() == questionBean.getAbs_position()) {
                            answerViewHolder.item_num.showCurrent();
                        } else {
                            answerViewHolder.item_num.hideCurrent();
                        }
                    } else if (type == TYPE_ANSWER_REPORT) {
                        answerViewHolder.item_num.hideCurrent();
                    }
                } else {
                    answerViewHolder.item_num.setTitle((questionBean.getShowParentQuestionPosition() + 1) + "-" + (questionBean.getShowQuestionPosition() + 1));
                    if (type == TYPE_ANSWER_SHEET) {
                        if (isShowCurrentQuestion && currentQuestion != null && currentQuestion.getAbs_position() == questionBean.getAbs_position()) {
                            answerViewHolder.item_num.showCurrent();
                        } else {
                            answerViewHolder.item_num.hideCurrent();
                        }
                    } else if (type == TYPE_ANSWER_REPORT) {
                        answerViewHolder.item_num.hideCurrent();
                    }
                }

                // The listener field is read at tap time, so a listener set after binding still
                // receives taps. The bean passed is the one captured for this position when the
                // cell was bound.
                answerViewHolder.item_num.setOnClickListener(v -> {
                    if (onAnswerSheetItemClickListener != null) {
                        onAnswerSheetItemClickListener.onAnswerSheetItemClick(questionBean);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mAllQuestion.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the two synthetic codes to header and separator; every other code becomes a
            // question cell.
            QuestionBean questionBean = mAllQuestion.get(position);
            if (questionBean.getQuestypeCode().equals(SHOW_TYPE_NONE)) {
                return TYPE_HEADER;
            } else if (questionBean.getQuestypeCode().equals(SHOW_TYPE_CENTER)) {
                return TYPE_CENTER;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    /**
     * Both views are looked up in whichever layout was inflated. Only title is used for headers,
     * and only item_num for cells.
     */
    static class AnswerViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        AnswerSheetItemView item_num;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.exam_answer_sheet_title);
            item_num = itemView.findViewById(R.id.exam_answer_sheet_item);
        }
    }

    public interface OnAnswerSheetItemClickListener {
        void onAnswerSheetItemClick(QuestionBean questionBean);
    }
}
