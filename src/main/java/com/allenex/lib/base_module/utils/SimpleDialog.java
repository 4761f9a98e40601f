/*
 * A two-button dialog built from dialog_base. The constructor finds the views and wires the
 * clicks, setTextAndOnClick fills the text and sets the listener, and the caller then shows the
 * dialog. Each button passes this dialog to the listener, which decides whether to dismiss it.
 */
package com.allenex.lib.base_module.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

/**
 * A message with two buttons; each calls the listener with this dialog.
 */
public class SimpleDialog extends Dialog {

    private final TextView content;
    private final TextView left;
    private final TextView right;
    private OnSimpleDialogBtnClickListener listener;

    public SimpleDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_base);
        content = findViewById(R.id.dialog_title_tv);
        left = findViewById(R.id.dialog_left_tv);
        right = findViewById(R.id.dialog_right_tv);
        // Both buttons and the divider are made visible, so this dialog always offers two choices.
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_center_line).setVisibility(View.VISIBLE);
        // The listener is read at click time, so setTextAndOnClick must run before the dialog can
        // be clicked. A later call replaces the listener.
        left.setOnClickListener(v -> listener.onLeftClick(this));
        right.setOnClickListener(v -> listener.onRightClick(this));
    }

    public void setTextAndOnClick(String contentText, String leftText, String rightText, OnSimpleDialogBtnClickListener listener) {
        content.setText(contentText);
        left.setText(leftText);
        right.setText(rightText);
        this.listener = listener;
    }

    public interface OnSimpleDialogBtnClickListener {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }
}
