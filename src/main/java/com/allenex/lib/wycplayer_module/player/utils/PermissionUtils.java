/*
 * Checks and requests two runtime permissions kept in one shared array, storage write at index 0
 * and APN settings write at index 1. Each check returns true below Android 6.0 (API 23) and
 * otherwise asks ContextCompat. The dialog helpers show a prompt whose confirm button requests the
 * whole array at once, whatever permission the prompt named. The request and settings calls cast
 * the Context to Activity, so callers must pass an Activity.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.allenex.lib.base_module.utils.ToastUtils;

/**
 * 6.0 以上动态权限的检查与申请
 */
public class PermissionUtils {
    /**
     * Order matters: the two checks read fixed indexes 0 and 1, and startRequestPermission sends
     * the whole array.
     */
    private static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_APN_SETTINGS};
    /**
     * 判断是否有存储权限
     */
    public static boolean haveStoragePermission(Context context) {
        // Short-circuits to true below API 23 without querying the permission state.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean haveAPNSettingPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permissions[1]) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * 没有权限 提示用户后动态申请
     */
    public static void showDialogTipUserRequestPermission(Context context) {
        showDialogTipUserRequestPermission(context,"存储");
    }
    public static void showDialogTipUserRequestPermissionApnSetting(Context context) {
        showDialogTipUserRequestPermission(context,"APN-SETTING");
    }
    /**
     * str is inserted into both title and message, for example "存储" from the storage variant;
     * setCancelable(false) means back or outside taps cannot close it, so the user must pick a
     * button.
     */
    private static void showDialogTipUserRequestPermission(Context context,String str) {
        new AlertDialog.Builder(context)
                .setTitle(str+"权限不可用")
                .setMessage("需要使用"+str+"权限，您是否允许？（禁止后将无法正常播放视频）")
                .setPositiveButton(
                        "立即开启",
                        (dialog, which) -> {
                            startRequestPermission(context);
                        })

                .setNegativeButton(
                        "取消",
                        (dialog, which) -> {
                            dialog.dismiss();
                            ToastUtils.showSingleToast("用户取消授权");
                        }).setCancelable(false).show();
    }

    private static void startRequestPermission(Context context) {
        // The result arrives in the Activity's onRequestPermissionsResult with request code 321.
        ActivityCompat.requestPermissions((Activity) context,
                permissions, 321);
    }

    /**
     * Builds a "package:<packageName>" Uri for the app details screen; the Activity receives the
     * return in onActivityResult with request code 123.
     */
    public static void goToAppSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, 123);
    }

}
