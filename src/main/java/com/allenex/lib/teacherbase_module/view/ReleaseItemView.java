/*
 * Builds one row of a release form, such as a name, a start or end time, an answer time, a rule
 * choice or a class list, and fills it from a ReleaseWorkBean once setData receives a
 * ReleaseWorkImp type code. That code chooses one of three layouts: a single-line text input, a
 * numeric input with a unit label, or a tappable text value with optional child rows. Tapping a
 * row other than name or class runs initClick, which opens the chooser that setData built for that
 * type. The chooser's callback stores a value in mContent and shows a label through setContent.
 * getWorkName then reads the value back for that type. setData must run before setContent or
 * getWorkName, because the child views only exist after inflation.
 */
package com.allenex.lib.teacherbase_module.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.ReleaseWorkBean;
import com.allenex.lib.teacherbase_module.bean.ShowModeListBean;
import com.allenex.lib.teacherbase_module.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReleaseItemView extends FrameLayout {
    private Context context;
    private View view;
    private TextView release_name_type_tv;
    /**
     * The ReleaseWorkImp code last passed to setData; setContent, getWorkName and the chooser
     * callbacks all branch on it, and it stays 0 until setData runs.
     */
    private int type;

    /**
     * Only the name and answer-time layouts set the edit field, and only the third layout sets the
     * text value; in every other layout that field stays null.
     */
    private BaseEditText release_content_type_bet;
    private BaseTextView release_content_type_btv;//时间或选项
    private LinearLayout release_content_ll;

    /**
     * initClick opens the first non-null chooser in the order these four fields are declared, so
     * one row needs only one of them.
     */
    private OptionsPickerView pvCustomOptions;//自定义的选项PickerView
    private TimePickerView pvTime;//时间选择
    /**
     * Options behind the rule chooser; setData refills it from the bean, and both the bottom
     * dialog and the wheel picker receive this list.
     */
    private List<IPickerViewData> datas = new ArrayList<>();
    private HintPopupWindow hintPopupWindow;//提示框
    private BottomViewDialog bottomViewDialog;//展示选择选项
    private ReleaseWorkBean releaseWorkBean;
    /**
     * Ids of checked classes, in the order they were ticked; getWorkName joins them with commas.
     */
    private List<String> chooseClass = new ArrayList<>();

    public ReleaseItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ReleaseItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReleaseItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only stores the context; inflation waits for setData, which is when the row type is known.
     */
    public void initView(Context context) {
        this.context = context;
    }

    /**
     * The view != null guards make the first call decide the layout, so a later setData with a
     * different type keeps the first layout and its view fields; every type other than name and
     * answer time, including start time, end time, the rules and class, uses the third layout.
     */
    public void initView(Context context, int type) {
        if (type == ReleaseWorkImp.RELEASE_TYPE_WORK_NAME) {
            //作业名称
            if (view != null) {
                return;
            }
            // With this as the root, inflate attaches the layout as a child and returns this
            // FrameLayout, so view is the row itself and the findViewById calls search it.
            view = inflate(context, R.layout.release_item_name, this);
            release_name_type_tv = view.findViewById(R.id.release_name_type_tv);
            release_content_type_bet = view.findViewById(R.id.release_content_type_bet);
            release_content_ll = view.findViewById(R.id.release_content_ll);
            release_content_type_bet.setMaxLines(1);
        } else if (type == ReleaseWorkImp.RELEASE_TYPE_WORKING_TIME) {
            //学生作答时间
            if (view != null) {
                return;
            }
            view = inflate(context, R.layout.release_item_use_time, this);
            release_name_type_tv = view.findViewById(R.id.release_name_type_tv);
            release_content_type_bet = view.findViewById(R.id.release_content_type_bet);
            release_content_ll = view.findViewById(R.id.release_content_ll);
            view.findViewById(R.id.release_content_unit_tv).setVisibility(View.VISIBLE);
            release_content_type_bet.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Nine digits at most, so the largest entry, 999999999, still fits in an int.
            release_content_type_bet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            release_content_type_bet.setMaxLines(1);
        } else {
            //时间、选项及班级
            if (view != null) {
                return;
            }
            view = inflate(context, R.layout.release_item_time, this);
            release_name_type_tv = view.findViewById(R.id.release_name_type_tv);
            release_content_type_btv = view.findViewById(R.id.release_content_type_btv);
            release_content_ll = view.findViewById(R.id.release_content_ll);
        }
        setBackgroundResource(R.drawable.release_work_item_bg);
    }

    public void setData(int type, ReleaseWorkBean releaseWorkBean) {
        initView(context, type);
        // Stored before the branches below, because setContent and the picker callbacks read type
        // to decide which view to write.
        this.type = type;
        this.releaseWorkBean = releaseWorkBean;
        if (type == ReleaseWorkImp.RELEASE_TYPE_WORK_NAME) {
            release_name_type_tv.setText(R.string.release_type_work_name);
            release_content_type_bet.setText(releaseWorkBean.getTaskName());
        } else if (type == ReleaseWorkImp.RELEASE_TYPE_START_TIME) {
            release_name_type_tv.setText(R.string.release_type_work_start);
            // An empty start value means "now": setContent shows the release_right_now text with a
            // down arrow, and getWorkName puts the current time in its place.
            mContent = "";
            setContent(mContent);
            initTimePicker();
        } else if (type == ReleaseWorkImp.RELEASE_TYPE_END_TIME) {
            release_name_type_tv.setText(R.string.release_type_work_end);
            // The end time defaults to DateUtils' three-days-later string, and
            // initTimePicker(true) preselects a matching calendar.
            mContent = DateUtils.changeDate3DayLater();
            setContent(mContent);
            initTimePicker(true);
        } else if (type == ReleaseWorkImp.RELEASE_TYPE_WORKING_TIME) {
            release_name_type_tv.setText(R.string.release_type_work_time);
            release_content_type_bet.setText("15");
        } else if (type == ReleaseWorkImp.RELEASE_TYPE_ANSWER_RULE) {
            release_name_type_tv.setText(R.string.release_type_work_answer_rule);
            initAnswerRulerData();
            // The first option is the default: mContent keeps its type code while the row shows
            // its picker text. The bean's list must hold at least one ShowModeListBean, or get(0)
            // or the cast throws.
            mContent = ((ShowModeListBean) datas.get(0)).getType();
            setContent(datas.get(0).getPickerViewText());
            release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_down_nor, 0);
            release_content_type_btv.setCompoundDrawablePadding(10);
            // Passing true sends this to showHint, so these rows use the bottom dialog and not the
            // wheel picker.
            initCustomOptionPicker(true);
        } else if (type == ReleaseWorkImp.RELEASE_TYPE_OPTION_RULE) {
            initOptionDatas();
            mContent = ((ShowModeListBean) datas.get(0)).getType();
            setContent(datas.get(0).getPickerViewText());
            release_name_type_tv.setText(R.string.release_type_work_option_rule);
            release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_down_nor, 0);
            release_content_type_btv.setCompoundDrawablePadding(10);
            initCustomOptionPicker(true);

        } else if (type == ReleaseWorkImp.RELEASE_TYPE_RELEASE_CLASS) {
            release_content_ll.setOrientation(LinearLayout.VERTICAL);
            release_name_type_tv.setText(R.string.release_type_work_release);
            release_content_type_btv.setVisibility(GONE);

            // With no classes the whole content area is hidden, so the row shows only its title.
            if (releaseWorkBean.getClassList() == null || releaseWorkBean.getClassList().size() == 0) {
                release_content_ll.setVisibility(GONE);
            }

            for (int i = 0; releaseWorkBean.getClassList() != null && i < releaseWorkBean.getClassList().size(); i++) {
                // Inflated without a root so that addView below attaches it; finalI lets each
                // checkbox listener know its own class.
                View v = inflate(context, R.layout.release_item_class, null);
                TextView textView = v.findViewById(R.id.release_name_type_tv);
                textView.setText(releaseWorkBean.getClassList().get(i).getClassName());
                int finalI = i;
                ((CheckBox) v.findViewById(R.id.release_class_ctv)).setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    // Checking adds the class id and unchecking removes one equal id, so
                    // chooseClass follows the order of clicks, not the order of the list.
                    if (isChecked) {
                        chooseClass.add(releaseWorkBean.getClassList().get(finalI).getClassId());
                    } else {
                        chooseClass.remove(releaseWorkBean.getClassList().get(finalI).getClassId());
                    }

                });
                release_content_ll.addView(v);
            }
        }
        //添加点击事件
        if (type == ReleaseWorkImp.RELEASE_TYPE_WORK_NAME
                || type == ReleaseWorkImp.RELEASE_TYPE_RELEASE_CLASS) {

        } else {
            // The name and class rows get no row click because their input lives in their own
            // child views; every other type opens its chooser here.
            release_content_ll.setOnClickListener((view -> initClick()));
        }
    }

    private void initOptionDatas() {
        // Cleared first so that a repeated setData does not append duplicate options.
        datas.clear();
        datas.addAll(releaseWorkBean.getShowModeList());
    }

    private void initAnswerRulerData() {
        datas.clear();
        datas.addAll(releaseWorkBean.getShowAnswerWayList());
    }


    private void initClick() {
        if (pvCustomOptions != null) {
            pvCustomOptions.show();
        } else if (pvTime != null) {
            // Hides the soft keyboard before showing the time wheel.
            hideShowSoft();
            // While the start time is unset, each opening resets the wheel to the current moment;
            // once a time is chosen, the wheel keeps that selection.
            if (StringUtil.isEmpty(mContent)) {
                pvTime.setDate(Calendar.getInstance());
            }
            pvTime.show();
        } else if (hintPopupWindow != null) {
            hintPopupWindow.showPopupWindow();
            // The arrow points up while the chooser is open; the bottom dialog's callback turns it
            // back down when an option is picked.
            release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_up_nor, 0);
        } else if (bottomViewDialog != null) {
            release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_up_nor, 0);
            bottomViewDialog.show();
        }
    }


    /**
     * Returns the submitted value for any row type: trimmed input text, the joined class ids, a
     * date with dashes, or the stored rule type code.
     */
    public String getWorkName() {
        if (type == ReleaseWorkImp.RELEASE_TYPE_WORK_NAME || type == ReleaseWorkImp.RELEASE_TYPE_WORKING_TIME) {
            return release_content_type_bet.getText().toString().trim();
        } else if (type == ReleaseWorkImp.RELEASE_TYPE_RELEASE_CLASS) {
            StringBuilder stringBuilder = new StringBuilder();

            // Returns early because, with no ids, lastIndexOf gives -1 and substring would throw.
            if (chooseClass.size() == 0) {
                return "";
            }
            for (int i = 0; i < chooseClass.size(); i++) {
                stringBuilder.append(chooseClass.get(i));
                stringBuilder.append(",");
            }
            // Trims the trailing comma: ids "12" and "34" build "12,34,", lastIndexOf gives 5, and
            // substring(0, 5) yields "12,34".
            return stringBuilder.substring(0, stringBuilder.lastIndexOf(","));
        } else if (type == ReleaseWorkImp.RELEASE_TYPE_END_TIME || type == ReleaseWorkImp.RELEASE_TYPE_START_TIME) {
            //开始时间可以未选择，表示现在开启
            if (StringUtil.isEmpty(mContent) && type == ReleaseWorkImp.RELEASE_TYPE_START_TIME) {
                // An unset start time becomes the current time in DateUtils' format, with dots
                // turned into dashes; if that string has no dot, control falls through and the
                // empty mContent is returned.
                String s = DateUtils.changeDate(System.currentTimeMillis());
                if (s.contains(".")) {
                    return s.replace(".", "-");
                }
            }
            if (mContent.contains(".")) {
                return mContent.replace(".", "-");
            }
            return mContent;
        }
        // The rule rows reach this line, so they return the option's type code rather than its
        // display text.
        return mContent;
    }

    /**
     * The value getWorkName reports for the time and rule rows, kept apart from the text on
     * screen: a formatted date, a rule type code, or "" for a start time meaning "now".
     */
    private String mContent = "";

    /**
     * Only updates the display; callers assign mContent themselves, before or after calling this.
     */
    public void setContent(String content) {
        if (type == ReleaseWorkImp.RELEASE_TYPE_WORK_NAME) {
            release_content_type_bet.setText(content);
        } else if (type == ReleaseWorkImp.RELEASE_TYPE_START_TIME) {
            if (StringUtil.isEmpty(content)) {
                release_content_type_btv.setText(getResources().getString(R.string.release_right_now));

                release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_down_nor, 0);
                release_content_type_btv.setCompoundDrawablePadding(10);
            } else {
                // A chosen start time drops the down arrow and its padding, which the empty "now"
                // state shows.
                release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                release_content_type_btv.setCompoundDrawablePadding(0);
                release_content_type_btv.setText(content);
            }
        } else {
            release_content_type_btv.setText(content);
        }
    }

    /**
     * 条件选择器初始化，自定义布局
     */
    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局
        initCustomOptionPicker(false);
    }

    /**
     * 条件选择器初始化，自定义布局
     */
    private void initCustomOptionPicker(boolean isHint) {//条件选择器初始化，自定义布局
        // true builds the bottom dialog through showHint; false builds a wheel picker over datas,
        // whose callback maps the chosen index to a label and sets mContent.
        if (isHint) {

            showHint();
        } else {
            pvCustomOptions = new OptionsPickerView.Builder(context, (options1, option2, options3, v) -> {
                String tx = datas.get(options1).getPickerViewText();
                if (type == ReleaseWorkImp.RELEASE_TYPE_WORKING_TIME) {
                    mContent = tx;
                    // The answer time keeps the raw number as its value and adds the minute unit
                    // only for display, so "30" is stored as "30" and shown as "30分钟".
                    tx += "分钟";
                } else if (type == ReleaseWorkImp.RELEASE_TYPE_OPTION_RULE
                        || type == ReleaseWorkImp.RELEASE_TYPE_ANSWER_RULE) {
                    mContent = ((ShowModeListBean) datas.get(options1)).getType();
                }
                setContent(tx);
            }).setLayoutRes(R.layout.release_option_picker_item, v -> {
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);

                tvSubmit.setOnClickListener(view -> {
                    // returnData fires the selection callback above with the current wheel
                    // position; dismiss then closes the wheel.
                    pvCustomOptions.returnData();
                    pvCustomOptions.dismiss();
                });
            })
                    .isDialog(false)
                    .build();
            pvCustomOptions.setPicker(datas);//添加数据源
        }
    }


    private void hideShowSoft() {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showHint() {
        // The dialog's callback receives the picked item, turns the arrow back down, and stores
        // either the raw text (answer time) or the ShowModeListBean type code (rules).
        bottomViewDialog = new BottomViewDialog(context, false, false, datas, baseBeanPicker -> {
            release_content_type_btv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_t_down_nor, 0);
            if (type == ReleaseWorkImp.RELEASE_TYPE_WORKING_TIME) {
                mContent = baseBeanPicker.getPickerViewText();
                setContent(baseBeanPicker.getPickerViewText() + "分钟");
            } else {
                setContent(baseBeanPicker.getPickerViewText());
                mContent = ((ShowModeListBean) baseBeanPicker).getType();

            }
        });
    }

    /**
     * 时间选择器
     */
    void initTimePicker(boolean isholiday) {

        // Selection starts at now, or three days later for the end time; the picker's callback
        // stores DateUtils' format of the chosen date in mContent and shows the same string.
        Calendar selectedDate = Calendar.getInstance();
        if (isholiday) {//默认设置3天后
            selectedDate = DateUtils.getNowDate3LaterCalendar();
        }
        // The range begins at the current moment, so the wheel offers no earlier time.
        Calendar startDate = Calendar.getInstance();

        Calendar endDate = Calendar.getInstance();
        // The fixed year, month and day set here are overwritten on the next three lines, so the
        // range ends on today's day and month five years ahead, at today's time of day: a row
        // opened on day D of month M in year Y can reach day D of month M in Y+5.
        endDate.set(2020, 11, 31);
        endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 5);
        endDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH));
        endDate.set(Calendar.DATE, startDate.get(Calendar.DATE));

        //时间选择器
        pvTime = new TimePickerView.Builder(context, (date, v) -> {
            //选中事件回调
            setContent(mContent = DateUtils.changeDate(date));
        })
                /*年月日时分秒 的显示与否*/
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("请选择时间")
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(ContextCompat.getColor(context, R.color.c919))//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(context, R.color.c919))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(context, R.color.c919))//取消按钮文字颜色
                .setTitleBgColor(ContextCompat.getColor(context, R.color.white))//标题背景颜色
                .setBgColor(ContextCompat.getColor(context, R.color.white))//滚轮背景颜色
                .setDate(selectedDate)//默认选中日期
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    /**
     * 时间选择器
     */
    void initTimePicker() {
        initTimePicker(false);
    }


}
