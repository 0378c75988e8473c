// Stand-in for the UMeng share SDK's Weibo callback screen (com.umeng.socialize). The Weibo client
// would open it with the result of a share; no Weibo client is installed here, so there is never a
// result to take and the screen closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in screen that receives a Weibo share result; it has none to hand on and finishes.
 */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
