package com.prinetix.BiaoQingShuoShuo.ui.activity.main;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Description :分享回调
 */

public class WBShareActivity extends WBShareCallBackActivity {
}
