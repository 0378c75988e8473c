/*
 * Launch screen that saves user details from a view-intent link, asks for runtime permissions,
 * records the device id when phone-state access is granted, and then moves to MainActivity after a
 * short delay. initData handles the link first. initWindow then either requests permissions, on
 * Android 6.0 and above when READ_PHONE_STATE is missing, or schedules the switch at once when it
 * is already granted. onRequestPermissionsResult schedules the same switch after the permission
 * dialog, so both of these paths end in goToMainDelayed.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;

/**
 * 启动页，进行权限获取
 *
 */
public class SplashActivity extends BaseActivity{

    /**
     * Holds the id read from TelephonyManager after the grant; it is saved only when no id is
     * stored yet.
     */
    private String deviceId = "";
    private RelativeLayout splashLayout;
    private boolean ready = true;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //获取用户id和用户名
        Intent intent = getIntent();
        // Only a VIEW intent whose URI has exactly two path segments is used: for the path
        // /name/7, "name" is saved as the user name and "7" as the user id; any other number of
        // segments is ignored.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                //获取路径参数
                if (uri.getPathSegments().size() == 2) {
                    String userName = uri.getPathSegments().get(0);
                    String userId = uri.getPathSegments().get(1);
                    //这个地方设置用户名
                    CommonPrefUtils.saveUserNameAndId(userName, userId);
                }
            }
        }
        setFullScreen();
        initWindow();
    }

    private void initWindow() {
            // Only READ_PHONE_STATE decides whether to ask; when it is missing the whole list is
            // requested with request code 1, which onRequestPermissionsResult does not check.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果 < android6.0 就不走这里了
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    //文件读写
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_LOGS,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    //调试权限获取
                                    Manifest.permission.SET_DEBUG_APP,
                                    Manifest.permission.SYSTEM_ALERT_WINDOW,

                                    Manifest.permission.GET_ACCOUNTS,
                                    Manifest.permission.WRITE_APN_SETTINGS
                            },
                            1);
                }
            } else {
                //已有权限
                goToMainDelayed();
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions and grantResults are parallel arrays, and the index check guards against a
        // grantResults array shorter than permissions.
        for (int i = 0;i<permissions.length;i++) {
            switch (permissions[i]) {
                case Manifest.permission.READ_PHONE_STATE:
                    if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        // An id already stored is never overwritten, so the first saved device id
                        // is kept across later grants.
                        deviceId = tm.getDeviceId();
                        //保存设备的imei信息
                        if (TextUtils.isEmpty(CommonPrefUtils.getDeviceId())) {
                            CommonPrefUtils.saveDeviceId(deviceId);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs whatever the user granted or denied, so refusing every permission still leads to
        // MainActivity.
        goToMainDelayed();
    }

    //延迟后跳转到主界面
    private void goToMainDelayed() {
        // The Handler is created in main-thread callbacks, so after 500 ms the runnable runs on
        // the main thread, opens MainActivity and then calls closeActivity on this screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateTo(SplashActivity.this, MainActivity.class);
                closeActivity(SplashActivity.this);
            }
        }, 500);
    }
}
