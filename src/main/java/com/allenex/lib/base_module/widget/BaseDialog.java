/*
 * Shows one full-screen, non-cancelable two-button confirmation dialog at a time, built from the
 * shared dialog_base layout. All three show methods do the same steps: inflate the layout, fill
 * the buttons and title, wire the clicks, create the Dialog, register clearOnDetach, size the
 * window with getLayoutParams, then show it. They share one static dialog field, so a call made
 * while any of their dialogs is showing does nothing. They differ only in which button runs
 * DialogClickListener.clickSure and in how the title is set.
 */
package com.allenex.lib.base_module.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

/**
 * 自定义对话框
 */
public class BaseDialog {

    /**
     * The one dialog shared by every show method; it is set to null when a button dismisses it or
     * when its view detaches from the window, which lets the next show call build a fresh dialog.
     */
    private static Dialog dialog;

    /**
     * 显示自定义对话框
     *
     * @param context
     */
    public static void showDialog(Context context, String title, String left, String right, DialogClickListener dialogClickListener) {
        // A second request while a dialog is on screen is dropped rather than stacked; a dialog
        // that exists but is no longer showing gets replaced.
        if (dialog == null || !dialog.isShowing()) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
            TextView tv_title = view.findViewById(R.id.dialog_title_tv);
            TextView tv_left = view.findViewById(R.id.dialog_left_tv);
            TextView tv_right = view.findViewById(R.id.dialog_right_tv);
            View centerLine = view.findViewById(R.id.dialog_center_line);
            // The right button and the divider line are made visible only when right text is
            // given; otherwise the layout shows just the left button.
            if (!TextUtils.isEmpty(right) && !right.equals("")) {
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText(right);
                centerLine.setVisibility(View.VISIBLE);
            }
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(left);
            // With an empty or null title the layout's own title text stays in place.
            if (!TextUtils.isEmpty(title) && !title.equals("")) {
                tv_title.setText(title);
            }

            // In this variant the right button only closes the dialog, and the left button is the
            // one that confirms.
            tv_right.setOnClickListener((v) -> {
                dialog.dismiss();
                dialog = null;
            });
            // The field is cleared before clickSure runs, so the listener may open another dialog
            // straight away without hitting the isShowing guard.
            tv_left.setOnClickListener((v) -> {
                dialog.dismiss();
                dialog = null;
                if (dialogClickListener != null) {
                    dialogClickListener.clickSure();
                }
            });
            // setCancelable(false) means the back key and outside touches do not close it; only
            // the two buttons do.
            dialog = new Dialog(context, R.style.loading_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            // Registered before show so the field is cleared even if the window is torn down
            // without a button press.
            clearOnDetach(dialog, view);
            getLayoutParams(context, dialog);
            dialog.show();
        }
    }

    /**
     * 显示自定义对话框
     *
     * @param context
     */
    public static void showRightBtnDialog(Context context, String title, String left, String right, DialogClickListener dialogClickListener) {
        // Same dialog as showDialog, but here the right button confirms and the left button only
        // dismisses.
        if (dialog == null || !dialog.isShowing()) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
            TextView tv_title = view.findViewById(R.id.dialog_title_tv);
            TextView tv_left = view.findViewById(R.id.dialog_left_tv);
            TextView tv_right = view.findViewById(R.id.dialog_right_tv);
            View centerLine = view.findViewById(R.id.dialog_center_line);
            if (!TextUtils.isEmpty(right) && !right.equals("")) {
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText(right);
                centerLine.setVisibility(View.VISIBLE);
            }
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(left);
            if (!TextUtils.isEmpty(title) && !title.equals("")) {
                tv_title.setText(title);
            }

            // Because clickSure is attached to the right button, it only fires when right text was
            // passed, since that button stays hidden otherwise.
            tv_right.setOnClickListener((v) -> {
                dialog.dismiss();
                dialog = null;
                if (dialogClickListener != null) {
                    dialogClickListener.clickSure();
                }
            });
            tv_left.setOnClickListener((v) -> {
                dialog.dismiss();
                dialog = null;
            });
            dialog = new Dialog(context, R.style.loading_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            clearOnDetach(dialog, view);
            getLayoutParams(context, dialog);
            dialog.show();
        }
    }

    /**
     * 协议提示框
     *
     * @param context
     */
    public static void showProtocolDialog(Context context, String title, String left, String right, DialogClickListener dialogClickListener) {
        // Builds the agreement prompt: the title argument is not used and the title always shows
        // the fixed agreement text, while the left button confirms as in showDialog.
        if (dialog == null || !dialog.isShowing()) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
            TextView tv_title = view.findViewById(R.id.dialog_title_tv);
            TextView tv_left = view.findViewById(R.id.dialog_left_tv);
            TextView tv_right = view.findViewById(R.id.dialog_right_tv);
            View centerLine = view.findViewById(R.id.dialog_center_line);
            if (!TextUtils.isEmpty(right) && !right.equals("")) {
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText(right);
                centerLine.setVisibility(View.VISIBLE);
            }
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(left);
            SpannableStringBuilder builder = new SpannableStringBuilder("请您先阅读并同意\n《高校云平台用户注册协议》\n再进行下一步的操作");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.cF80));
            // The colour span covers characters 8 to 21: the line break after the first sentence
            // plus the bracketed agreement name, so only that name is drawn in cF80.
            builder.setSpan(colorSpan, 8, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(builder);
            tv_right.setOnClickListener((v) -> {
                dialog.dismiss();
                dialog = null;
            });
            tv_left.setOnClickListener((v) -> {
                dialog.dismiss();
                dialog = null;
                if (dialogClickListener != null) {
                    dialogClickListener.clickSure();
                }
            });
            dialog = new Dialog(context, R.style.loading_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            clearOnDetach(dialog, view);
            getLayoutParams(context, dialog);
            dialog.show();
        }
    }

    /**
     * Clears the shared field once this dialog's window goes away, including when its screen is destroyed.
     */
    private static void clearOnDetach(Dialog shown, View view) {
        // The listener holds the dialog it was created for, so it can tell later whether the
        // shared field still points to that same dialog.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The identity check stops a late detach of an old dialog from clearing the field
                // after a newer dialog has replaced it.
                if (dialog == shown) {
                    dialog = null;
                }
            }
        });
    }

    /**
     * 获取dialog宽高
     *
     * @param context
     * @param dialog
     */
    private static void getLayoutParams(Context context, Dialog dialog) {
        // Makes the dialog window cover the whole display, using the display size from the
        // context's resources for the final width and height.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The panel window type and FLAG_FULLSCREEN are set on the window before show is called,
        // so they apply when it first appears.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Width and height are then set to the exact pixel size of the display, for example 1080
        // by 1920, overriding the MATCH_PARENT set just above.
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Callback for the confirming button; which button confirms depends on the show method used.
     */
    public interface DialogClickListener {
        void clickSure();
    }
}
