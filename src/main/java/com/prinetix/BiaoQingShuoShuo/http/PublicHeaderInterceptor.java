/*
 * Adds four headers to every outgoing request: the stored x-token, a fixed x-client value, the
 * device model and the app's version name.
 */
package com.prinetix.BiaoQingShuoShuo.http;

import android.content.pm.PackageManager;

import okhttp3.Interceptor;
import okhttp3.Response;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.SystemUtil;

import java.io.IOException;

/**
 * 统一的请求头
 */

public class PublicHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // This fallback is used only when the package lookup throws NameNotFoundException.
        String versionName = "0.9.1";
        try {
            versionName = BaseApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(
                    BaseApplication.getInstance().getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // header() replaces any existing value with the same name rather than adding a second one.
        return chain.proceed(chain.request().newBuilder()
                .header("x-token", CommonPrefUtils.getXToken())
                .header("x-client", "3")
                .header("x-device", SystemUtil.getSystemModel())
                .header("x-version", versionName)
                .build());
    }
}
