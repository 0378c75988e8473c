/*
 * Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission). The registry serves 1.0.7 and 1.1.2,
 * but neither has the static onRequestPermissionsResult the app forwards to. Written from the
 * app's call sites; only the members the app calls.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells the user that permissions were refused for good and offers the app's system settings
 * page, opened for a result with the given request code.
 */
public class SettingDialog {

    private final Activity activity;
    private final int requestCode;

    SettingDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("需要权限")
                .setMessage("部分权限已被拒绝，相关功能暂时无法使用。请到设置中为本应用打开这些权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
