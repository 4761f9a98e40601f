/*
 * Builds a confirm dialog from a layout and shows it in one call. Nothing is returned, so the
 * caller cannot dismiss it.
 */
package com.allenex.lib.base_module.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

/**
 * A confirm dialog: a message (under an optional title), cancel and a confirm button; only
 * confirm calls the listener.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    public interface DialogClickListener {
        void clickSure();
    }

    public static void showCommentDialog(Context context, String msg, String confirmText, DialogClickListener listener) {
        // An empty title hides the title view.
        showCommentDialog(context, "", msg, confirmText, listener);
    }

    public static void showCommentDialog(Context context, String title, String msg, String confirmText, DialogClickListener listener) {
        // Inflated without a parent; the dialog's content view becomes its root.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
        TextView titleView = view.findViewById(R.id.custom_dialog_title_tv);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.custom_dialog_content_tv)).setText(msg);
        TextView confirm = view.findViewById(R.id.custom_dialog_confirm_tv);
        confirm.setText(confirmText);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        // The back key and touches outside do not close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        // Cancel only dismisses; the listener is not told.
        view.findViewById(R.id.custom_dialog_cancle_tv).setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener may open another
            // dialog or finish the screen.
            dialog.dismiss();
            listener.clickSure();
        });
        dialog.show();
    }
}
