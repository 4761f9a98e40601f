/*
 * Builds a two-button confirmation dialog from the exam_dialog layout, with a title and left and
 * right text views. Both constructors look up the views and send each button's click to the
 * current OnExamDialogBtnClickListener, passing the dialog so the listener can dismiss it. Texts
 * and listener can be given at construction or later through the setters. SingleLeftButton hides
 * the right button and the divider to give a one-button form.
 */
package com.allenex.lib.exam_module.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.exam_module.R;

/**
 * 统一Dialog UI风格
 */
public class ExamDialog extends Dialog {

    private final TextView dialog_left_tv;
    private final TextView dialog_right_tv;
    private final TextView dialog_title_tv;
    private final View dialog_center_line;

    public interface OnExamDialogBtnClickListener {

        /**
         * 左侧按钮
         */
        void onLeftClick(Dialog dialog);

        /**
         * 右侧按钮
         */
        void onRightClick(Dialog dialog);

    }

    /**
     * Read at click time, not captured at construction, so setTextAndOnClick or SingleLeftButton
     * can swap it later. With the one-argument constructor it stays null until one of them is
     * called.
     */
    private OnExamDialogBtnClickListener onExamDialogBtnClickListener;

    public ExamDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.exam_dialog);
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_title_tv = findViewById(R.id.dialog_title_tv);
        dialog_center_line = findViewById(R.id.dialog_center_line);
        // Each lambda looks the field up on every click, so a listener must be set before either
        // button is pressed.
        dialog_left_tv.setOnClickListener(view -> onExamDialogBtnClickListener.onLeftClick(ExamDialog.this));
        dialog_right_tv.setOnClickListener(view -> onExamDialogBtnClickListener.onRightClick(ExamDialog.this));
    }

    public ExamDialog(@NonNull Context context, OnExamDialogBtnClickListener onExamDialogBtnClickListener, String title,
            String left, String right) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.exam_dialog);
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_title_tv = findViewById(R.id.dialog_title_tv);
        dialog_center_line = findViewById(R.id.dialog_center_line);
        this.onExamDialogBtnClickListener = onExamDialogBtnClickListener;
        // A text is applied only when StringUtil.isEmpty reports it as non-empty. Otherwise the
        // text from the layout stays.
        if(!StringUtil.isEmpty(title))
            dialog_title_tv.setText(title);
        if(!StringUtil.isEmpty(left))
            dialog_left_tv.setText(left);
        if(!StringUtil.isEmpty(right))
            dialog_right_tv.setText(right);
        dialog_left_tv.setOnClickListener(view -> this.onExamDialogBtnClickListener.onLeftClick(ExamDialog.this));
        dialog_right_tv.setOnClickListener(view -> this.onExamDialogBtnClickListener.onRightClick(ExamDialog.this));
    }

    public void setDialogTitle(String title) {
        dialog_title_tv.setText(title);
    }

    public void setLeftText(String left) {
        dialog_left_tv.setText(left);
    }

    public void setRightText(String right) {
        dialog_right_tv.setText(right);
    }

    /**
     * Gives both buttons the c484 colour resource, resolved through the context that is passed in.
     */
    public void setAboutUsTextColor(Context context) {
        dialog_left_tv.setTextColor(ContextCompat.getColor(context, R.color.c484));
        dialog_right_tv.setTextColor(ContextCompat.getColor(context, R.color.c484));
    }

    /**
     * Unlike the constructor, this sets all three texts without checking them, so an empty
     * argument clears the text from the layout.
     */
    public void setTextAndOnClick(String title, String left, String right, OnExamDialogBtnClickListener onExamDialogBtnClickListener){
        dialog_title_tv.setText(title);
        dialog_left_tv.setText(left);
        dialog_right_tv.setText(right);
        this.onExamDialogBtnClickListener = onExamDialogBtnClickListener;
    }

    /**
     * Hides the right button and the centre line with GONE. Nothing in this class makes them
     * visible again, so later calls to setTextAndOnClick on this dialog still show a single
     * button.
     */
    public void SingleLeftButton(String title, String left, OnExamDialogBtnClickListener onExamDialogBtnClickListener){
        dialog_title_tv.setText(title);
        dialog_left_tv.setText(left);
        dialog_right_tv.setText("");
        dialog_right_tv.setVisibility(View.GONE);
        dialog_center_line.setVisibility(View.GONE);
        this.onExamDialogBtnClickListener = onExamDialogBtnClickListener;
    }

}
