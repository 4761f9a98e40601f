/*
 * A titled confirmation dialog with two buttons, built from R.layout.sign_dialog in the MyDialog
 * style. Button clicks go to an OnExamDialogBtnClickListener along with the dialog itself, so the
 * listener decides whether to dismiss it. Texts and listener can be given in the constructor or
 * set later, and setSingleLeftButton turns it into a one-button dialog.
 */
package com.allenex.lib.signin_module.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.signin_module.R;

public class SignDialog extends Dialog {
    private final TextView dialog_left_tv;
    private final TextView dialog_right_tv;
    private final TextView dialog_title_tv;
    private final View dialog_center_line;
    /**
     * The click lambdas read this field at click time instead of capturing it, so a listener set
     * later replaces the earlier one. The one-argument constructor leaves it null until a setter
     * supplies it.
     */
    private OnExamDialogBtnClickListener onExamDialogBtnClickListener;

    /**
     * Keeps the layout's default texts, and a listener must be supplied through setTextAndOnClick
     * or setSingleLeftButton before either button is clicked.
     */
    public SignDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.sign_dialog);
        dialog_left_tv = ((TextView) findViewById(R.id.dialog_left_tv));
        dialog_right_tv = ((TextView) findViewById(R.id.dialog_right_tv));
        dialog_title_tv = ((TextView) findViewById(R.id.dialog_title_tv));
        dialog_center_line = findViewById(R.id.dialog_center_line);
        dialog_left_tv.setOnClickListener((view) -> {
            onExamDialogBtnClickListener.onLeftClick(SignDialog.this);
        });
        dialog_right_tv.setOnClickListener((view) -> {
            onExamDialogBtnClickListener.onRightClick(SignDialog.this);
        });
    }

    public SignDialog(@NonNull Context context, OnExamDialogBtnClickListener listener, String titleText, String leftText, String rightText) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.sign_dialog);
        dialog_left_tv = ((TextView) findViewById(R.id.dialog_left_tv));
        dialog_right_tv = ((TextView) findViewById(R.id.dialog_right_tv));
        dialog_title_tv = ((TextView) findViewById(R.id.dialog_title_tv));
        dialog_center_line = findViewById(R.id.dialog_center_line);

        this.onExamDialogBtnClickListener = listener;
        // Only strings that StringUtil.isEmpty does not treat as empty replace the layout text, so
        // an empty label keeps its default.
        if (!StringUtil.isEmpty(titleText)) {
            dialog_title_tv.setText(titleText);
        }
        if (!StringUtil.isEmpty(leftText)) {
            dialog_left_tv.setText(leftText);
        }
        if (!StringUtil.isEmpty(rightText)) {
            dialog_right_tv.setText(rightText);
        }
        dialog_left_tv.setOnClickListener((view) -> {
            onExamDialogBtnClickListener.onLeftClick(SignDialog.this);
        });
        dialog_right_tv.setOnClickListener((view) -> {
            onExamDialogBtnClickListener.onRightClick(SignDialog.this);
        });
    }

    public void setDialogTitle(String titleText) {
        dialog_title_tv.setText(titleText);
    }

    public void setLeftText(String leftText) {
        dialog_left_tv.setText(leftText);
    }

    public void setRightText(String rightText) {
        dialog_right_tv.setText(rightText);
    }

    /**
     * Unlike the constructor, this sets all three texts unconditionally. It leaves visibility
     * alone, so after setSingleLeftButton the right button and the center line stay hidden.
     */
    public void setTextAndOnClick(String titleText, String leftText, String rightText, OnExamDialogBtnClickListener listener) {
        dialog_title_tv.setText(titleText);
        dialog_left_tv.setText(leftText);
        dialog_right_tv.setText(rightText);
        this.onExamDialogBtnClickListener = listener;
    }

    /**
     * Hides the right button and the center line, so only onLeftClick can then be triggered from
     * the UI, and nothing in this class makes them visible again.
     */
    public void setSingleLeftButton(String titleText, String leftText, OnExamDialogBtnClickListener listener) {
        dialog_title_tv.setText(titleText);
        dialog_left_tv.setText(leftText);
        dialog_right_tv.setText("");
        dialog_right_tv.setVisibility(View.GONE);
        dialog_center_line.setVisibility(View.GONE);
        this.onExamDialogBtnClickListener = listener;
    }

    public interface OnExamDialogBtnClickListener {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

}
