/*
 * Shows one confirm/cancel prompt at a time through a static PlayerDialog sized to the whole
 * screen, and lets callers check, dismiss or re-style it. Either button, or destroyDialog,
 * dismisses the dialog and sets the field back to null so a new one can be shown.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.wycplayer_module.player.view.PlayerDialog;

public class DialogUtils {
    @SuppressLint("StaticFieldLeak")
    protected static PlayerDialog dialog;

    /**
     * 设置弹窗尺寸
     */
    private static void getLayoutParams(Context act, Dialog dialog) {
        // 首先先拿到显示器的分辨率
        DisplayMetrics dm2 = act.getResources().getDisplayMetrics();
        // The window is set to the display's pixel size; on a 1080×1920 screen the dialog is 1080
        // by 1920.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        //宽高设为屏幕宽高
        lp.width = dm2.widthPixels;
        lp.height = dm2.heightPixels;

        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 通用提示对话框
     *
     * @param context   activity context
     * @param msg       消息
     * @param confirmTv 确认按钮文字
     * @param listener  对话框确认之后的事件(取消不处理)
     */
    public static void showCommentDialog(final Context context, String msg, String confirmTv, final DialogClickListener listener) {
        // While a prompt is showing, further calls are ignored: the message is not replaced and
        // the new listener is never called.
        if ((dialog == null) || (!dialog.isShowing())) {
            View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
            TextView content_tv = (TextView) view.findViewById(R.id.custom_dialog_content_tv);
            TextView confirm = (TextView) view.findViewById(R.id.custom_dialog_confirm_tv);
            TextView cancel_tv = (TextView) view.findViewById(R.id.custom_dialog_cancle_tv);
            View view_line = view.findViewById(R.id.custom_dialog_line);
            cancel_tv.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            cancel_tv.setTextColor(ContextCompat.getColor(context, R.color.cF80));
            confirm.setTextColor(ContextCompat.getColor(context, R.color.c484));
            content_tv.setText(msg);
            confirm.setText(confirmTv);
            cancel_tv.setOnClickListener(v -> {
                dialog.dismiss();
                dialog = null;
            });
            confirm.setOnClickListener(v -> {
                dialog.dismiss();
                // The field is cleared before clickSure runs, so the listener can open a new
                // prompt straight away.
                dialog = null;
                listener.clickSure();
            });

            dialog = new PlayerDialog(context, R.style.loading_dialog);
            // With back and outside touches disabled, only the two buttons close the prompt and
            // reset the field.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            getLayoutParams(context, dialog);
            dialog.show();
        }
    }

    public interface DialogClickListener {
        void clickSure();
    }

    public static boolean dialogIsShow() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 销毁dialog
     */
    public static void destroyDialog() {
        if (dialogIsShow()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 切屏修正自定义dialog的宽度问题
     */
    public static void changeWidth() {
        // Does nothing unless a prompt is currently showing.
        if (dialogIsShow()) {
            dialog.modifyDialogStyle();
        }
    }
}
