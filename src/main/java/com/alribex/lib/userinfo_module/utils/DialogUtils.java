/*
 * Shows a full-screen notice dialog with a title and a confirm button, holding at most one dialog
 * in a static field. showADDialog inflates the layout and wires the button to dismiss and clear
 * that field. initDialog then replaces any dialog still showing, applies the style and cancel
 * flags, sizes the window through getLayoutParams and shows it.
 */
package com.alribex.lib.userinfo_module.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alribex.lib.userinfo_module.R;
import com.allenex.lib.base_module.view.BaseTextView;

public class DialogUtils {
    /**
     * Holds the latest Dialog, and through it the Context it was created with, until the confirm
     * button clears it.
     */
    private static Dialog dialog;

    /**
     * 显示公告类通知广告
     */
    public static void showADDialog(Context context, String str){
        View adDialog = LayoutInflater.from(context).inflate(R.layout.user_info_advice, null);
        BaseTextView tvTitle=(BaseTextView) adDialog.findViewById(R.id.tv_title);
        tvTitle.setText(str);
        BaseTextView tvshare=(BaseTextView) adDialog.findViewById(R.id.tv_sure);
        tvshare.setOnClickListener(v -> {
            dialog.dismiss();
            dialog = null;
        });
        // Both flags are false, so neither an outside touch nor the back key closes the dialog;
        // only the confirm button does.
        initDialog(context, adDialog, R.style.adDialogStyle, false, false);
    }
    private static void initDialog(Context context, View view, @StyleRes int styleId, boolean outsideTouchable, boolean cancelable) {
        // A dialog still showing is dismissed only when it has an owner activity that is not
        // finishing, but the field is cleared in every showing case before the new dialog is
        // built.
        if (dialog != null) {
            if (dialog.isShowing()) {
                Activity ownerActivity = dialog.getOwnerActivity();
                if (ownerActivity != null && !ownerActivity.isFinishing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        }
        dialog = new Dialog(context, styleId);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view);
        getLayoutParams(context,dialog);
        dialog.show();
    }
    //dialog 自定义宽高
    private static void getLayoutParams(Context context,Dialog dialog){
        // Width and height come from the context's display metrics, in pixels, so the window
        // covers the whole screen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        //设置dialog宽度为屏幕宽度
        wl.width = dm.widthPixels;
        //设置dialog高度为屏幕高度
        wl.height = dm.heightPixels;
        dialog.getWindow().setAttributes(wl);
    }
}
