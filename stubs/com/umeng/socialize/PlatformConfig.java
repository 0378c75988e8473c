// Stand-in for the UMeng share SDK's platform keys (com.umeng.socialize). The application class
// registers the keys of base/ShareConfig here; they are kept, but no platform client is installed
// to use them.
package com.umeng.socialize;

/**
 * Stand-in keeping the app id and secret of each platform.
 */
public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;
    private static String qqZoneId;
    private static String qqZoneKey;
    private static String sinaWeiboKey;
    private static String sinaWeiboSecret;
    private static String sinaWeiboRedirectUrl;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        sinaWeiboKey = key;
        sinaWeiboSecret = secret;
        sinaWeiboRedirectUrl = redirectUrl;
    }
}
