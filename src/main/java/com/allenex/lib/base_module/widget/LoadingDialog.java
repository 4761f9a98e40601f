/*
 * Builds, but does not show, a dialog whose only content is a spinning ProgressBar.
 */
package com.allenex.lib.base_module.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.allenex.lib.base_module.R;

/**
 * The loading dialog shown while a request runs.
 */
public class LoadingDialog {

    private LoadingDialog() {
    }

    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(new ProgressBar(context));
        // Back does not dismiss it, so the caller must dismiss it when the request ends.
        dialog.setCancelable(false);
        return dialog;
    }
}
