/*
 * Receives broadcasts and hands each one's context to HttpNetUtil.INSTANCE.setConnected, which
 * updates the shared connection state.
 */
package com.prinetix.BiaoQingShuoShuo.utils.netutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HttpNetUtil.INSTANCE.setConnected(context);
    }
}
