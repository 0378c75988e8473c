package com.prinetix.BiaoQingShuoShuo.base;

/**
 * 分享的配置
 */
public class ShareConfig {

  // 微信ID
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  // 微信Secret
  public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

  // QQ appid
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  // QQ appkey
  public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";


  // sina appId
  public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
  // sina App Secret
  public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";

  /**
   * Server base address; unlike the constants above, it is not a per-platform app ID or key.
   */
  public static final String SERVER_URL = "http://sns.whalecloud.com";

}
