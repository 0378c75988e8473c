/*
 * Stand-in for AndPermission 1.0.x (com.yanzhenjie.permission). The registry serves 1.0.7 and 1.1.2,
 * but neither has the static onRequestPermissionsResult the app forwards to. Written from the
 * app's call sites; only the members the app calls.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

/**
 * A permission request of an activity. send() asks the platform (ActivityCompat) for the
 * permissions not yet granted; when all are granted already, it answers at once through the
 * activity's onRequestPermissionsResult, where the app forwards to
 * AndPermission.onRequestPermissionsResult.
 */
public class Request {

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void send() {
        boolean allGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(requestCode, permissions, results);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
