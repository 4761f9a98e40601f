/*
 * Two-button dialog with a title, built from its own layout and style. setTextAndOnClick fills the
 * three texts and stores the listener, and each button click passes this dialog to onLeftClick or
 * onRightClick. setTextAndOnClick must run before a button can be clicked, because the click
 * handlers call the listener without a null check.
 */
package com.allenex.mobile.universities.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.allenex.mobile.universities.teacher.R;

/**
 * Describe: 自定义dialog
 */
public class AboutUsDialog extends Dialog {
    private final TextView dialog_left_tv;
    private final TextView dialog_right_tv;
    private final TextView dialog_title_tv;
    /**
     * Replaced on each setTextAndOnClick call; the click lambdas read this field when clicked, so
     * the latest listener receives the event.
     */
    private OnAboutUsDialogBtnClickListener onAboutUsDialogBtnClickListener ;

    public AboutUsDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.teacher_dialog_about_us_dialog);
        dialog_left_tv = (TextView) findViewById(R.id.dialog_left_tv);
        dialog_right_tv = (TextView) findViewById(R.id.dialog_right_tv);
        dialog_title_tv = (TextView) findViewById(R.id.dialog_title_tv);

        dialog_left_tv.setOnClickListener(view -> onAboutUsDialogBtnClickListener.onLeftClick(AboutUsDialog.this));
        dialog_right_tv.setOnClickListener(view -> onAboutUsDialogBtnClickListener.onRightClick(AboutUsDialog.this));

    }

    /**
     * Gives both buttons the c484 color; the title keeps its layout color.
     */
    public void setAboutUsTextColor(Context context){
        dialog_left_tv.setTextColor(ContextCompat.getColor(context,R.color.c484));
        dialog_right_tv.setTextColor(ContextCompat.getColor(context,R.color.c484));
    }

    public void setTextAndOnClick(String title, String leftStr, String rightStr, OnAboutUsDialogBtnClickListener onAboutUsDialogBtnClickListener){
        dialog_title_tv.setText(title);
        dialog_left_tv.setText(leftStr);
        dialog_right_tv.setText(rightStr);

        this.onAboutUsDialogBtnClickListener = onAboutUsDialogBtnClickListener ;
    }

    /**
     * Both callbacks receive the dialog itself, so the receiver can dismiss it.
     */
    public interface OnAboutUsDialogBtnClickListener {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }
}
