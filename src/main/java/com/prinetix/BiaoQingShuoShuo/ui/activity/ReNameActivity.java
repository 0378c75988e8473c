/*
 * Lets a user who signed in through a third-party platform choose a nickname before the account
 * login finishes. The launching intent supplies the platform, its access token and open id; the
 * input field gates the next-step button, and a tap validates the text, asks the server to check
 * the nickname, and on success posts a platform-specific login. When that login completes, the
 * returned user is stored, the RongIM chat connection is opened with a saved or freshly fetched
 * token, a welcome message is requested once per user id, and the screen finishes.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.ActivityStack;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.BaseBeanEntity;
import com.prinetix.BiaoQingShuoShuo.entity.request.ThirdLoginEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UpdateRongIMUserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class ReNameActivity extends BaseActivity {


    /**
     * Fields filled by the generated binder; they are null before binding and after unbind, so
     * they are only usable between those points.
     */
    @Bind(R.id.title_layout)
    TitleBarLayout mTitleLayout;
    @Bind(R.id.tv_rename_title)
    TextView mTvRenameTitle;
    @Bind(R.id.tv_rename_tip)
    TextView mTvRenameTip;
    @Bind(R.id.iv_rename_tel)
    ImageView mIvRenameTel;
    @Bind(R.id.et_rename_tel)
    EditText mEtRenameTel;
    @Bind(R.id.iv_rename_tel_clear)
    ImageView mIvRenameTelClear;
    @Bind(R.id.rl_rename_tel_clear)
    RelativeLayout mRlRenameTelClear;
    @Bind(R.id.rl_rename_tel)
    RelativeLayout mRlRenameTel;
    @Bind(R.id.iv_rename_next_step)
    ImageView mIvRenameNextStep;

    /**
     * Copied from the launching intent in initWindow and read later by submitNickname, so each
     * stays null if its extra was absent; the login methods take pushDeviceToken as an argument
     * but fill the request's push token from CommonPrefUtils instead.
     */
    private String pushDeviceToken;
    private String name;
    private String accessToken;
    private String openId;
    private String platform;
    // token 失效时重新获取的剩余次数
    private int retryCount = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rename;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Draws under a transparent status bar and adjusts the title bar for it; dark status icons
        // are requested only from KitKat on, and there only on MIUI 6+, Flyme 4+ or Android M and
        // later.
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, mTitleLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (SystemBarHelper.isMIUI6Later() || SystemBarHelper.isFlyme4Later() || Build
                    .VERSION.SDK_INT >= Build.VERSION_CODES.M)
                SystemBarHelper.setStatusBarDarkMode(this);
        }

        // Starts disabled with the dimmed drawable because the field is empty; the text watcher is
        // the only place that enables it.
        mIvRenameNextStep.setBackground(getResources().getDrawable(R.mipmap.wanchengzhihui_rename));
        mIvRenameNextStep.setEnabled(false);
        setListeners();
        initWindow();
    }

    private void initWindow() {
        Intent intent = getIntent();
        pushDeviceToken = intent.getStringExtra("pushDeviceToken");
        name = intent.getStringExtra("name");
        accessToken = intent.getStringExtra("accessToken");
        openId = intent.getStringExtra("openId");
        platform = intent.getStringExtra("platform");
        // Delays opening the keyboard on the nickname field by 300 ms with a one-shot Timer that
        // cancels itself after its single run; the task runs on the Timer's own thread, not the UI
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SoftInputUtil.showSoftInput(ReNameActivity.this, mEtRenameTel);
                timer.cancel();
            }
        }, 300);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity leaves the foreground, pairing with the delayed
        // show in initWindow.
        SoftInputUtil.hideSoftInput(this, mEtRenameTel);
        super.onPause();
    }

    private void setListeners() {
        mTitleLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the title bar closes the keyboard for the whole window and removes this
                // activity through the shared ActivityStack.
                InputMethodManager imm = (InputMethodManager) ReNameActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                ActivityStack.getInstance().finishActivity(ReNameActivity.this);
            }
        });
        mEtRenameTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With "a" typed, length 1 shows the clear area and enables the next-step button
                // with the selector drawable; deleting back to length 0 hides the clear area and
                // restores the dimmed, disabled state.
                if (s.length() == 0) {
                    mRlRenameTelClear.setVisibility(View.GONE);
                } else {
                    mRlRenameTelClear.setVisibility(View.VISIBLE);
                }
                if (s.length() != 0 && mEtRenameTel.getText().length() != 0) {
                    mIvRenameNextStep.setBackground(ReNameActivity.this.getResources().getDrawable(R.drawable.selector_rename_complete));
                    mIvRenameNextStep.setEnabled(true);
                } else {
                    mIvRenameNextStep.setBackground(ReNameActivity.this.getResources().getDrawable(R.mipmap.wanchengzhihui_rename));
                    mIvRenameNextStep.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtRenameTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the clear area; regaining focus shows it only if the
                // field still holds text, matching what the text watcher would show.
                if (!hasFocus) {
                    mRlRenameTelClear.setVisibility(View.GONE);
                } else {
                    if (mEtRenameTel.getText().length() != 0) {
                        mRlRenameTelClear.setVisibility(View.VISIBLE);
                    } else {
                        mRlRenameTelClear.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether the nickname is acceptable; only a response code equal to
     * ApiRequestCode.SUCCESS moves on to login, any other code shows the server's message, and
     * request errors reach only the empty onError.
     */
    private void submitNickname(final String nickname) {
        HttpMethods.getInstance().checkNickname(new ResponseSubscriber<>(new ResponseCallback<BaseBeanEntity>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(BaseBeanEntity entity) {
                handleCheck(entity);
            }

            public void handleCheck(BaseBeanEntity entity) {
                if (entity.getCode() == Integer.valueOf(ApiRequestCode.SUCCESS).intValue()) {
                    // Dispatches on the platform string from the intent, exactly "QQ", "Sina" or
                    // "WX"; any other value does nothing, and a null platform makes the string
                    // switch throw a NullPointerException.
                    switch (platform) {
                        case "QQ":
                            loginByQQ(pushDeviceToken, nickname, accessToken, openId);
                            break;
                        case "Sina":
                            loginBySina(pushDeviceToken, nickname, accessToken, openId);
                            break;
                        case "WX":
                            loginByWeChat(pushDeviceToken, nickname, accessToken, openId);
                            break;
                    }
                } else {
                    ToastUtil.show(entity.getMsg());
                }

            }
        }, this, false), nickname);

    }

    @OnClick({R.id.rl_rename_tel_clear, R.id.iv_rename_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_rename_tel_clear:
                // Emptying the text fires the watcher, which then hides the clear area and
                // disables the next-step button.
                mEtRenameTel.setText("");
                break;
            case R.id.iv_rename_next_step:
                final String nickname = mEtRenameTel.getText().toString();
                // Rejects an empty nickname and one containing a space character before any
                // request is sent; other whitespace is not checked, so "a b" is refused while "ab"
                // goes on to submitNickname.
                if (nickname.equals("") || nickname == null) {
                    ToastUtil.show("昵称不能为空哦~");
                    return;
                }
                if (nickname.contains(" ")) {
                    ToastUtil.show("昵称不能包含空格哦~");
                    return;
                }

                submitNickname(nickname);


                break;
        }
    }

    /**
     * Builds a JSON body from the access token, chosen nickname, open id and stored push token,
     * then posts it to the QQ login endpoint. onNext stores the returned user tagged with login
     * type "qq" and the access token; onCompleted then runs the after-login steps. loginBySina and
     * loginByWeChat follow the same path with their own endpoint and login type.
     */
    public void loginByQQ(String pushToken, final String name, String accessToken, String openId) {
        ThirdLoginEntity loginEntity = new ThirdLoginEntity();
        loginEntity.setAccessToken(accessToken);
        loginEntity.setName(name);
        loginEntity.setOpenId(openId);
        loginEntity.setPushToken(CommonPrefUtils.getPushDeviceToken());
        Gson gson = new Gson();
        String strEntity = gson.toJson(loginEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        HttpMethods.getInstance4Login().snsQQ(new ResponseSubscriber<>(new ResponseCallback<UserInfoEntity>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onStart() {
            }

            // Set in handleLogin and read in onCompleted, so onCompleted relies on onNext having
            // delivered a user first.
            private UserInfoEntity loginUser;

            @Override
            public void onCompleted() {
                // 连接融云 及其 之后的相关操作
                // 如果本地有自己的token的话则直接登录
                if (!android.text.TextUtils.isEmpty(CommonPrefUtils.getRongImToken())) {
                    // A stored RongIM token is reused directly; with none, fetchRongToken gets
                    // one, saves it and then connects.
                    connectRongIm(CommonPrefUtils.getRongImToken(), loginUser.getNickname(), loginUser.getAvatar());
                } else {
                    fetchRongToken(loginUser.getUserId(), loginUser.getNickname(), loginUser.getAvatar());
                }
                // The first-send state is a string of user ids, each preceded by "-". Appending
                // "-" forces a whole-id match: with state "-12-34", user 34 finds "-34-" in
                // "-12-34-" and is skipped, while user 3 does not, so the welcome request is sent
                // and the state becomes "-12-34-3".
                if (!(CommonPrefUtils.getRongImFirstSendState() + "-").contains("-" + loginUser.getUserId() + "-")) {
                    sendWelcomeMessage();
                    CommonPrefUtils.saveRongImFirstSendState(CommonPrefUtils.getRongImFirstSendState() + "-" + loginUser.getUserId());
                }

                EventPoster.postSelectionState(true);
                EventPoster.postEnabled(true);
                // Once this activity leaves the stack, getTopActivity returns the screen beneath
                // it, which then hosts the recommend-user dialog for new users.
                ActivityStack.getInstance().finishActivity(ReNameActivity.this);
                if (loginUser.isIsNewUser()) {
                    // 是新用户则弹出推荐用户的Dialog
                    DialogUtil.showRecommendUserDialog(ActivityStack.getInstance().getTopActivity());
                }
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                handleLogin(userInfoEntity);
            }

            public void handleLogin(UserInfoEntity userInfoEntity) {
                loginUser = userInfoEntity;
                userInfoEntity.setLoginType("qq");
                userInfoEntity.setLoginToken(accessToken);
                UserInfoUtil.parseUserInfo(userInfoEntity);
            }

        }, this, false), body);
    }

    /**
     * Same flow as loginByQQ, posted to the Sina endpoint and tagging the user with login type
     * "sina".
     */
    public void loginBySina(String pushToken, final String name, String accessToken, String openId) {
        ThirdLoginEntity loginEntity = new ThirdLoginEntity();
        loginEntity.setAccessToken(accessToken);
        loginEntity.setName(name);
        loginEntity.setOpenId(openId);
        loginEntity.setPushToken(CommonPrefUtils.getPushDeviceToken());
        Gson gson = new Gson();
        String strEntity = gson.toJson(loginEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                strEntity);
        HttpMethods.getInstance4Login().snsSina(new ResponseSubscriber<>(new ResponseCallback<UserInfoEntity>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onStart() {
            }

            private UserInfoEntity loginUser;

            @Override
            public void onCompleted() {
                // 连接融云 及其 之后的相关操作
                // 如果本地有自己的token的话则直接登录
                if (!android.text.TextUtils.isEmpty(CommonPrefUtils.getRongImToken())) {
                    connectRongIm(CommonPrefUtils.getRongImToken(), loginUser.getNickname(), loginUser.getAvatar());
                } else {
                    fetchRongToken(loginUser.getUserId(), loginUser.getNickname(), loginUser.getAvatar());
                }
                // Same whole-id check as in loginByQQ, with the same "-"-delimited state string.
                if (!(CommonPrefUtils.getRongImFirstSendState() + "-").contains("-" + loginUser.getUserId() + "-")) {
                    sendWelcomeMessage();
                    CommonPrefUtils.saveRongImFirstSendState(CommonPrefUtils.getRongImFirstSendState() + "-" + loginUser.getUserId());
                }

                EventPoster.postSelectionState(true);
                EventPoster.postEnabled(true);
                ActivityStack.getInstance().finishActivity(ReNameActivity.this);
                if (loginUser.isIsNewUser()) {
                    // 是新用户则弹出推荐用户的Dialog
                    DialogUtil.showRecommendUserDialog(ActivityStack.getInstance().getTopActivity());
                }
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                handleLogin(userInfoEntity);
            }

            public void handleLogin(UserInfoEntity userInfoEntity) {
                loginUser = userInfoEntity;
                userInfoEntity.setLoginType("sina");
                userInfoEntity.setLoginToken(accessToken);
                UserInfoUtil.parseUserInfo(userInfoEntity);
            }

        }, this, false), body);
    }

    /**
     * Same flow as loginByQQ against the snsWX endpoint, tagging the user with login type
     * "weixin"; the platform value that selects it is "WX".
     */
    public void loginByWeChat(String pushToken, final String name, String accessToken, String openId) {
        ThirdLoginEntity loginEntity = new ThirdLoginEntity();
        loginEntity.setAccessToken(accessToken);
        loginEntity.setName(name);
        loginEntity.setOpenId(openId);
        loginEntity.setPushToken(CommonPrefUtils.getPushDeviceToken());
        Gson gson = new Gson();
        String strEntity = gson.toJson(loginEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        HttpMethods.getInstance4Login().snsWX(new ResponseSubscriber<>(new ResponseCallback<UserInfoEntity>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onStart() {
            }

            private UserInfoEntity loginUser;

            @Override
            public void onCompleted() {
                // 连接融云 及其 之后的相关操作
                // 如果本地有自己的token的话则直接登录
                if (!android.text.TextUtils.isEmpty(CommonPrefUtils.getRongImToken())) {
                    connectRongIm(CommonPrefUtils.getRongImToken(), loginUser.getNickname(), loginUser.getAvatar());
                } else {
                    fetchRongToken(loginUser.getUserId(), loginUser.getNickname(), loginUser.getAvatar());
                }
                if (!(CommonPrefUtils.getRongImFirstSendState() + "-").contains("-" + loginUser.getUserId() + "-")) {
                    sendWelcomeMessage();
                    CommonPrefUtils.saveRongImFirstSendState(CommonPrefUtils.getRongImFirstSendState() + "-" + loginUser.getUserId());
                }

                EventPoster.postSelectionState(true);
                EventPoster.postEnabled(true);
                ActivityStack.getInstance().finishActivity(ReNameActivity.this);
                if (loginUser.isIsNewUser()) {
                    // 是新用户则弹出推荐用户的Dialog
                    DialogUtil.showRecommendUserDialog(ActivityStack.getInstance().getTopActivity());
                }
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                handleLogin(userInfoEntity);
            }

            public void handleLogin(UserInfoEntity userInfoEntity) {
                loginUser = userInfoEntity;
                userInfoEntity.setLoginType("weixin");
                userInfoEntity.setLoginToken(accessToken);
                UserInfoUtil.parseUserInfo(userInfoEntity);
            }
        }, this, false), body);
    }

    /**
     * Requests a RongIM token for the user with the platform field "Android"; on a response it
     * saves the token to preferences, connects with it, and pushes the avatar and nickname to the
     * chat user info. Errors reach only the empty onError, so without a response nothing connects.
     */
    public void fetchRongToken(final String userId, final String nickname, final String avatar) {
        HttpMethods.getInstance().getRongUserToken(new ResponseSubscriber<>(new ResponseCallback<String>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String response) {
                handleToken(response);
            }

            public void handleToken(String token) {
                CommonPrefUtils.saveRongImToken(token);
                connectRongIm(token, nickname, avatar);
                UpdateRongIMUserInfoUtil.updateRongIMUserInfoUtil(avatar, userId, nickname);
            }
        }, this, false), "Android", userId, nickname, avatar);
    }

    /**
     * Connects with the token. Nickname and avatar only feed the local user-info cache after
     * success.
     */
    public void connectRongIm(String token, final String nickname, final String avatar) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // When the chat server rejects the token, a new one is fetched using the stored
                // user's id, nickname and avatar, and that fetch calls connectRongIm again.
                // retryCount starts at 10 and drops on each rejection even when a field is null
                // and no fetch happens, so at most ten rejections lead to a re-fetch in this
                // activity.
                if (retryCount > 0) {
                    if (UserInfoUtil.getUserInfo().getUserId() != null && UserInfoUtil.getUserInfo().getNickname() != null && UserInfoUtil.getUserInfo().getAvatar() != null) {

                        fetchRongToken(UserInfoUtil.getUserInfo().getUserId(), UserInfoUtil.getUserInfo().getNickname(), UserInfoUtil.getUserInfo().getAvatar());
                    }
                    retryCount--;
                }
            }

            @Override
            public void onSuccess(String userId) {
                handleConnected(userId);
            }

            public void handleConnected(String userId) {
                // Turns on the new-message and unread icons, then caches this user's nickname and
                // avatar under the id RongIM returned.
                RongIM.getInstance().enableNewComingMessageIcon(true);
                RongIM.getInstance().enableUnreadMessageIcon(true);
                UserInfo rongUserInfo = new UserInfo(userId, nickname, Uri.parse(avatar));
                RongIM.getInstance().refreshUserInfoCache(rongUserInfo);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Asks the server to send the welcome message; every callback here ignores its result, and the
     * caller records the user id in the first-send state right after starting the request, without
     * waiting for a response.
     */
    private void sendWelcomeMessage() {
        HttpMethods.getInstance()
                .welcomeMsg(new ResponseSubscriber<>(new ResponseCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(String msg) {
                    }

                    @Override
                    public void onNext(String s) {
                        handleWelcome(s);
                    }

                    public void handleWelcome(String s) {
                    }
                }, this, false));
    }
}
