/*
 * A two-button dialog with a title whose buttons forward clicks to a listener the caller supplies.
 * The constructor inflates the layout and wires both buttons once. setTextAndOnClick fills the
 * texts and stores the listener, so it must run before the dialog is shown, and each call replaces
 * the previous listener.
 */
package com.allenex.mobile.universities;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.allenex.collegeyun.R;

public class AboutUsDialog extends Dialog {

    private final TextView dialog_left_tv;
    private final TextView dialog_right_tv;
    private final TextView dialog_title_tv;
    private OnAboutUsDialogBtnClickListener onAboutUsDialogBtnClickListener;

    public AboutUsDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_about_us);
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_title_tv = findViewById(R.id.dialog_title_tv);
        // The lambdas read the listener field at click time, so the listener from the latest
        // setTextAndOnClick call gets the click, with this dialog passed as the argument.
        dialog_left_tv.setOnClickListener(v -> onAboutUsDialogBtnClickListener.onLeftClick(this));
        dialog_right_tv.setOnClickListener(v -> onAboutUsDialogBtnClickListener.onRightClick(this));
    }

    public void setAboutUsTextColor(Context context) {

        dialog_left_tv.setTextColor(ContextCompat.getColor(context, R.color.c484));
        dialog_right_tv.setTextColor(ContextCompat.getColor(context, R.color.c484));

    }

    public void setTextAndOnClick(String titleText,
                                  String leftText,
                                  String rightText,
                                  OnAboutUsDialogBtnClickListener onAboutUsDialogBtnClickListener) {
        dialog_title_tv.setText(titleText);
        dialog_left_tv.setText(leftText);
        dialog_right_tv.setText(rightText);
        // Replacing the field is enough to retarget both buttons, because the click handlers set
        // in the constructor look it up on each click.
        this.onAboutUsDialogBtnClickListener = onAboutUsDialogBtnClickListener;
    }

    public interface OnAboutUsDialogBtnClickListener {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }
}
