package com.prinetix.BiaoQingShuoShuo.utils.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;

/**
 * The connection state, refreshed by NetWorkReceiver on each connectivity broadcast. It reads as
 * connected until a broadcast says otherwise, and is also saved as the network state that
 * ResponseSubscriber reads.
 */
public enum HttpNetUtil {
    INSTANCE;

    private volatile boolean connected = true;

    public void setConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        CommonPrefUtils.saveNetWorkState(connected);
    }

    public boolean isConnected() {
        return connected;
    }
}
