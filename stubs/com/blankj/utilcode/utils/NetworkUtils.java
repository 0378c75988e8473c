/*
 * Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.utils), which no registry serves in this
 * package (the served versions use com.blankj.utilcode.util on androidx). Written from the app's
 * call sites; only the members the app calls.
 */
package com.blankj.utilcode.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state, read through the running application's ConnectivityManager. */
public class NetworkUtils {

    /** True when the active network is a connected Wi-Fi network. */
    public static boolean isWifiConnected() {
        Context context = currentApplication();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
