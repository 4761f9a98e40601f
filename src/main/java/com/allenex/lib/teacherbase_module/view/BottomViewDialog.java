/*
 * A bottom-anchored, full-width dialog with two modes. The first two constructors build a
 * single-choice list: PageAdapter tracks the highlighted item, and the confirm text passes it to
 * DialogClick. The third constructor builds a question-count editor for four question types. Its
 * plus and minus buttons and typed input write into both the edit fields and the entries handed to
 * setDialogData, recolor the maximum-count labels, and keep a running total on the bottom button.
 * The editor must be set up in order: construct, then setDialogData, setBottomDialogListener and
 * closeDialog, then show; onCreate attaches the inflated view.
 */
package com.allenex.lib.teacherbase_module.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.AutoUploadBean;
import com.allenex.lib.teacherbase_module.utils.BottomDialogUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor inflates its own layout into view, and onCreate later sets that view as the
 * content, so every view lookup happens before the dialog is shown.
 */
public class BottomViewDialog extends Dialog {
    /**
     * Starts empty and is replaced by setDialogData. Going by the write-back indices in
     * increaseCount and inputCount, index 0 is the indefinite-choice entry, 1 single choice, 2
     * multiple choice and 3 judge questions.
     */
    private List<AutoUploadBean.QuestionInfoBean> list = new ArrayList<>();
    /**
     * Only the bottom button of the count editor calls this, with no null check, so it must be set
     * before that button is tapped.
     */
    private OnBottomDialogListener onBottomDialogListener;
    private Context context;
    private View view;
    /**
     * Read by PageAdapter's constructors, so it is assigned before the adapter is created.
     */
    private List<IPickerViewData> datas;
    //是否可以取消 参数点击返回键(true：可以   false ：不可以)
    private boolean iscancelable;
    /**
     * Only the first constructor stores this flag; with the other two it keeps its default false,
     * so onCreate turns off cancel-on-outside-touch.
     */
    private boolean isBackCancelable;

    /**
     * 默认组卷综合数量
     */
    private int SUM = BottomDialogUtils.COUNT;
    /**
     * These views exist only in the bottom_view_dialog layout; with the first two constructors
     * they stay null, and the editor methods must not be called.
     */
    private ImageView bottomViewDialogCloseImg;
    private TextView bottomViewDialogSingleChoice;
    private ImageView bottomViewDialogReduce;
    private BaseEditText bottomViewDialogQuestionsCount;
    private ImageView bottomViewDialogIncrease;

    private TextView bottomViewDialogMultipleChoice;
    private ImageView bottomViewDialogMultipleChoiceReduce;
    private BaseEditText bottomViewDialogMultipleChoiceQuestionsCount;
    private ImageView bottomViewDialogMultipleChoiceIncrease;

    private TextView bottomViewDialogJudgeQuestions;
    private ImageView bottomViewDialogOptionQuestionsReduce;
    private BaseEditText bottomViewDialogOptionQuestionsCount;
    private ImageView bottomViewDialogOptionQuestionsIncrease;

    private TextView bottomViewDialogIndefiniteChoice;
    private ImageView bottomViewDialogUndefinedTermReduce;
    private BaseEditText bottomViewDialogUndefinedTermQuestionsCount;
    private ImageView bottomViewDialogUndefinedTermIncrease;
    private Button bottomViewDialogBottomBtn;

    /**
     * Labels showing the maximum available count per type. setCountColor turns them to cFF7 when
     * the requested count exceeds that maximum, and to c919 otherwise.
     */
    private TextView bottomViewDialogSingleChoiceCount;
    private TextView bottomViewDialogMultipleChoiceCount;
    private TextView bottomViewDialogJudgeQuestionsCount;
    private TextView bottomViewDialogIndefiniteChoiceCount;

    /**
     * Picker mode that preselects datas.get(pos), so pos must be a valid index into mData.
     */
    public BottomViewDialog(Context context, int pos, boolean iscancelable, boolean isBackCancelable,
                            List<IPickerViewData> mData, DialogClick dialogClick) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.datas = mData;
        view = View.inflate(context, R.layout.sign_result_bottom_dialog, null);
        RecyclerView mRecyclerView = view.findViewById(R.id.dialog_rv);
        BaseTextView sureTv = view.findViewById(R.id.sign_result_dialog_confirmTv);
        BaseTextView cancelTv = (BaseTextView) view.findViewById(R.id.sign_result_dialog_cancelTv);
        PageAdapter pageAdapter = new PageAdapter(dialogClick, pos);
        // Reports the current selection and closes only when a callback exists; without one,
        // confirm does nothing.
        sureTv.setOnClickListener(v -> {
            if (dialogClick != null) {
                dialogClick.dialogItemClick(pageAdapter.getCheckd());
                dismiss();
            }
        });
        // Cancel is also tied to dialogClick being non-null; otherwise the dialog can only be left
        // through the cancelable flags.
        cancelTv.setOnClickListener(view -> {
            if (dialogClick != null) {
                dismiss();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(pageAdapter);
        this.iscancelable = iscancelable;
        this.isBackCancelable = isBackCancelable;
    }

    /**
     * Picker mode without a cancel control, preselecting the first item, so mData must not be
     * empty.
     */
    BottomViewDialog(Context context, boolean iscancelable, boolean isBackCancelable,
                     List<IPickerViewData> mData, DialogClick dialogClick) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.datas = mData;
        view = View.inflate(context, R.layout.release_bottom_dialog, null);
        RecyclerView mRecyclerView = view.findViewById(R.id.dialog_rv);
        BaseTextView sureTv = view.findViewById(R.id.dialog_sure_tv);
        PageAdapter pageAdapter = new PageAdapter(dialogClick);
        sureTv.setOnClickListener(view -> {
            if (dialogClick != null) {
                dialogClick.dialogItemClick(pageAdapter.getCheckd());
                dismiss();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(pageAdapter);
        this.iscancelable = iscancelable;
    }

    /**
     * Count-editor mode. It only looks up views; content and listeners come from setDialogData,
     * which must run before show.
     */
    public BottomViewDialog(Context context, boolean iscancelable, boolean isBackCancelable) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        view = View.inflate(context, R.layout.bottom_view_dialog, null);
        // isBackCancelable is not stored here, so outside taps do not cancel this dialog.
        this.iscancelable = iscancelable;

        bottomViewDialogCloseImg = view.findViewById(R.id.bottom_view_dialog_closeImg);
        bottomViewDialogSingleChoice = view.findViewById(R.id.bottom_view_dialog_single_choice);
        bottomViewDialogReduce = view.findViewById(R.id.bottom_view_dialog_reduce);
        bottomViewDialogQuestionsCount = view.findViewById(R.id.bottom_view_dialog_questions_count);
        bottomViewDialogIncrease = view.findViewById(R.id.bottom_view_dialog_increase);

        bottomViewDialogMultipleChoice = view.findViewById(R.id.bottom_view_dialog_multiple_choice);
        bottomViewDialogMultipleChoiceReduce = view.findViewById(R.id.bottom_view_dialog_multiple_choice_reduce);
        bottomViewDialogMultipleChoiceQuestionsCount = view.findViewById(R.id.bottom_view_dialog_multiple_choice_questions_count);
        bottomViewDialogMultipleChoiceIncrease = view.findViewById(R.id.bottom_view_dialog_multiple_choice_increase);

        bottomViewDialogJudgeQuestions = view.findViewById(R.id.bottom_view_dialog_judge_questions);
        bottomViewDialogOptionQuestionsReduce = view.findViewById(R.id.bottom_view_dialog_option_questions_reduce);
        bottomViewDialogOptionQuestionsCount = view.findViewById(R.id.bottom_view_dialog_option_questions_count);
        bottomViewDialogOptionQuestionsIncrease = view.findViewById(R.id.bottom_view_dialog_option_questions_increase);

        bottomViewDialogIndefiniteChoice = view.findViewById(R.id.bottom_view_dialog_indefinite_choice);
        bottomViewDialogUndefinedTermReduce = view.findViewById(R.id.bottom_view_dialog_undefined_term_reduce);
        bottomViewDialogUndefinedTermQuestionsCount = view.findViewById(R.id.bottom_view_dialog_undefined_term_questions_count);
        bottomViewDialogUndefinedTermIncrease = view.findViewById(R.id.bottom_view_dialog_undefined_term_increase);
        bottomViewDialogBottomBtn = view.findViewById(R.id.bottom_view_dialog_bottom_btn);

        bottomViewDialogSingleChoiceCount = view.findViewById(R.id.bottom_view_dialog_single_choice_count);//最高题数
        bottomViewDialogMultipleChoiceCount = view.findViewById(R.id.bottom_view_dialog_multiple_choice_count);
        bottomViewDialogJudgeQuestionsCount = view.findViewById(R.id.bottom_view_dialog_judge_questions_count);
        bottomViewDialogIndefiniteChoiceCount = view.findViewById(R.id.bottom_view_dialog_indefinite_choice_count);

    }

    /**
     * The list needs at least four entries. Texts are set before initEditListern attaches the
     * watchers, so these setText calls do not trigger changeViewIndex.
     */
    @SuppressLint("SetTextI18n")
    public void setDialogData(List<AutoUploadBean.QuestionInfoBean> list) {
        this.list = list;
        // Name labels are filled crosswise: the single-choice row shows entry 1, the indefinite
        // row shows entry 0.
        bottomViewDialogSingleChoice.setText(list.get(1).getQuesName());
        bottomViewDialogMultipleChoice.setText(list.get(2).getQuesName());
        bottomViewDialogJudgeQuestions.setText(list.get(3).getQuesName());
        bottomViewDialogIndefiniteChoice.setText(list.get(0).getQuesName());

        bottomViewDialogSingleChoiceCount.setText(MessageFormat.format("{0}", list.get(0).getQuestionCount()));
        bottomViewDialogMultipleChoiceCount.setText(MessageFormat.format("{0}", list.get(1).getQuestionCount()));
        bottomViewDialogJudgeQuestionsCount.setText(MessageFormat.format("{0}", list.get(2).getQuestionCount()));
        bottomViewDialogIndefiniteChoiceCount.setText(MessageFormat.format("{0}", list.get(3).getQuestionCount()));

        // Each edit field is paired with one list index; the same pairing is used by the watchers
        // (0,1,2,3) and by the plus and minus handlers.
        bottomViewDialogUndefinedTermQuestionsCount.setText(MessageFormat.format("{0}", list.get(0).getCount()));
        bottomViewDialogQuestionsCount.setText(MessageFormat.format("{0}", list.get(1).getCount()));
        bottomViewDialogMultipleChoiceQuestionsCount.setText(MessageFormat.format("{0}", list.get(2).getCount()));
        bottomViewDialogOptionQuestionsCount.setText(MessageFormat.format("{0}", list.get(3).getCount()));

        // For entry 0 with type code "1006", a count above 50 is clamped to 50 and a toast is
        // shown, and the listener is not called. The user must tap again to submit. For example, a
        // count of 60 becomes 50 and the button total drops by 10.
        bottomViewDialogBottomBtn.setOnClickListener(v1 -> {
            if (list.get(0).getQuestypeCode().equals("1006")) {
                if (list.get(0).getCount() > 50) {
                    list.get(0).setCount(MessageFormat.format("{0}", 50));
                    // This setText fires the field's watcher, which writes 50 back into entry 0
                    // through inputCount.
                    bottomViewDialogUndefinedTermQuestionsCount.setText(MessageFormat.format("{0}", 50));
                    setTotalSum();
                    showMsg();
                    return;
                }

            }
            // Hands over the same list object that the editor has been updating in place.
            onBottomDialogListener.onBottomDialog(list);
        });

        // Runs before the watchers exist, so the "0" that getEditNum writes into an empty field
        // does not re-enter changeViewIndex.
        setTotalSum();
        initEditListern();
        onClick(list);

        // Colors every maximum-count label once from the initial counts. Entries whose type code
        // matches no branch leave colors unchanged.
        for (int i = 0; i < list.size(); i++) {
            AutoUploadBean.QuestionInfoBean info = list.get(i);
            String questypeCode = info.getQuestypeCode();
            int count = info.getCount();
            setCountColor(list, questypeCode, count);
        }
    }
    private void showMsg() {
        ToastUtils.showSingleToast(R.string.release_question_count_max);
    }

    /**
     * Picks the label by type code, not by list position, and compares count with that label's
     * maximum. For example, count 12 against a maximum of 10 gives cFF7, and count 10 gives c919.
     */
    private void setCountColor(List<AutoUploadBean.QuestionInfoBean> list, String questypeCode, int count) {
        if (questypeCode.equals(BottomDialogUtils.TYPE_SINGLE_CHOICE)) {  //单选
            if (count > list.get(0).getQuestionCount()) {
                bottomViewDialogSingleChoiceCount.setTextColor(ContextCompat.getColor(context, R.color.cFF7));
            } else {
                bottomViewDialogSingleChoiceCount.setTextColor(ContextCompat.getColor(context, R.color.c919));
            }

        } else if (questypeCode.equals(BottomDialogUtils.TYPE_MULTIPLE_CHOICE)) {//多选
            if (count > list.get(1).getQuestionCount()) {
                bottomViewDialogMultipleChoiceCount.setTextColor(ContextCompat.getColor(context, R.color.cFF7));
            } else {
                bottomViewDialogMultipleChoiceCount.setTextColor(ContextCompat.getColor(context, R.color.c919));
            }

        } else if (questypeCode.equals(BottomDialogUtils.TYPE_JUDGE_QUESTIONS)) {//判断
            if (count > list.get(2).getQuestionCount()) {
                bottomViewDialogJudgeQuestionsCount.setTextColor(ContextCompat.getColor(context, R.color.cFF7));
            } else {
                bottomViewDialogJudgeQuestionsCount.setTextColor(ContextCompat.getColor(context, R.color.c919));
            }

        } else if (questypeCode.equals(BottomDialogUtils.TYPE_INDEFINITE_CHOICE)) {//不定项
            if (count > list.get(3).getQuestionCount()) {
                bottomViewDialogIndefiniteChoiceCount.setTextColor(ContextCompat.getColor(context, R.color.cFF7));
            } else {
                bottomViewDialogIndefiniteChoiceCount.setTextColor(ContextCompat.getColor(context, R.color.c919));
            }
        }
    }


    //监听
    private void initEditListern() {
        // All four watchers act only after a change. The index passed in picks the list entry
        // whose type code selects the branch in inputCount.
        bottomViewDialogUndefinedTermQuestionsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeViewIndex(s, bottomViewDialogUndefinedTermQuestionsCount, 0);
            }
        });

        bottomViewDialogQuestionsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeViewIndex(s, bottomViewDialogQuestionsCount, 1);

            }
        });
        bottomViewDialogMultipleChoiceQuestionsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeViewIndex(s, bottomViewDialogMultipleChoiceQuestionsCount, 2);


            }
        });
        bottomViewDialogOptionQuestionsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeViewIndex(s, bottomViewDialogOptionQuestionsCount, 3);

            }
        });

    }

    /**
     * Normalizes the text, keeps the cursor at the end, and stores the number. Integer.valueOf
     * throws NumberFormatException for non-digit text or values beyond the int range.
     */
    private void changeViewIndex(Editable s, BaseEditText editText, int postion) {
        String str = s.toString();
        if (!StringUtil.isEmpty(str)) {
            //第一个字符是否是0
            if (str.length() >= 2) {
                // indexOf returning 0 simply means the text starts with '0'. One leading zero is
                // dropped per pass, so "05" becomes "5".
                int index = str.indexOf("0");
                if (index == 0) {
                    str = str.substring(1);
                    // setText inside afterTextChanged fires this same watcher again, so the nested
                    // call handles the shortened text.
                    editText.setText(str);
                }
            }
        } else {
            // An empty field is written back as "0". That also re-enters the watcher, which then
            // sees a one-character string and strips nothing.
            str = "0";
            editText.setText(str);
        }

        // setText moves the cursor to the start, so it is placed after the last digit to keep
        // typing natural.
        editText.setSelection(str.length());
        inputCount(list, list.get(postion).getQuestypeCode(), StringUtil.isEmpty(str) ? 0 : Integer.valueOf(str));
    }


    /**
     * Each handler first copies the field's current text into its entry, so a typed value that was
     * never committed is used as the base for the step.
     */
    private void onClick(List<AutoUploadBean.QuestionInfoBean> list) {
        bottomViewDialogReduce.setOnClickListener(v -> {
            list.get(1).setCount(bottomViewDialogQuestionsCount.getText().toString());
            reduceCount(list, list.get(1).getQuestypeCode(), list.get(1).getCount());
        });
        bottomViewDialogIncrease.setOnClickListener(v -> {
            list.get(1).setCount(bottomViewDialogQuestionsCount.getText().toString());
            increaseCount(list, list.get(1).getQuestypeCode(), list.get(1).getCount());

        });
        bottomViewDialogMultipleChoiceReduce.setOnClickListener(v -> {
            list.get(2).setCount(bottomViewDialogMultipleChoiceQuestionsCount.getText().toString());
            reduceCount(list, list.get(2).getQuestypeCode(), list.get(2).getCount());
        });
        bottomViewDialogMultipleChoiceIncrease.setOnClickListener(v -> {
            list.get(2).setCount(bottomViewDialogMultipleChoiceQuestionsCount.getText().toString());
            increaseCount(list, list.get(2).getQuestypeCode(), list.get(2).getCount());
        });
        bottomViewDialogOptionQuestionsReduce.setOnClickListener(v -> {
            list.get(3).setCount(bottomViewDialogOptionQuestionsCount.getText().toString());
            reduceCount(list, list.get(3).getQuestypeCode(), list.get(3).getCount());
        });

        bottomViewDialogOptionQuestionsIncrease.setOnClickListener(v -> {
            list.get(3).setCount(bottomViewDialogOptionQuestionsCount.getText().toString());
            increaseCount(list, list.get(3).getQuestypeCode(), list.get(3).getCount());
        });
        bottomViewDialogUndefinedTermReduce.setOnClickListener(v -> {
            list.get(0).setCount(bottomViewDialogUndefinedTermQuestionsCount.getText().toString());
            reduceCount(list, list.get(0).getQuestypeCode(), list.get(0).getCount());
        });
        bottomViewDialogUndefinedTermIncrease.setOnClickListener(v -> {
            list.get(0).setCount(bottomViewDialogUndefinedTermQuestionsCount.getText().toString());
            increaseCount(list, list.get(0).getQuestypeCode(), list.get(0).getCount());
        });
    }

    //增加
    @SuppressLint("SetTextI18n")
    private void increaseCount(List<AutoUploadBean.QuestionInfoBean> list, String questypeCode, int count) {
        // Caps the count at 99. A count of 98 steps to 99; further taps do nothing.
        if (count >= 99) return;
        if (questypeCode.equals(BottomDialogUtils.TYPE_SINGLE_CHOICE)) {
            // The total on the button is not recomputed here. This setText fires the field's
            // watcher, which reaches setTotalSum through inputCount.
            bottomViewDialogQuestionsCount.setText(MessageFormat.format("{0}", count + 1));
            list.get(1).setCount("" + (count + 1));
            setCountColor(list, questypeCode, count + 1);
        } else if (questypeCode.equals(BottomDialogUtils.TYPE_MULTIPLE_CHOICE)) {
            bottomViewDialogMultipleChoiceQuestionsCount.setText(MessageFormat.format("{0}", count + 1));
            list.get(2).setCount("" + (count + 1));
            setCountColor(list, questypeCode, count + 1);
        } else if (questypeCode.equals(BottomDialogUtils.TYPE_JUDGE_QUESTIONS)) {
            bottomViewDialogOptionQuestionsCount.setText(MessageFormat.format("{0}", count + 1));
            list.get(3).setCount("" + (count + 1));
            setCountColor(list, questypeCode, count + 1);
        } else if (questypeCode.equals(BottomDialogUtils.TYPE_INDEFINITE_CHOICE)) {
            bottomViewDialogUndefinedTermQuestionsCount.setText(MessageFormat.format("{0}", count + 1));
            list.get(0).setCount("" + (count + 1));
            setCountColor(list, questypeCode, count + 1);
        }
    }

    //减少
    @SuppressLint("SetTextI18n")
    private void reduceCount(List<AutoUploadBean.QuestionInfoBean> list, String questypeCode, int count) {
        // Stops only when the count equals BottomDialogUtils.COUNT, the same constant SUM starts
        // from.
        if (count == BottomDialogUtils.COUNT) return;
        if (questypeCode.equals(BottomDialogUtils.TYPE_SINGLE_CHOICE)) {
            bottomViewDialogQuestionsCount.setText(MessageFormat.format("{0}", count - 1));
            list.get(1).setCount("" + (count - 1));
            setCountColor(list, questypeCode, count - 1);
        } else if (questypeCode.equals(BottomDialogUtils.TYPE_MULTIPLE_CHOICE)) {
            bottomViewDialogMultipleChoiceQuestionsCount.setText(MessageFormat.format("{0}", count - 1));
            list.get(2).setCount("" + (count - 1));
            setCountColor(list, questypeCode, count - 1);
        } else if (questypeCode.equals(BottomDialogUtils.TYPE_JUDGE_QUESTIONS)) {
            bottomViewDialogOptionQuestionsCount.setText(MessageFormat.format("{0}", count - 1));
            list.get(3).setCount("" + (count - 1));
            setCountColor(list, questypeCode, count - 1);
        } else if (questypeCode.equals(BottomDialogUtils.TYPE_INDEFINITE_CHOICE)) {
            bottomViewDialogUndefinedTermQuestionsCount.setText(MessageFormat.format("{0}", count - 1));
            list.get(0).setCount("" + (count - 1));
            setCountColor(list, questypeCode, count - 1);
        }
    }

    //输入的时候
    private void inputCount(List<AutoUploadBean.QuestionInfoBean> list, String questypeCode, int count) {
        // The type code chooses which fixed list index receives the typed count. This path is the
        // only one that refreshes the total directly.
        if (questypeCode.equals(BottomDialogUtils.TYPE_SINGLE_CHOICE)) {
            list.get(1).setCount("" + (count));
            setCountColor(list, questypeCode, count);
            setTotalSum();
        } else if (questypeCode.equals(BottomDialogUtils.TYPE_MULTIPLE_CHOICE)) {
            list.get(2).setCount("" + (count));
            setCountColor(list, questypeCode, count);
            setTotalSum();
        } else if (questypeCode.equals(BottomDialogUtils.TYPE_JUDGE_QUESTIONS)) {
            list.get(3).setCount("" + (count));
            setCountColor(list, questypeCode, count);
            setTotalSum();
        } else if (questypeCode.equals(BottomDialogUtils.TYPE_INDEFINITE_CHOICE)) {
            list.get(0).setCount("" + (count));
            setCountColor(list, questypeCode, count);
            setTotalSum();
        }
    }

    /*设置组卷综合*/
    @SuppressLint("SetTextI18n")
    private void setTotalSum() {
        // The total is read from the four edit fields, not from the list, so it matches what is on
        // screen.
        int singleChoice = getEditNum(bottomViewDialogQuestionsCount);
        int multipleChoice = getEditNum(bottomViewDialogMultipleChoiceQuestionsCount);
        int judgeQuestions = getEditNum(bottomViewDialogOptionQuestionsCount);
        int indefiniteChoice = getEditNum(bottomViewDialogUndefinedTermQuestionsCount);

        // For example, fields showing 5, 3, 2 and 0 give SUM 10, and the button reads "组卷并查看试卷
        // (10)".
        SUM = singleChoice + multipleChoice + judgeQuestions + indefiniteChoice;
        bottomViewDialogBottomBtn.setText(MessageFormat.format("组卷并查看试卷 ({0})", SUM));
    }

    /*获取输入框中的数字，为空时置为0*/
    private int getEditNum(BaseEditText baseEditText) {
        // Once the watchers exist, the "0" written below re-enters changeViewIndex for that field
        // before the value is read back.
        String str = baseEditText.getText().toString().trim();
        if (StringUtil.isEmpty(str)) {
            baseEditText.setText("0");
        }
        return Integer.valueOf(baseEditText.getText().toString().trim());
    }

    /**
     * Only the count-editor constructor finds the close image, so this must be called only on
     * dialogs built with it. It closes the passed dialog, not necessarily this one.
     */
    public void closeDialog(BottomViewDialog dialog) {
        bottomViewDialogCloseImg.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }


    /**
     * A single-selection list over the outer datas field. checkd is the highlighted item and is
     * what the confirm handlers report.
     */
    protected class PageAdapter extends BaseQuickAdapter<IPickerViewData, BaseViewHolder> {
        /**
         * Never null after construction, since both constructors pick an item from datas.
         */
        private IPickerViewData checkd;

        public void setCheckd(IPickerViewData checkd) {
            this.checkd = checkd;
        }

        public IPickerViewData getCheckd() {
            return checkd;
        }

        private BottomViewDialog.DialogClick dialogClick;

        public PageAdapter(BottomViewDialog.DialogClick dialogClick) {
            super(R.layout.release_bottom_dialog_item, datas);
            this.dialogClick = dialogClick;
            checkd = datas.get(0);
        }

        public PageAdapter(BottomViewDialog.DialogClick dialogClick, int pos) {
            super(R.layout.release_bottom_dialog_item, datas);
            this.dialogClick = dialogClick;
            checkd = datas.get(pos);
        }

        @Override
        protected void convert(BaseViewHolder helper, IPickerViewData item) {
            convertItem(helper, item);
        }

        private void convertItem(BaseViewHolder helper, IPickerViewData item) {
            // Selection is matched by picker text, so items with equal text are highlighted
            // together.
            if (checkd.getPickerViewText().equals(item.getPickerViewText())) {
                helper.setTextColor(R.id.dialog_tv, ContextCompat.getColor(mContext, R.color.white));
                helper.setBackgroundRes(R.id.dialog_tv, R.drawable.release_dialog_item_bg_pre);
            } else {
                helper.setTextColor(R.id.dialog_tv, ContextCompat.getColor(mContext, R.color.c484));
                helper.setBackgroundRes(R.id.dialog_tv, R.drawable.release_dialog_item_bg_nor);
            }
            helper.setText(R.id.dialog_tv, item.getPickerViewText());
            // A tap changes the selection only when a DialogClick was supplied.
            // notifyDataSetChanged rebinds every row so the old highlight clears.
            helper.itemView.setOnClickListener(v -> {
                if (dialogClick != null) {
                    this.checkd = item;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Stores the callback the count editor's bottom button invokes after the 50-limit check
     * passes.
     */
    public void setBottomDialogListener(OnBottomDialogListener listener) {
        this.onBottomDialogListener = listener;
    }

    public interface OnBottomDialogListener {
        void onBottomDialog(List<AutoUploadBean.QuestionInfoBean> list);
    }

    /**
     * Receives the item that was highlighted when confirm was tapped.
     */
    public interface DialogClick {
        void dialogItemClick(IPickerViewData data);
    }

    /**
     * Runs on first show, applying the view and flags gathered in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // Back-key cancel uses iscancelable; outside-touch cancel uses isBackCancelable.
        setCancelable(iscancelable);//点击返回键
        setCanceledOnTouchOutside(isBackCancelable);//点击空白处
        Window win = this.getWindow();//得到窗口
        // Anchors the window to the bottom edge. The width below fills the screen while the height
        // follows the content.
        win.setGravity(Gravity.BOTTOM);//窗口位置
        win.setWindowAnimations(R.style.MyDialogStyle);//动画
        WindowManager.LayoutParams lp = win.getAttributes();//得到参数
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//参数宽
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//参数高
        win.setAttributes(lp);//设置窗口参数
    }

    /**
     * Hides the soft keyboard first, while the focused view still has a window token. EditText is
     * a TextView, so a focused count field closes its keyboard.
     */
    @Override
    public void dismiss() {
        // Returns null when nothing has focus; instanceof is then false and the keyboard step is
        // skipped.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

}
