package com.allenex.lib.update_lib.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import org.lzh.framework.updatepluginlib.base.InstallNotifier;

/**
 * Asks to install the downloaded apk: 安装 opens the system installer; 取消 (not offered for a
 * forced update) closes the dialog.
 */
public class CustomInstallNotifier extends InstallNotifier {

    @Override
    public Dialog create(Activity activity) {
        String version = update.getVersionName() == null ? "" : " " + update.getVersionName();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("安装新版本")
                .setMessage("新版本" + version + " 已下载完成，是否立即安装？")
                .setCancelable(!update.isForced())
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendToInstall();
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
