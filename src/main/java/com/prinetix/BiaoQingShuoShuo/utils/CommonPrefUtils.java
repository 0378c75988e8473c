/*
 * Keeps the app's small settings and cached values in the Android shared-preferences file named
 * pref_common, through static save/get pairs that each map to one fixed key. Most methods first
 * assign the static PreferencesUtils.PREFERENCE_NAME and then call a PreferencesUtils helper with
 * the application context from BaseApplication, so callers need no Context. The recent-topic
 * methods take one only to check whether a user is logged in. The token pair skips that helper and
 * opens the file directly. Font URLs and drafts are stored as Gson-encoded JSON lists that are
 * read, changed and rewritten whole; recent topics are a comma-joined string kept per user.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;
import com.prinetix.BiaoQingShuoShuo.entity.DraftEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TextFontUrlEntity;
import com.prinetix.library.util.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Static-only holder. The key constants below are the names under which values are persisted, so
 * changing one's string value leaves any value already saved under the old name unreachable.
 */
public class CommonPrefUtils {

    private static final String KEY_NOTICE_ATE_ME = "key_notice_ate_me";

    private static final String KEY_NOTICE_COMMENT = "key_notice_comment";

    private static final String KEY_NOTICE_LIKE = "key_notice_like";

    private static final String KEY_NOTICE_MESSAGE = "key_notice_message";

    private static final String KEY_WATER_MARK = "key_water_mark";

    private static final String KEY_PHOTO_SHOW_MODE = "key_photo_show_mode";

    private static final String KEY_UPYUN_PASSWORD = "key_upyun_password";

    private static final String KEY_UPYUN_DOMAIN = "key_upyun_domain";

    private static final String KEY_QINIU_TOKEN = "key_qiniu_token";

    /**
     * The deadline is stored as a String, not a number; its getter returns "" when nothing was
     * saved.
     */
    private static final String KEY_QINIU_TOKEN_Deadline = "key_qiniu_token_deadline";

    private static final String KEY_QINIU_DOMAIN = "key_qiniu_domain";

    private static final String KEY_SEARCH_HISTORY = "searchHistory";

    private static final String KEY_HISTORY_VIDEOPHOTO = "key_history_videophoto";

    private static final String KEY_SOURCE = "sourceHistory";

    private static final String KEY_LOCAL_VERSION = "key_local_version";

    private static final String KEY_DEVICEID = "key_deviceid";

    /**
     * Used as a prefix: the mode argument of getRecommendChannel and saveRecommendChannel is
     * appended, giving one stored entry per mode.
     */
    private static final String KEY_RECOMMEND_CHANNEL = "recommend_channel";

    /**
     * Used as a prefix: the logged-in user's ID is appended, or nothing when no user is online.
     */
    private static final String KEY_PUBLISH_RECENT_TOPIC = "key_publish_recent_topic";

    /**
     * Used as a prefix with the mode argument, like KEY_RECOMMEND_CHANNEL.
     */
    private static final String KEY_MINE_CHANNEL = "mine_channel";

    /**
     * Holds a JSON array of DraftEntity, newest first.
     */
    private static final String KEY_DRAFT = "draft";

    /**
     * Holds a JSON array of TextFontUrlEntity, newest first.
     */
    private static final String KEY_TEXTFONT_DOWNLOAD_URL = "key_textfont_download_url";

    private static final String KEY_COOKIES_SET = "key_cookies_set";

    private static final String KEY_TEXT_STYLE_DATA = "key_text_style_data";

    private static final String KEY_X_TOKEN = "key_x_token";

    private static final String KEY_PUSH_DEVICE_TOKEN = "key_push_device_token";

    /**
     * The value actually stored in the file is key_network_online; its getter treats a missing
     * entry as true.
     */
    private static final String KEY_NETWORK_STATE = "key_network_online";

    private static final String KEY_RONG_IM_TOKEN = "key_rong_im_token";

    private static final String KEY_RONG_IM_NAME = "key_rong_im_name";

    private static final String KEY_RONG_IM_USER_ID = "key_rong_im_user_id";

    private static final String KEY_RONG_IM_FIRST_SEND_STATE = "key_rong_im_first_send_state";

    private static final String KEY_PRIVACY_COMMENT = "key_privacy_comment";

    private static final String KEY_PRIVACY_MESSAGE = "key_privacy_message";

    private static final String KEY_PRIVACY_REVISE = "key_privacy_revise";

    private static final String KEY_MY_WORK_REVIEW_MODE = "key_my_work_review_mode";

    private static final String KEY_INDEX_DEFAULT_PAGE = "key_index_default_page";

    private static final String KEY_KEYBOARD_HEIGHT = "key_keyboard_height";

    private static final String KEY_COMMENT_DEFAULT_PAGE = "key_comment_default_page";

    private static final String KEY_FANS_ADD_NUM = "key_fans_add_num";

    private static final String KEY_FIRST_OPEN = "key_first_open";

    private static final String KEY_CONFIG_ID = "key_config_id";

    private static final String KEY_WEB_FOLLOW_USER_NAME = "key_web_follow_user_name";

    private static final String KEY_WEB_FOLLOW_USER_ID = "key_web_follow_user_id";

    public static String getTextStyleData() {
        // Pointing the shared static PREFERENCE_NAME at pref_common before each helper call is
        // what makes the PreferencesUtils read or write land in this file. Each accessor repeats
        // it because the field is static and other code can set it to another file between calls.
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_TEXT_STYLE_DATA);
    }

    public static void saveTextStyleData(String value) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_TEXT_STYLE_DATA, value);
    }

    public static void saveCookiesSet(Set<String> cookies) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putStringSet(BaseApplication.getInstance().getApplicationContext(), KEY_COOKIES_SET, cookies);
    }

    /**
     * Unlike the getters further down that map null to "", this one, like getTextStyleData,
     * returns whatever PreferencesUtils.getString yields for a missing key.
     */
    public static String getDeviceId() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_DEVICEID);
    }

    public static void saveDeviceId(String value) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_DEVICEID, value);
    }

    public static Set<String> getCookiesSet() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getStringSet(BaseApplication.getInstance().getApplicationContext(), KEY_COOKIES_SET);
    }

    /**
     * Returns null, not an empty list, when nothing is stored. Otherwise Gson rebuilds the list,
     * and it throws if the stored text is not a JSON array of font entries.
     */
    public static List<TextFontUrlEntity> getAllFontUrl() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String json = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_TEXTFONT_DOWNLOAD_URL);
        // TextUtils.isEmpty is true for both null and "", so neither value reaches Gson.
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps List<TextFontUrlEntity> at runtime, where a
            // plain List.class would lose the element type to erasure, so the elements come back
            // as TextFontUrlEntity objects.
            return new Gson().fromJson(json, new TypeToken<List<TextFontUrlEntity>>() {
            }.getType());
        }
        return null;

    }

    /**
     * Read-modify-write of the whole list: it loads the list, inserts the entity at index 0 and
     * rewrites every entry as JSON. No duplicate check is made, so saving the same entity twice
     * stores it twice.
     */
    public static void saveOneFontUrl(TextFontUrlEntity entity) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        List<TextFontUrlEntity> localList = getAllFontUrl();
        if (localList == null) {
            localList = new ArrayList<>();
        }
        localList.add(0, entity);
        String json = new Gson().toJson(localList);
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_TEXTFONT_DOWNLOAD_URL, json);

    }

    /**
     * Same read-prepend-rewrite as saveOneFontUrl, applied to drafts. For example, with two drafts
     * stored, the new one goes to index 0, postCountHolder receives 3, and a three-element array
     * replaces the stored JSON.
     */
    public static void saveOneDraft(DraftEntity entity) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        List<DraftEntity> localList = getDraft();
        if (localList == null) {
            localList = new ArrayList<>();
        }
        localList.add(0, entity);
        // The new count is handed to EventPoster before the JSON is written; a first draft posts
        // 1.
        EventPoster.postCountHolder(localList.size());
        String json = new Gson().toJson(localList);
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_DRAFT, json);

    }

    /**
     * Does nothing when no drafts are stored or none equals the given entity. contains and remove
     * rely on DraftEntity.equals, so whether a draft built elsewhere matches one decoded from JSON
     * depends on that type's equality, and only the first equal draft is removed.
     */
    public static void delOneDraft(DraftEntity entity) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        List<DraftEntity> localList = getDraft();
        if (localList != null && localList.contains(entity)) {
            localList.remove(entity);
            localList.size();
            // Posts the reduced count, so three drafts minus one posts 2. Deleting the last draft
            // writes the JSON text [] rather than clearing the key.
            EventPoster.postCountHolder(localList.size());
            String json = new Gson().toJson(localList);
            PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_DRAFT, json);
        }
    }

    /**
     * Returns null when no drafts were ever saved, but an empty list once the last one was
     * deleted, because [] is not empty text; callers must handle both cases.
     */
    public static List<DraftEntity> getDraft() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String json = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_DRAFT);
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<List<DraftEntity>>() {
            }.getType());
        }
        return null;

    }

    /**
     * The mode is appended directly to the key, so mode "2" stores under mine_channel2. A null
     * mode becomes the suffix "null" through string concatenation.
     */
    public static void saveMineChannel(String mode, String records) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_MINE_CHANNEL + mode, records);
    }

    /**
     * Reads back only what was saved with the identical mode string.
     */
    public static String getMineChannel(String mode) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_MINE_CHANNEL + mode);
    }

    /**
     * Moves a topic to the front of the current user's comma-separated recent list. An existing
     * copy is removed first so the name appears only once, then the name is inserted at index 0.
     * For example, stored "a,b,c" with topic "b" gives [a,c] and then "b,a,c".
     */
    public static void saveOnePublishTopicRecent(Context context, String topicRecordName) {
        List<String> topicRecentList = StringUtils.converStringToList(getPublishTopicRecent(context), ",");
        if (topicRecentList.contains(topicRecordName)) {
            topicRecentList.remove(topicRecordName);
        }
        // With fewer than ten entries the list simply grows. With exactly ten, the last entry at
        // index 9 is dropped before inserting, so t0..t9 plus a new x becomes x,t0..t8.
        if (topicRecentList.size() < 10) {
            topicRecentList.add(0, topicRecordName);
        } else {
            topicRecentList.remove(9);
            topicRecentList.add(0, topicRecordName);
        }
        String newTopicRecordString = StringUtils.converListToString(topicRecentList, ",");
        // When no user is logged in the suffix stays empty and the bare key is used. A logged-in
        // user's topics go under the key plus their user ID, so each account on the device keeps
        // its own list.
        String userId = "";
        if (UserInfoUtil.checkNativeUserOnline(context)) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        // The file name is set only here, right before the write, after the read and the login
        // lookups.
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_PUBLISH_RECENT_TOPIC + userId, newTopicRecordString);
    }

    /**
     * Stores the given string as it is, without the deduplication or the ten-entry handling that
     * saveOnePublishTopicRecent applies.
     */
    public static void saveAllPublishTopicRecent(Context context, String topicRecordString) {
        String userId = "";
        if (UserInfoUtil.checkNativeUserOnline(context)) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_PUBLISH_RECENT_TOPIC + userId, topicRecordString);
    }

    /**
     * Uses the same per-user key, so a login or logout between a save and a read switches to a
     * different list.
     */
    public static String getPublishTopicRecent(Context context) {
        String userId = "";
        if (UserInfoUtil.checkNativeUserOnline(context)) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_PUBLISH_RECENT_TOPIC + userId);
    }

    public static String getRecommendChannel(String mode) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_RECOMMEND_CHANNEL + mode);
    }

    /**
     * Overwrites the entry for this mode only; entries saved under other modes are untouched.
     */
    public static void saveRecommendChannel(String mode, String records) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_RECOMMEND_CHANNEL + mode, records);
    }

    public static void saveSource(String source) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_SOURCE, source);
    }

    public static String getSource() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_SOURCE);
    }

    public static void saveHistoryVideoPhoto(String ids) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_HISTORY_VIDEOPHOTO, ids);
    }

    public static String getHistoryVideoPhoto() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_HISTORY_VIDEOPHOTO);
    }

    public static void saveSearchHistory(String searchHistory) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_SEARCH_HISTORY, searchHistory);
    }

    /**
     * Turns a null read into "", as most String getters below do, so callers can compare or split
     * the result without a null check.
     */
    public static String getSearchHistory() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String searchHistory = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_SEARCH_HISTORY);
        return searchHistory == null ? "" : searchHistory;
    }

    public static void saveUpyun_Password(String upyun_password) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_UPYUN_PASSWORD, upyun_password);
    }

    public static String getUpyun_Password() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String upyun_password = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_UPYUN_PASSWORD);
        return upyun_password == null ? "" : upyun_password;
    }

    public static void saveUpyun_Domain(String upyun_domain) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_UPYUN_DOMAIN, upyun_domain);
    }

    public static String getUpyun_Domain() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String upyun_domain = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_UPYUN_DOMAIN);
        return upyun_domain == null ? "" : upyun_domain;
    }

    public static void saveQiniu_Token(String upyun_domain) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_QINIU_TOKEN, upyun_domain);
    }

    public static String getQiniu_Token() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String qiniu_token = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_QINIU_TOKEN);
        return qiniu_token == null ? "" : qiniu_token;
    }

    public static void saveQiniu_Token_Deadline(String qiniu_token_Deadline) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_QINIU_TOKEN_Deadline, qiniu_token_Deadline);
    }

    public static String getQiniu_Token_Deadline() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String upyun_domain = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_QINIU_TOKEN_Deadline);
        return upyun_domain == null ? "" : upyun_domain;
    }

    public static void saveQiniu_Domain(String qiniu_domain) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_QINIU_DOMAIN, qiniu_domain);
    }

    public static String getQiniu_Domain() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String qiniu_domain = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_QINIU_DOMAIN);
        return qiniu_domain == null ? "" : qiniu_domain;
    }

    public static void savePhotoShowMode(String photo_show_mode) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_PHOTO_SHOW_MODE, photo_show_mode);
    }

    public static String getPhotoShowMode() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String photo_show_mode = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_PHOTO_SHOW_MODE);
        return photo_show_mode == null ? "" : photo_show_mode;
    }

    public static void saveWaterMark(String water_mark) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_WATER_MARK, water_mark);
    }

    /**
     * Falls back to "water_mark_none" instead of "" when no value was saved.
     */
    public static String getWaterMark() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String water_mark = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_WATER_MARK);
        return water_mark == null ? "water_mark_none" : water_mark;
    }

    public static void saveAteMeSetting(boolean ateMeSetting) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_NOTICE_ATE_ME, ateMeSetting);
    }

    public static void saveCommentSetting(boolean commentSetting) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_NOTICE_COMMENT, commentSetting);
    }

    public static void saveLikeSetting(boolean likeSetting) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_NOTICE_LIKE, likeSetting);
    }

    public static void saveMessageSetting(boolean messageSetting) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_NOTICE_MESSAGE, messageSetting);
    }

    /**
     * Each of the four notice switches reads true until false has been saved for it.
     */
    public static boolean getAteMeSetting() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_NOTICE_ATE_ME, true);
    }

    public static boolean getCommentSetting() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_NOTICE_COMMENT, true);
    }

    public static boolean getLikeSetting() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_NOTICE_LIKE, true);
    }

    public static boolean getMessageSetting() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_NOTICE_MESSAGE, true);
    }

    public static void savePushDeviceToken(String push_device_token) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_PUSH_DEVICE_TOKEN, push_device_token);
    }

    public static String getPushDeviceToken() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String push_device_token = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_PUSH_DEVICE_TOKEN);
        return push_device_token == null ? "" : push_device_token;
    }

    public static void saveRongImToken(String rong_im_token) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_RONG_IM_TOKEN, rong_im_token);
    }

    public static String getRongImToken() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String rong_im_token = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_RONG_IM_TOKEN);
        return rong_im_token == null ? "" : rong_im_token;
    }

    public static void saveRongImName(String rong_im_name) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_RONG_IM_NAME, rong_im_name);
    }

    public static String getRongImName() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String rong_im_name = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_RONG_IM_NAME);
        return rong_im_name == null ? "" : rong_im_name;
    }

    public static void saveRongImUserId(String rong_im_user_id) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_RONG_IM_USER_ID, rong_im_user_id);
    }

    public static String getRongImUserId() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String rong_im_user_id = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_RONG_IM_USER_ID);
        return rong_im_user_id == null ? "" : rong_im_user_id;
    }

    public static void saveNetWorkState(boolean is_online) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_NETWORK_STATE, is_online);
    }

    /**
     * Reads true when nothing has been saved, so the state counts as online before the first
     * saveNetWorkState call.
     */
    public static boolean getNetWorkState() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_NETWORK_STATE, true);
    }

    public static void saveRongImFirstSendState(String rong_im_first_send_state) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_RONG_IM_FIRST_SEND_STATE, rong_im_first_send_state);
    }

    public static String getRongImFirstSendState() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String rong_im_first_send_state = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_RONG_IM_FIRST_SEND_STATE);
        // Falls back to "-" instead of "", which keeps a never-saved state distinct from a saved
        // empty string.
        return rong_im_first_send_state == null ? "-" : rong_im_first_send_state;
    }

    public static void saveMyWorkReviewMode(String work_review_mode) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_MY_WORK_REVIEW_MODE, work_review_mode);
    }

    public static String getMyWorkReviewMode() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String work_review_mode = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_MY_WORK_REVIEW_MODE);
        return work_review_mode == null ? "" : work_review_mode;
    }

    public static void savePrivacyCommentSetting(boolean privacyCommentSetting) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_PRIVACY_COMMENT, privacyCommentSetting);
    }

    /**
     * The three privacy switches also read true until false is saved.
     */
    public static boolean getPrivacyCommentSetting() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_PRIVACY_COMMENT, true);
    }

    public static void savePrivacyMessageSetting(boolean privacyMessageSetting) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_PRIVACY_MESSAGE, privacyMessageSetting);
    }

    public static boolean getPrivacyMessageSetting() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_PRIVACY_MESSAGE, true);
    }

    public static void savePrivacyReviseSetting(boolean privacyReviseSetting) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_PRIVACY_REVISE, privacyReviseSetting);
    }

    public static boolean getPrivacyReviseSetting() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_PRIVACY_REVISE, true);
    }

    /**
     * The token is read and written on OkHttp's threads (the header and login interceptors), so it
     * names its file itself: setting the shared PREFERENCE_NAME there would switch the file under a
     * main-thread caller between its own setting and its read or write.
     */
    public static void saveXToken(String x_token) {
        // commit() blocks until the value is written to disk, unlike apply(). Its boolean success
        // result is not used.
        BaseApplication.getInstance().getSharedPreferences("pref_common", Context.MODE_PRIVATE).edit().putString(KEY_X_TOKEN, x_token).commit();
    }

    public static String getXToken() {
        // Reads the same file and key as saveXToken, and turns a missing token into "".
        String x_token = BaseApplication.getInstance().getSharedPreferences("pref_common", Context.MODE_PRIVATE).getString(KEY_X_TOKEN, null);
        return x_token == null ? "" : x_token;
    }

    public static void saveIndexDefaultPage(int pageNumber) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putInt(BaseApplication.getInstance().getApplicationContext(), KEY_INDEX_DEFAULT_PAGE, pageNumber);
    }

    public static int getIndexDefaultPage() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        // Defaults to page 1 when never saved, while the comment page below defaults to 0.
        return PreferencesUtils.getInt(BaseApplication.getInstance().getApplicationContext(), KEY_INDEX_DEFAULT_PAGE, 1);
    }

    public static void saveKeyboardHeightInPx(int keyboardHeight) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putInt(BaseApplication.getInstance().getApplicationContext(), KEY_KEYBOARD_HEIGHT, keyboardHeight);
    }

    public static int getKeyboardHeightInPx() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        // Returns 0 until a height has been saved.
        return PreferencesUtils.getInt(BaseApplication.getInstance().getApplicationContext(), KEY_KEYBOARD_HEIGHT, 0);
    }

    public static void saveCommentDefaultPage(int pageNumber) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putInt(BaseApplication.getInstance().getApplicationContext(), KEY_COMMENT_DEFAULT_PAGE, pageNumber);
    }

    public static int getCommentDefaultPage() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        return PreferencesUtils.getInt(BaseApplication.getInstance().getApplicationContext(), KEY_COMMENT_DEFAULT_PAGE, 0);
    }

    public static void saveFansAddNum(int fansAddNum) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putInt(BaseApplication.getInstance().getApplicationContext(), KEY_FANS_ADD_NUM, fansAddNum);
    }

    public static int getFansAddNum() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        // Returns 0 until a count has been saved.
        return PreferencesUtils.getInt(BaseApplication.getInstance().getApplicationContext(), KEY_FANS_ADD_NUM, 0);
    }

    public static void saveIsFirstOpen(boolean isFirstOpen) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_FIRST_OPEN, isFirstOpen);
    }

    public static boolean getIsFirstOpen() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        // Reads true until saveIsFirstOpen(false) is called, so a fresh install reads as a first
        // open.
        return PreferencesUtils.getBoolean(BaseApplication.getInstance().getApplicationContext(), KEY_FIRST_OPEN, true);
    }

    public static void saveConfigId(String configId) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_CONFIG_ID, configId);
    }

    public static String getConfigId() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String configId = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_CONFIG_ID);
        return configId == null ? "" : configId;
    }

    /**
     * Name and ID go to two keys through two separate putString calls. getFollowName and
     * getFollowId each read only their own key.
     */
    public static void saveUserNameAndId(String name, String id) {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_WEB_FOLLOW_USER_NAME, name);
        PreferencesUtils.putString(BaseApplication.getInstance().getApplicationContext(), KEY_WEB_FOLLOW_USER_ID, id);
    }

    public static String getFollowName() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String followName = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_WEB_FOLLOW_USER_NAME);
        return followName == null ? "" : followName;
    }

    /**
     * Returns "" when no ID was saved, independently of whether a name exists.
     */
    public static String getFollowId() {
        PreferencesUtils.PREFERENCE_NAME = "pref_common";
        String followId = PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), KEY_WEB_FOLLOW_USER_ID);
        return followId == null ? "" : followId;
    }

}
