/*
 * An edit-text field for one user-info item whose input rules depend on a type code from
 * UserUtils. setData stores the type, editability and length limit, then applies them through
 * initView, whereas setType only stores the type. Every setText moves the cursor to the end. When
 * the field is read-only and holds an ID card, setText first masks the middle digits through
 * changeShow.
 */
package com.alribex.lib.userinfo_module.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.alribex.lib.userinfo_module.utils.UserUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.EditTextWithDel;

public class TypeEditText extends EditTextWithDel {

    //控件类型
    private int type;
    //是否可编辑
    private boolean canEdit = true;
    //限制长度
    private int length = -1;

    public TypeEditText(Context context) {
        super(context);
    }

    public TypeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置显示控件方式
     *
     * @param type     类型
     * @param canEdit  是否可编辑
     * @param inputLen 允许输入长度
     */
    public void setData(int type, boolean canEdit, int inputLen) {
        this.type = type;
        this.length = inputLen;
        this.canEdit = canEdit;
        initView();
    }

    private void initView() {
        //电话和证件号 不允许换行
        if (type == UserUtils.USER_INFO_TYPE_PHONE || type == UserUtils.USER_INFO_TYPE_IDCARD) {
            this.setSingleLine(true);
        }
        // A positive length appends a LengthFilter to the existing filters. The phone and ID-card
        // branches below then replace the whole filter array with fixed limits of 11 and 18, so
        // for those types the custom length does not remain.
        if (length > 0) {
            //增加 输入框的限制长度
            InputFilter[] filters = this.getFilters();
            InputFilter[] tempFilters = new InputFilter[filters.length + 1];
            for (int i = 0; i < filters.length; i++) {
                tempFilters[i] = filters[i];
            }
            tempFilters[tempFilters.length - 1] = new InputFilter.LengthFilter(length);
            this.setFilters(tempFilters);
        }
        if (canEdit) {
            this.setGravity(Gravity.LEFT);
            if (type != UserUtils.USER_INFO_TYPE_CHOOSE) {
                if (type == UserUtils.USER_INFO_TYPE_PHONE) {
                    this.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                } else if (type == UserUtils.USER_INFO_TYPE_IDCARD) {
                    //身份证号 允许末尾X
                    this.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
                    this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                } else if (type == UserUtils.USER_INFO_TYPE_EMAIL) {
                    this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if (type == UserUtils.USER_INFO_TYPE_SINGLE_TXT) {
                    this.setSingleLine(true);
                } else if (type == UserUtils.USER_INFO_TYPE_MUTI_TXT) {
                    //可多行显示
                }
            }
        } else {
            // Read-only mode: right-aligned, disabled, and showing a placeholder hint while empty.
            this.setGravity(Gravity.RIGHT);
            this.setEnabled(false);
            this.setHint("未填写");
        }
        // Runs for every type and mode, removing the field's background.
        this.setBackgroundDrawable(null);
    }

    public int getType() {
        return type;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null becomes "" so that text.toString() and text.length() below cannot fail.
        if (text == null) text = "";
        if (this.type == UserUtils.USER_INFO_TYPE_IDCARD && !canEdit)
            text = changeShow(text.toString());
        super.setText(text, type);
        setSelection(text.length());
    }

    /**
     * Masks an ID number, keeping the first 2 and last 4 characters with nine asterisks between.
     * An 18-character value uses a 2+12+4 pattern, so "123456789012345678" becomes
     * "12*********5678". A 15-character value uses 2+9+4, so "123456789012345" becomes
     * "12*********2345". Other lengths, or strings that don't match the digit pattern, come back
     * unchanged, and empty input returns "".
     */
    public static String changeShow(String str) {
        if (StringUtil.isEmpty(str)) return "";
        String res = str;
        if (str.length() == 18) {
            //保留前两位和后四位数
            res = str.replaceAll("(\\d{2})\\d{12}(\\w{4})", "$1*********$2");
        } else if (str.length() == 15) {
            res = str.replaceAll("(\\d{2})\\d{9}(\\w{4})", "$1*********$2");
        }
        return res;
    }
}
