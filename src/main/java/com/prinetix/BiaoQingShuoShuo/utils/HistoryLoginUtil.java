/*
 * Keeps one saved record per login type (weixin, qq, sina, phone) in shared preferences through
 * PreferencesUtils, and reads those records back as LoginInfoEntity objects. Each save and read
 * method first assigns the static PreferencesUtils.PREFERENCE_NAME to that type's file name, then
 * makes its putString, putLong, getString and getLong calls, so the assignment must come before
 * them. That static name is state shared with every other PreferencesUtils caller, and it stays
 * set after these methods return. The writers store the same keys the readers look up, plus a
 * phone key for phone logins. showWhichLoginDialog reads all four records and picks the history
 * dialog or the fresh login dialog from them.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.app.Activity;
import android.content.Context;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;
import com.prinetix.BiaoQingShuoShuo.entity.LoginInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoEntity;

import java.util.Calendar;

public class HistoryLoginUtil {
    /**
     * Dispatches on the entity's login type to the matching writer; a type other than the four
     * listed writes nothing. The entity is used here before any null check, so a null entity, or a
     * null login type in the switch, throws NullPointerException.
     */
    public static void saveLoginInfo(UserInfoEntity userInfoEntity) {
       switch (userInfoEntity.getLoginType()){
           case "weixin":
               saveWeixinLoginInfo(userInfoEntity);
               break;
           case "qq":
               saveQQLoginInfo(userInfoEntity);
               break;
           case "sina":
               saveWeiBoLoginInfo(userInfoEntity);
               break;
           case "phone":
               savePhoneLoginInfo(userInfoEntity);
               break;
       }
    }
    private static void saveWeixinLoginInfo(UserInfoEntity userInfoEntity) {
        // Selects the weixin file for the writes below by assigning the shared static name;
        // assigning it after them would send this record to whichever file was selected last.
        PreferencesUtils.PREFERENCE_NAME="prefs_history_weixin_login";
        Context context= BaseApplication.getInstance().getApplicationContext();
        // With a null entity the file name has already been switched above, but no key is written.
        if(userInfoEntity !=null) {
            // access_token holds the entity's login token and token holds its separate token; the
            // getters read them back under the same key names, so renaming a key here needs the
            // same change in the matching getter.
            PreferencesUtils.putString(context,"access_token",userInfoEntity.getLoginToken());
            PreferencesUtils.putString(context,"avatar",userInfoEntity.getAvatar());
            PreferencesUtils.putString(context,"nickname",userInfoEntity.getNickname());
            PreferencesUtils.putString(context,"token",userInfoEntity.getToken());
            PreferencesUtils.putString(context,"login_type","weixin");//登陆类型
            // The login time is the current time in epoch milliseconds. It replaces the previous
            // value under the same key, so each type's file keeps only its latest login.
            Calendar c=Calendar.getInstance();
            long login_time=c.getTimeInMillis();
            PreferencesUtils.putLong(context,"login_time",login_time);//保存当前登陆时间
            PreferencesUtils.putString(context,"user_id",userInfoEntity.getUserId());
        }
    }
    private static void saveQQLoginInfo(UserInfoEntity userInfoEntity) {
        // Same layout as the weixin record, written into the qq file with login_type "qq".
        PreferencesUtils.PREFERENCE_NAME="prefs_history_qq_login";
        Context context= BaseApplication.getInstance().getApplicationContext();
        if(userInfoEntity !=null) {
            PreferencesUtils.putString(context,"access_token",userInfoEntity.getLoginToken());
            PreferencesUtils.putString(context,"avatar",userInfoEntity.getAvatar());
            PreferencesUtils.putString(context,"nickname",userInfoEntity.getNickname());
            PreferencesUtils.putString(context,"token",userInfoEntity.getToken());
            PreferencesUtils.putString(context,"login_type","qq");//登陆类型
            Calendar c=Calendar.getInstance();
            long login_time=c.getTimeInMillis();
            PreferencesUtils.putLong(context,"login_time",login_time);//保存当前登陆时间
            PreferencesUtils.putString(context,"user_id",userInfoEntity.getUserId());
        }
    }
    private static void saveWeiBoLoginInfo(UserInfoEntity userInfoEntity) {
        // Weibo logins are stored with login_type "sina", matching the case labels in
        // saveLoginInfo and getLoginInfo, although the file name says weibo.
        PreferencesUtils.PREFERENCE_NAME="prefs_history_weibo_login";
        Context context= BaseApplication.getInstance().getApplicationContext();
        if(userInfoEntity !=null) {
            PreferencesUtils.putString(context,"access_token",userInfoEntity.getLoginToken());
            PreferencesUtils.putString(context,"avatar",userInfoEntity.getAvatar());
            PreferencesUtils.putString(context,"nickname",userInfoEntity.getNickname());
            PreferencesUtils.putString(context,"token",userInfoEntity.getToken());
            PreferencesUtils.putString(context,"login_type","sina");//登陆类型
            Calendar c=Calendar.getInstance();
            long login_time=c.getTimeInMillis();
            PreferencesUtils.putLong(context,"login_time",login_time);//保存当前登陆时间
            PreferencesUtils.putString(context,"user_id",userInfoEntity.getUserId());
        }
    }
    private static void savePhoneLoginInfo(UserInfoEntity userInfoEntity) {
        PreferencesUtils.PREFERENCE_NAME="prefs_history_phone_login";
        Context context= BaseApplication.getInstance().getApplicationContext();
        if(userInfoEntity !=null) {
            PreferencesUtils.putString(context,"access_token",userInfoEntity.getLoginToken());
            PreferencesUtils.putString(context,"avatar",userInfoEntity.getAvatar());
            PreferencesUtils.putString(context,"nickname",userInfoEntity.getNickname());
            PreferencesUtils.putString(context,"token",userInfoEntity.getToken());
            PreferencesUtils.putString(context,"login_type","phone");//登陆类型
            // Only phone records write this key, and getPhoneLoginInfo is the only reader that
            // copies it back.
            PreferencesUtils.putString(context,"phone",userInfoEntity.getPhone());//保存电话号码
            Calendar c=Calendar.getInstance();
            long login_time=c.getTimeInMillis();
            PreferencesUtils.putLong(context,"login_time",login_time);//保存当前登陆时间
            PreferencesUtils.putString(context,"user_id",userInfoEntity.getUserId());
        }
    }

    /**
     * 根据不同的登录方式，获取相应的登录信息
     */
    public static LoginInfoEntity getLoginInfo(String loginType) {
        // Stays null for any login type other than the four cases, so callers must check it; a
        // null loginType throws NullPointerException at the switch.
        LoginInfoEntity loginInfo = null;
        switch (loginType) {
            case "weixin":
                loginInfo = getWeiXinLoginInfo();
                break;
            case "sina":
                loginInfo = getWeiBoLoginInfo();
                break;
            case "qq":
                loginInfo = getQQLoginInfo();
                break;
            // This case has no break and runs into default, which only breaks, so the result is
            // the same as with a break.
            case "phone":
                loginInfo = getPhoneLoginInfo();
            default:
                break;
        }
        return loginInfo;
    }

    private static LoginInfoEntity getWeiXinLoginInfo() {
        // A new entity is built on each call, so getLoginInfo never returns null for the four
        // known types even when nothing was saved. Fields whose keys were never written get
        // whatever PreferencesUtils returns for a missing key.
        LoginInfoEntity entity = new LoginInfoEntity();
        // Must be assigned before the reads below so that they read the weixin file and not the
        // file selected by the last caller.
        PreferencesUtils.PREFERENCE_NAME="prefs_history_weixin_login";
        Context context=BaseApplication.getInstance().getApplicationContext();
        entity.setNickname(PreferencesUtils.getString(context,"nickname"));
        entity.setAvatar(PreferencesUtils.getString(context,"avatar"));
        entity.setToken(PreferencesUtils.getString(context,"token"));
        entity.setAccess_token(PreferencesUtils.getString(context,"access_token"));
        entity.setLogin_time(PreferencesUtils.getLong(context,"login_time"));
        entity.setLogin_type(PreferencesUtils.getString(context,"login_type"));
        entity.setUserId(PreferencesUtils.getString(context,"user_id"));
        return entity;
    }

    private static LoginInfoEntity getWeiBoLoginInfo() {
        LoginInfoEntity entity = new LoginInfoEntity();
        // Reads the file written by saveWeiBoLoginInfo; its stored login_type is "sina".
        PreferencesUtils.PREFERENCE_NAME="prefs_history_weibo_login";
        Context context=BaseApplication.getInstance().getApplicationContext();
        entity.setNickname(PreferencesUtils.getString(context,"nickname"));
        entity.setAvatar(PreferencesUtils.getString(context,"avatar"));
        entity.setToken(PreferencesUtils.getString(context,"token"));
        entity.setAccess_token(PreferencesUtils.getString(context,"access_token"));
        entity.setLogin_time(PreferencesUtils.getLong(context,"login_time"));
        entity.setLogin_type(PreferencesUtils.getString(context,"login_type"));
        entity.setUserId(PreferencesUtils.getString(context,"user_id"));
        return entity;
    }

    private static LoginInfoEntity getQQLoginInfo() {
        LoginInfoEntity entity = new LoginInfoEntity();
        // Reads the qq file written by saveQQLoginInfo, with the same keys as the other readers.
        PreferencesUtils.PREFERENCE_NAME="prefs_history_qq_login";
        Context context=BaseApplication.getInstance().getApplicationContext();
        entity.setNickname(PreferencesUtils.getString(context,"nickname"));
        entity.setAvatar(PreferencesUtils.getString(context,"avatar"));
        entity.setToken(PreferencesUtils.getString(context,"token"));
        entity.setAccess_token(PreferencesUtils.getString(context,"access_token"));
        entity.setLogin_time(PreferencesUtils.getLong(context,"login_time"));
        entity.setLogin_type(PreferencesUtils.getString(context,"login_type"));
        entity.setUserId(PreferencesUtils.getString(context,"user_id"));
        return entity;
    }

    private static LoginInfoEntity getPhoneLoginInfo() {
        LoginInfoEntity entity = new LoginInfoEntity();
        // Reads the phone file; unlike the other readers, it also restores the phone number.
        PreferencesUtils.PREFERENCE_NAME="prefs_history_phone_login";
        Context context=BaseApplication.getInstance().getApplicationContext();
        entity.setNickname(PreferencesUtils.getString(context,"nickname"));
        entity.setAvatar(PreferencesUtils.getString(context,"avatar"));
        entity.setToken(PreferencesUtils.getString(context,"token"));
        entity.setAccess_token(PreferencesUtils.getString(context,"access_token"));
        entity.setLogin_time(PreferencesUtils.getLong(context,"login_time"));
        entity.setLogin_type(PreferencesUtils.getString(context,"login_type"));
        entity.setPhone(PreferencesUtils.getString(context,"phone"));
        entity.setUserId(PreferencesUtils.getString(context,"user_id"));
        return entity;
    }



    /**
     * Shows the history dialog when any of the four saved records has a login type, and the
     * new-login dialog otherwise.
     */
    public static void showWhichLoginDialog(Activity activity) {
        //首先获取所有可能的登陆信息
        LoginInfoEntity qqinfo = HistoryLoginUtil.getLoginInfo("qq");
        LoginInfoEntity weixin = HistoryLoginUtil.getLoginInfo("weixin");
        LoginInfoEntity weibo = HistoryLoginUtil.getLoginInfo("sina");
        LoginInfoEntity phone=HistoryLoginUtil.getLoginInfo("phone");
        // hasHistory only goes from false to true, so the four checks act as an OR; for example, a
        // qq record alone is enough. Every writer stores login_type, so a non-null value is taken
        // to mean that the type was saved before.
        boolean hasHistory=false;
        if(qqinfo.getLogin_type()!=null){
            hasHistory=true;
        }
        if(weixin.getLogin_type()!=null){
            hasHistory=true;
        }
        if(weibo.getLogin_type()!=null){
            hasHistory=true;
        }
        if(phone.getLogin_type()!=null){
            hasHistory=true;
        }
        // Both dialogs are shown on the given activity; which login the user then chooses is
        // handled inside DialogUtil.
        if(hasHistory){
            DialogUtil.showLoginHistoryDialog(activity);
        }else{
            //弹出新登陆的对话框
            DialogUtil.showLoginDialog(activity);
        }
    }
}
