/*
 * Runs a third-party login through the social SDK and the app's server, then sets up the chat
 * session. A caller picks the activity and mode with with(...) and then calls loginBy. The auth
 * listener hands the platform's answer to snsQQ, snsWX or snsSina, which post the access token and
 * id to the server. On success they store the user, connect to RongIM (reusing a saved token or
 * fetching one through getRongUserToken) and send a welcome request once per user id. All state is
 * static and shared, so with(...) must run before loginBy, and a later with(...) replaces the
 * activity and mode of any login still in flight.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.base.ActivityStack;
import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;
import com.prinetix.BiaoQingShuoShuo.entity.request.ThirdLoginEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ReNameActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.main.MainActivity;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

public class ThirdLoginUtil {

    /**
     * Set in loginBy and read again by the auth listener when it retries after an empty token.
     */
    private static UMShareAPI shareAPI;
    /**
     * When true, no progress dialog is dismissed, and the flow ends by opening MainActivity and
     * finishing the current activity on success and on most server errors.
     */
    private static boolean isAutoLogin = false;
    /**
     * Reset to false at each loginBy and set once on the first empty access token, so the platform
     * info is fetched at most twice per login.
     */
    private static boolean authRetried = false;

    private ThirdLoginUtil() {
    }

    private static ProgressDialog mDialog;
    private static Activity activity;

    /**
     * Manual login: clears auto-login and builds a fresh progress dialog on act, which loginBy
     * shows and the callbacks dismiss.
     */
    public static ThirdLoginUtil with(Activity act) {
        isAutoLogin = false;
        ThirdLoginUtil util = new ThirdLoginUtil();
        activity = act;
        mDialog = new ProgressDialog(act);
        return util;
    }


    /**
     * Leaves mDialog as it was, so with(act, false) keeps whatever dialog an earlier with(act)
     * created, or null.
     */
    public static ThirdLoginUtil with(Activity act, boolean autoLogin) {
        ThirdLoginUtil util = new ThirdLoginUtil();
        activity = act;
        isAutoLogin = autoLogin;
        return util;
    }

    /**
     * Every callback is empty, so nothing waits for the deletion; getPlatformInfo is issued right
     * after deleteOauth.
     */
    private static UMAuthListener umDeleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };


    /**
     * An empty access token makes it delete the authorization and fetch again once with this same
     * listener; a second empty token ends the flow as an error.
     */
    private static UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Logger.d("UMAuthListener_onComplete");
            String name = data.get("name");
            String accessToken = data.get("accessToken");
            // First empty token: authRetried is false, so the else-if branch clears the
            // authorization and fetches again. Second empty token: authRetried is now true, so the
            // flow ends through onError.
            if (TextUtils.isEmpty(accessToken) && authRetried) {
                onError(platform, action, null);
            } else if (TextUtils.isEmpty(accessToken)) {
                authRetried = true;
                // Passes umAuthListener again, so the retried answer comes back into this same
                // onComplete.
                shareAPI.deleteOauth(activity, platform, umDeleteAuthListener);
                shareAPI.getPlatformInfo(activity, platform, umAuthListener);
            } else {
                // Each platform puts its id under a different key: "uid" for QQ and SINA, "openid"
                // for WEIXIN. Any other platform matches no case and sends no request.
                switch (platform) {
                    case QQ:
                        String uid = data.get("uid");
                        // The push token passed here is only forwarded to the rename screen on
                        // error; the request body reads it again from preferences.
                        ThirdLoginUtil.snsQQ(CommonPrefUtils.getPushDeviceToken(), name, accessToken, uid);
                        Logger.d("Third:QQ,id:" + uid);
                        break;
                    case WEIXIN:
                        String openid = data.get("openid");
                        ThirdLoginUtil.snsWX(CommonPrefUtils.getPushDeviceToken(), name, accessToken, openid);
                        Logger.d("Third:WEIXIN,id:" + openid);
                        break;
                    case SINA:
                        String sinaUid = data.get("uid");
                        ThirdLoginUtil.snsSina(CommonPrefUtils.getPushDeviceToken(), name, accessToken, sinaUid);
                        Logger.d("Third:sinaUid,id:" + sinaUid);
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Also reached directly from onComplete with a null throwable after the second empty
            // token.
            Logger.d("UMAuthListener_onError");
            if (!isAutoLogin) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Logger.d("UMAuthListener_onCancel");
            if (!isAutoLogin) {
                mDialog.dismiss();
            }
        }
    };

    /**
     * Shows the dialog only for manual login when one exists, then clears any cached authorization
     * for the platform before asking for its user info, so onComplete receives a fresh token.
     */
    public void loginBy(SHARE_MEDIA platform) {
        if (!isAutoLogin && mDialog != null) {
            mDialog.show();
        }
        shareAPI = UMShareAPI.get(BaseApplication.getInstance());
        authRetried = false;
        shareAPI.deleteOauth(activity, platform, umDeleteAuthListener);
        shareAPI.getPlatformInfo(activity, platform, umAuthListener);
    }

    /**
     * Builds a JSON body holding the access token, openId and the stored push token, and posts it
     * through the login HttpMethods instance. The callback stores the user, then runs the chat and
     * navigation steps in onCompleted.
     */
    public static void snsQQ(final String pushDeviceToken, final String name, final String accessToken, final String openId) {

        final ThirdLoginEntity loginEntity = new ThirdLoginEntity();

        loginEntity.setAccessToken(accessToken);
        loginEntity.setOpenId(openId);
        loginEntity.setPushToken(CommonPrefUtils.getPushDeviceToken());

        String entity = new Gson().toJson(loginEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), entity);
        HttpMethods.getInstance4Login().snsQQ(new ResponseSubscriber<UserInfoEntity>(new ResponseCallback<UserInfoEntity>() {

            // Keeps the onNext response so onCompleted can read the user id, nickname and avatar.
            private UserInfoEntity entity;

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(final UserInfoEntity userEntity) {
                entity = userEntity;
                // Login type and token are set before parseUserInfo so they are stored along with
                // the rest of the user.
                userEntity.setLoginType("qq");
                userEntity.setLoginToken(accessToken);
                UserInfoUtil.parseUserInfo(userEntity);
            }

            @Override
            public void onError(final String code) {
                // On code "2004" the rename screen is opened with every value of this login plus
                // the platform tag, and the dialog is dismissed whatever the mode.
                if (code.equals("2004")) {
                    Intent intent = new Intent(activity, ReNameActivity.class);
                    intent.putExtra("pushDeviceToken", pushDeviceToken);
                    intent.putExtra("name", name);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("openId", openId);
                    intent.putExtra("platform", "QQ");
                    activity.startActivity(intent);
                    mDialog.dismiss();
                } else {
                    // On any other code, manual login just closes the dialog, while auto-login
                    // still moves on to MainActivity.
                    if (!isAutoLogin) {
                        mDialog.dismiss();
                    } else {
                        PageSwitchUtil.start(activity, MainActivity.class);
                        PageSwitchUtil.finish(activity);
                    }
                }
            }

            @Override
            public void onCompleted() {
                // A saved RongIM token is reused directly; without one, getRongUserToken fetches
                // it, saves it and then connects.
                if (!TextUtils.isEmpty(CommonPrefUtils.getRongImToken())) {
                    connect(CommonPrefUtils.getRongImToken(), entity.getNickname(), entity.getAvatar());
                } else {
                    getRongUserToken(entity.getUserId(), entity.getNickname(), entity.getAvatar());
                }
                // The saved state is a list of user ids, each prefixed by a dash. Example: with
                // "-12-34" stored, "-12-34-" contains "-34-", so user 34 gets no welcome, while
                // user 56 is not found, triggers welcomeMsg and saves "-12-34-56".
                if (!(CommonPrefUtils.getRongImFirstSendState() + "-").contains("-" + entity.getUserId() + "-")) {
                    welcomeMsg();
                    CommonPrefUtils.saveRongImFirstSendState(CommonPrefUtils.getRongImFirstSendState() + "-" + entity.getUserId());
                }
                EventPoster.postSelectionState(true);
                EventPoster.postEnabled(true);
                // Auto-login goes straight to MainActivity. Manual login closes the dialog and,
                // for a new user, shows the recommend dialog on whichever activity is on top of
                // the stack.
                if (isAutoLogin) {
                    PageSwitchUtil.start(activity, MainActivity.class);
                    PageSwitchUtil.finish(activity);
                } else {
                    mDialog.dismiss();
                    if (entity.isIsNewUser()) {
                        DialogUtil.showRecommendUserDialog(ActivityStack.getInstance().getTopActivity());
                    }
                }
            }

        }, activity, false), body);

    }

    /**
     * Same flow as snsQQ, with login type "sina" and platform tag "Sina" for the rename screen.
     */
    public static void snsSina(final String pushDeviceToken, final String name, final String accessToken, final String openId) {

        final ThirdLoginEntity loginEntity = new ThirdLoginEntity();

        loginEntity.setAccessToken(accessToken);
        loginEntity.setOpenId(openId);
        loginEntity.setPushToken(CommonPrefUtils.getPushDeviceToken());

        String entity = new Gson().toJson(loginEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), entity);
        HttpMethods.getInstance4Login().snsSina(new ResponseSubscriber<UserInfoEntity>(new ResponseCallback<UserInfoEntity>() {

            private UserInfoEntity entity;

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(final UserInfoEntity userEntity) {
                entity = userEntity;
                userEntity.setLoginType("sina");
                userEntity.setLoginToken(accessToken);
                UserInfoUtil.parseUserInfo(userEntity);
            }

            @Override
            public void onError(final String code) {
                if (code.equals("2004")) {
                    Intent intent = new Intent(activity, ReNameActivity.class);
                    intent.putExtra("pushDeviceToken", pushDeviceToken);
                    intent.putExtra("name", name);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("openId", openId);
                    intent.putExtra("platform", "Sina");
                    activity.startActivity(intent);
                    mDialog.dismiss();
                } else {
                    if (!isAutoLogin) {
                        mDialog.dismiss();
                    } else {
                        PageSwitchUtil.start(activity, MainActivity.class);
                        PageSwitchUtil.finish(activity);
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (!TextUtils.isEmpty(CommonPrefUtils.getRongImToken())) {
                    connect(CommonPrefUtils.getRongImToken(), entity.getNickname(), entity.getAvatar());
                } else {
                    getRongUserToken(entity.getUserId(), entity.getNickname(), entity.getAvatar());
                }
                if (!(CommonPrefUtils.getRongImFirstSendState() + "-").contains("-" + entity.getUserId() + "-")) {
                    welcomeMsg();
                    CommonPrefUtils.saveRongImFirstSendState(CommonPrefUtils.getRongImFirstSendState() + "-" + entity.getUserId());
                }
                EventPoster.postSelectionState(true);
                EventPoster.postEnabled(true);
                if (isAutoLogin) {
                    PageSwitchUtil.start(activity, MainActivity.class);
                    PageSwitchUtil.finish(activity);
                } else {
                    mDialog.dismiss();
                    if (entity.isIsNewUser()) {
                        DialogUtil.showRecommendUserDialog(ActivityStack.getInstance().getTopActivity());
                    }
                }

            }

        }, activity, false), body);

    }

    /**
     * Same flow as snsQQ, with login type "weixin" and tag "WX". The selection and enabled events
     * are posted only on manual login.
     */
    public static void snsWX(final String pushDeviceToken, final String name, final String accessToken, final String openId) {

        final ThirdLoginEntity loginEntity = new ThirdLoginEntity();

        loginEntity.setAccessToken(accessToken);
        loginEntity.setOpenId(openId);
        loginEntity.setPushToken(CommonPrefUtils.getPushDeviceToken());

        String entity = new Gson().toJson(loginEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), entity);
        HttpMethods.getInstance4Login().snsWX(new ResponseSubscriber<UserInfoEntity>(new ResponseCallback<UserInfoEntity>() {
            private UserInfoEntity entity;

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(final UserInfoEntity userEntity) {
                entity = userEntity;
                userEntity.setLoginType("weixin");
                userEntity.setLoginToken(accessToken);
                UserInfoUtil.parseUserInfo(userEntity);
            }

            @Override
            public void onError(final String code) {
                if (code.equals("2004")) {
                    Intent intent = new Intent(activity, ReNameActivity.class);
                    intent.putExtra("pushDeviceToken", pushDeviceToken);
                    intent.putExtra("name", name);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("openId", openId);
                    intent.putExtra("platform", "WX");
                    activity.startActivity(intent);
                    mDialog.dismiss();
                } else {
                    if (!isAutoLogin) {
                        mDialog.dismiss();
                    } else {
                        PageSwitchUtil.start(activity, MainActivity.class);
                        PageSwitchUtil.finish(activity);
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (!TextUtils.isEmpty(CommonPrefUtils.getRongImToken())) {
                    connect(CommonPrefUtils.getRongImToken(), entity.getNickname(), entity.getAvatar());
                } else {
                    getRongUserToken(entity.getUserId(), entity.getNickname(), entity.getAvatar());
                }
                if (!(CommonPrefUtils.getRongImFirstSendState() + "-").contains("-" + entity.getUserId() + "-")) {
                    welcomeMsg();
                    CommonPrefUtils.saveRongImFirstSendState(CommonPrefUtils.getRongImFirstSendState() + "-" + entity.getUserId());
                }
                if (isAutoLogin) {
                    PageSwitchUtil.start(activity, MainActivity.class);
                    PageSwitchUtil.finish(activity);
                } else {
                    EventPoster.postSelectionState(true);
                    EventPoster.postEnabled(true);
                    mDialog.dismiss();
                    if (entity.isIsNewUser()) {
                        DialogUtil.showRecommendUserDialog(ActivityStack.getInstance().getTopActivity());
                    }
                }

            }

        }, activity, false), body);
    }

    /**
     * The token is stored before connecting, so later logins take the connect path. The provider
     * answers only for this user's id. Errors are ignored.
     */
    public static void getRongUserToken(final String userId, final String name, final String avatar) {
        // The request sends the fixed client tag "Android" with the user id, name and avatar, and
        // gets back the RongIM token as a string.
        HttpMethods.getInstance().getRongUserToken(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String response) {
                CommonPrefUtils.saveRongImToken(response);
                connect(response, name, avatar);
                //设置用户信息提供者
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String requestedId) {
                        // The provider answers only for this user's id; any other id gets null.
                        if (requestedId == null || !requestedId.equals(userId)) {
                            return null;
                        }
                        Uri uri = Uri.parse(avatar);
                        return new UserInfo(userId, name, uri);
                    }
                }, true);
                // Refreshes the cache right away so this user's name and avatar show without
                // waiting for the provider to be asked.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, Uri.parse(avatar)));
            }

            @Override
            public void onError(String code) {
            }

            @Override
            public void onCompleted() {
            }
        }, activity, false), "Android", userId, name, avatar);
    }

    /**
     * Caps the token refetches triggered by incorrect-token callbacks. It is only decremented
     * here, so at most 10 refetches happen for the life of the class.
     */
    private static int requestCount = 10;

    public static void connect(final String token, final String name, final String avatar) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // Refetches a token only when the stored user has an id, a nickname and an avatar.
                // The counter drops either way, and each refetch saves the new token and calls
                // connect again, so the loop stops after 10 incorrect tokens.
                if (requestCount > 0) {
                    if (UserInfoUtil.getUserInfo().getUserId() != null
                            && UserInfoUtil.getUserInfo().getNickname() != null
                            && UserInfoUtil.getUserInfo().getAvatar() != null) {
                        getRongUserToken(UserInfoUtil.getUserInfo().getUserId(), UserInfoUtil.getUserInfo().getNickname(), UserInfoUtil.getUserInfo().getAvatar());
                    }
                    requestCount--;
                }
            }

            @Override
            public void onSuccess(final String userId) {
                // Enables the message icons and caches the connected id with the name and avatar
                // that were passed in.
                RongIM.getInstance().enableNewComingMessageIcon(true);
                RongIM.getInstance().enableUnreadMessageIcon(true);
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, Uri.parse(avatar)));
            }

            @Override
            public void onError(final RongIMClient.ErrorCode errorCode) {
            }

        });
    }

    /**
     * Fire-and-forget request: every callback is empty, so its result and any error are ignored.
     */
    private static void welcomeMsg() {
        HttpMethods.getInstance().welcomeMsg(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(String response) {
            }

            @Override
            public void onError(String code) {
            }

            @Override
            public void onCompleted() {
            }
        }, activity, false));
    }
}
