package com.allenex.lib.update_lib.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;

/**
 * The new-version dialog: version name and change log, 更新 downloads it; 取消 (and back) close it,
 * except for a forced update, which offers neither.
 */
public class CustomCheckNotifier extends CheckNotifier {

    @Override
    public Dialog create(Activity activity) {
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(update.getVersionName())) {
            message.append("版本：").append(update.getVersionName());
        }
        if (!TextUtils.isEmpty(update.getUpdateContent())) {
            if (message.length() > 0) {
                message.append("\n\n");
            }
            message.append(update.getUpdateContent());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(message)
                .setCancelable(!update.isForced())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendDownloadRequest();
                    }
                });
        if (!update.isForced()) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendUserCancel();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
