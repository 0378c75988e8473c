// Stand-in for the Taobao ACCS channel under UMeng push (com.taobao.accs). The app reads its
// mContext as the application context; PushAgent.getInstance sets it on its first call, which the
// application class makes at start.
package com.taobao.accs;

import android.content.Context;

/**
 * Stand-in holding the application context of the push channel.
 */
public class ACCSManager {
    public static Context mContext;
}
