// Stand-in for the UMeng share SDK's platform list (com.umeng.socialize). No platform client is
// installed here; see UMShareAPI and ShareAction.
package com.umeng.socialize.bean;

/**
 * Stand-in for the share and sign-in platforms the app names.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, SMS, EMAIL
}
