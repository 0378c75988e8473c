/*
 * Stores the signed-in user's session and a cached copy of their profile in shared preferences,
 * and answers whether someone is logged in. Every method first assigns the static
 * PreferencesUtils.PREFERENCE_NAME, which picks the file that the next PreferencesUtils call uses.
 * The session goes in "USER_INFO_PREFS" and the profile cache in "SP_USER_INFO". Because that name
 * is shared state, each method must set it again before it reads or writes anything. A non-empty
 * "userId" in the session file is the single test for being logged in. parseUserInfo sets it, and
 * loginOut clears it.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MyInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserDetailEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoEntity;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.rong.imkit.RongIM;

/**
 * 用户信息
 */
public class UserInfoUtil {
    /**
     * 保存用户信息
     */
    public static void parseUserInfo(UserInfoEntity entity) {
        // Assign the file name here because an earlier call may have left it pointing at the
        // profile file, which would put these session keys in the wrong place.
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        Context context = BaseApplication.getInstance().getApplicationContext();
        // A null entity writes blank values, so getUserInfo and the login checks then report
        // logged out. "loginType" and "loginToken" are not touched on this path and keep their
        // earlier values.
        if (entity == null) {
            PreferencesUtils.putString(context, "userId", "");
            PreferencesUtils.putString(context, "nickName", "");
            PreferencesUtils.putString(context, "userToken", "");
            PreferencesUtils.putString(context, "userAvatar", "");
            PreferencesUtils.putBoolean(context, "supertype", false);
        } else {
            PreferencesUtils.putString(context, "userId", entity.getUserId());
            PreferencesUtils.putString(context, "nickName", entity.getNickname());
            PreferencesUtils.putString(context, "userToken", entity.getToken());
            PreferencesUtils.putString(context, "userAvatar", entity.getAvatar());
            PreferencesUtils.putBoolean(context, "supertype", entity.isSuperType());

            // These two keys are written only when the value is non-null, so an entity without
            // them leaves the values from an earlier login in place.
            if (entity.getLoginType() != null)
                PreferencesUtils.putString(context, "loginType", entity.getLoginType());
            entity.getLoginToken();
            if (entity.getLoginToken() != null)
                PreferencesUtils.putString(context, "loginToken", entity.getLoginToken());
        }
        // The login history is saved only when the login type is known.
        if (entity != null && entity.getLoginType() != null) {
            HistoryLoginUtil.saveLoginInfo(entity);
        }


        // The push alias is bound only for a non-empty user id, and the callback ignores the
        // result.
        if (entity != null && !TextUtils.isEmpty(entity.getUserId())) {
            //设置推送别名
            PushAgent.getInstance(BaseApplication.getInstance())
                    .addAlias(entity.getUserId(), "user_id", new UTrack.ICallBack() {

                        @Override
                        public void onMessage(boolean b, String s) {

                        }
                    });

        }

    }

    /**
     * 缓存用户信息
     */
    public static void cacheUserInfo(UserDetailEntity entity) {
        // The profile cache uses its own file, separate from the session keys. The entity must not
        // be null because its getters are called with no check.
        PreferencesUtils.PREFERENCE_NAME = "SP_USER_INFO";
        Context context = BaseApplication.getInstance().getApplicationContext();
        PreferencesUtils.putString(context, "uid", entity.getUid());
        PreferencesUtils.putString(context, "avatar", entity.getAvatar());
        PreferencesUtils.putString(context, "nickname", entity.getName());
        PreferencesUtils.putInt(context, "sex", entity.getSex());
        PreferencesUtils.putString(context, "summary", entity.getSummary());
        PreferencesUtils.putString(context, "birthday", entity.getBirthday());
        PreferencesUtils.putString(context, "address", entity.getAddress());
        PreferencesUtils.putString(context, "user_type", entity.getType());

        // These key names must match the ones getCacheUserInfo reads back. For example, the like
        // count is stored under "work_like_num" and not under "worksLikeNum".
        PreferencesUtils.putInt(context, "work_like_num", entity.getWorksLikeNum());
        PreferencesUtils.putInt(context, "worksNum", entity.getWorksNum());
        PreferencesUtils.putInt(context, "forwardNum", entity.getForwardNum());
        PreferencesUtils.putInt(context, "followNum", entity.getFollowNum());
        PreferencesUtils.putInt(context, "fansNum", entity.getFansNum());
    }

    /**
     * 获取用户缓存信息
     */
    public static MyInfoEntity getCacheUserInfo() {
        MyInfoEntity entity = new MyInfoEntity();
        // Reads the same keys that cacheUserInfo writes. If nothing has been cached yet, the
        // values are whatever the PreferencesUtils getters return for missing keys.
        PreferencesUtils.PREFERENCE_NAME = "SP_USER_INFO";
        Context context = BaseApplication.getInstance().getApplicationContext();
        entity.setUid(PreferencesUtils.getString(context, "uid"));
        entity.setAvatar(PreferencesUtils.getString(context, "avatar"));
        entity.setName(PreferencesUtils.getString(context, "nickname"));
        entity.setSex(PreferencesUtils.getInt(context, "sex"));
        entity.setSummary(PreferencesUtils.getString(context, "summary"));
        entity.setBirthday(PreferencesUtils.getString(context, "birthday"));
        entity.setAddress(PreferencesUtils.getString(context, "address"));
        entity.setType(PreferencesUtils.getString(context, "user_type"));
        entity.setWorksLikeNum(PreferencesUtils.getInt(context, "work_like_num"));
        entity.setWorksNum(PreferencesUtils.getInt(context, "worksNum"));
        entity.setForwardNum(PreferencesUtils.getInt(context, "forwardNum"));
        entity.setFollowNum(PreferencesUtils.getInt(context, "followNum"));
        entity.setFansNum(PreferencesUtils.getInt(context, "fansNum"));
        return entity;
    }


    /**
     * 保存String类型用户信息
     */
    public static void saveStringUserInfo(String key, String value) {
        // This writes any key into the session file, including "userId". For example,
        // saveStringUserInfo("userId", "") makes the login checks return logged out.
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        Context context = BaseApplication.getInstance().getApplicationContext();
        PreferencesUtils.putString(context, key, value);
    }

    /**
     * 保存Boolean类型用户信息
     */
    public static void saveBooleanUserInfo(String key, boolean value) {
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        Context context = BaseApplication.getInstance().getApplicationContext();
        PreferencesUtils.putBoolean(context, key, value);
    }

    /**
     * 保存Int类型用户信息
     */
    public static void saveIntUserInfo(String key, int value) {
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        Context context = BaseApplication.getInstance().getApplicationContext();
        PreferencesUtils.putInt(context, key, value);
    }

    /**
     * 获取用户全局Info
     */
    public static UserInfoEntity getUserInfo() {
        UserInfoEntity entity = new UserInfoEntity();
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        Context context = BaseApplication.getInstance().getApplicationContext();
        String userId = PreferencesUtils.getString(context, "userId");
        // When no user id is stored, the entity is returned as newly built with no fields set. It
        // is never null, so callers test getUserId() to see whether someone is logged in.
        if (!TextUtils.isEmpty(userId)) {
            entity.setUserId(userId);
            entity.setNickname(PreferencesUtils.getString(context, "nickName"));
            entity.setAvatar(PreferencesUtils.getString(context, "userAvatar"));
            entity.setToken(PreferencesUtils.getString(context, "userToken"));
            entity.setSuperType(PreferencesUtils.getBoolean(context, "supertype"));
            entity.setLoginType(PreferencesUtils.getString(context, "loginType"));
            entity.setLoginToken(PreferencesUtils.getString(context, "loginToken"));
        }
        return entity;
    }

    /**
     * 获取用户单个指定全局参数
     */
    public static String getUserValue(String key) {
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        // Only string values can be read this way. Values written by saveBooleanUserInfo or
        // saveIntUserInfo need the matching typed getter.
        return PreferencesUtils.getString(BaseApplication.getInstance().getApplicationContext(), key);
    }


    /**
     * 检查本地是否有在线用户数据
     */
    public static boolean checkNativeUserOnline(Context context) {
        // Uses the caller's context rather than the application context, but reads the same
        // session file.
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        String userId = PreferencesUtils.getString(context, "userId");
        return !TextUtils.isEmpty(userId);
    }

    /**
     * 检查用户是否登录  如果没有登录弹出登录对话框
     */
    public static boolean checkAndLogin(Activity context) {
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        String userId = PreferencesUtils.getString(BaseApplication.getInstance(), "userId");
        // The login dialog appears only when no user id is stored. A true result means a user is
        // already logged in.
        if (TextUtils.isEmpty(userId))
            HistoryLoginUtil.showWhichLoginDialog(context);
        return !TextUtils.isEmpty(userId);
    }

    /**
     * 检查用户是否未登录
     */
    public static boolean UnLogin() {
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        // Returns the opposite of checkNativeUserOnline.
        return TextUtils.isEmpty(PreferencesUtils.getString(BaseApplication.getInstance(), "userId"));
    }

    /**
     * 退出登录
     */
    public static void loginOut() {
        //删除推送别名
        PushAgent.getInstance(BaseApplication.getInstance())
                .removeAlias(UserInfoUtil.getUserInfo().getUserId(), "user_id", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
        // This comes after the alias removal above because that call reads "userId" from this same
        // file. Once the file is cleared, the id is gone. Clearing removes every session key but
        // leaves the "SP_USER_INFO" profile cache.
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        PreferencesUtils.clear(BaseApplication.getInstance().getApplicationContext());
        // Ends the RongIM session after the local session data has been removed.
        RongIM.getInstance().logout();
    }

}
