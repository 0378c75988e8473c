/*
 * Holds the server addresses and Weibo open-platform settings used across the app. Each list
 * address is the base address plus a path, and the latest and hot album list addresses differ only
 * in the keyword query value, 0 or 1.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

/**
 * 常用常量
 *
 */
public interface AppConstants {
   
    /**
     * 服务器基本地址
     */
    String BASE_URL = "http://203.0.113.10:8084/";
    /**
     * 标签内容地址
     */
    String TAG_LIST_URL = BASE_URL + "tag/list";
    /**
     * 最新专辑列表地址
     */
    String SUBJECT_LIST_LATEST_URL = BASE_URL + "subject/list?pageNum=1&keyword=0";
    /**
     * 热门专辑列表地址
     */
    String SUBJECT_LIST_HOT_URL = BASE_URL + "subject/list?pageNum=1&keyword=1";

    // 微博开放平台
    String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * The scope is one comma-separated string of permission names, with no spaces between entries.
     */
    String WEIBO_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";

}
