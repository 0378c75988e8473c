/*
 * Login screen for a phone number and password. The login button is enabled only while both fields
 * hold text. A tap validates the phone, posts a JSON body with the MD5-hashed password and push
 * token, and hands the reply to handleLogin through loginCallback. On a success code, handleLogin
 * stores the user and connects to RongIM, fetching a token first if none is cached. It also
 * requests a welcome message once per user id, posts events and finishes the activity. initWindow
 * must create loginCallback before any login tap, and each clear button follows its field's text
 * and focus.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.ActivityStack;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.request.LoginRequestEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoLoginEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UpdateRongIMUserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.MD5;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.title_layout)
    TitleBarLayout mTitleBar;
    @Bind(R.id.tv_login_title)
    TextView mTvLoginTitle;
    @Bind(R.id.iv_login_tel)
    ImageView mIvLoginTel;
    @Bind(R.id.et_login_tel)
    EditText mEtLoginTel;
    @Bind(R.id.iv_login_tel_clear)
    ImageView mIvLoginTelClear;
    @Bind(R.id.rl_login_tel)
    RelativeLayout mRlLoginTel;
    @Bind(R.id.iv_login_pwd)
    ImageView mIvLoginPwd;
    @Bind(R.id.et_login_pwd)
    EditText mEtLoginPwd;
    @Bind(R.id.iv_login_pwd_clear)
    ImageView mIvLoginPwdClear;
    @Bind(R.id.rl_login_pwd)
    RelativeLayout mRlLoginPwd;
    @Bind(R.id.tv_login_forget_pwd)
    TextView mTvLoginForgetPwd;
    @Bind(R.id.rl_login_forget_register)
    RelativeLayout mRlLoginForgetRegister;
    @Bind(R.id.iv_login_login)
    ImageView mIvLoginLogin;
    @Bind(R.id.rl_login_tel_clear)
    RelativeLayout mRlLoginTelClear;
    @Bind(R.id.rl_login_pwd_clear)
    RelativeLayout mRlLoginPwdClear;
    @Bind(R.id.tv_86)
    TextView mTv86;
    @Bind(R.id.iv_login_lrigister)
    ImageView mIvLoginLrigister;
    @Bind(R.id.ll_login_login)
    RelativeLayout mLlLoginLogin;

    /**
     * Created in initWindow and reused by every login request sent from onViewClicked.
     */
    ResponseCallback loginCallback;

    /**
     * Overwritten in initWindow with the "phone" intent extra, which is null when the extra is
     * absent; the empty check there covers both.
     */
    String phoneNumber = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(LoginActivity.this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(LoginActivity.this, mTitleBar);

        // The button starts disabled with the inactive drawable; only the two TextWatchers switch
        // it to the selector and enable it.
        mIvLoginLogin.setBackground(getResources().getDrawable(R.mipmap.dengluzhihui));
        mIvLoginLogin.setEnabled(false);
        // initListeners runs before initWindow, so the prefilled setText there fires the phone
        // TextWatcher and shows the phone clear button.
        initListeners();
        initWindow();

    }

    private void initWindow() {

        phoneNumber = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phoneNumber)) {
            mEtLoginTel.setText(phoneNumber);
            mEtLoginTel.setSelection(phoneNumber.length());
        }

        // The keyboard is requested 300 ms after setup, from the Timer's own thread; cancelling
        // after the single run ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //显示键盘
                SoftInputUtil.showSoftInput(LoginActivity.this, mEtLoginTel);
                timer.cancel();
            }
        }, 300);


        // Login replies arrive here. onError only shows a fixed toast and nothing is retried.
        loginCallback = new ResponseCallback() {
            @Override
            public void onStart() {
                //网络连接前
            }

            @Override
            public void onNext(Object o) {
                // The subscriber is expected to deliver a UserInfoLoginEntity; any other type
                // would make this cast throw.
                handleLogin((UserInfoLoginEntity) o);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show("登录失败");
            }

            @Override
            public void onCompleted() {

            }
        };

    }

    private void initListeners() {
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not stay over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(LoginActivity.this.getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘

                PageSwitchUtil.finish(LoginActivity.this);
            }
        });
        mEtLoginTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear button shows only while the phone field has text.
                if (s.length() == 0) {
                    mRlLoginTelClear.setVisibility(View.GONE);
                } else {
                    mRlLoginTelClear.setVisibility(View.VISIBLE);
                }
                // Both fields must be non-empty to enable login; for example, phone "138" with an
                // empty password keeps the button disabled. The password watcher below applies the
                // same rule from its side.
                if (s.length() != 0 && mEtLoginPwd.getText().length() != 0) {
                    mIvLoginLogin.setBackground(getResources().getDrawable(R.drawable.selector_btn_login));
                    mIvLoginLogin.setEnabled(true);
                } else {
                    mIvLoginLogin.setBackground(getResources().getDrawable(R.mipmap.dengluzhihui));
                    mIvLoginLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 0) {
                    mRlLoginPwdClear.setVisibility(View.GONE);
                } else {
                    mRlLoginPwdClear.setVisibility(View.VISIBLE);
                }
                if (s.length() != 0 && mEtLoginTel.getText().length() != 0) {
                    mIvLoginLogin.setBackground(getResources().getDrawable(R.drawable.selector_btn_login));
                    mIvLoginLogin.setEnabled(true);
                } else {
                    mIvLoginLogin.setBackground(getResources().getDrawable(R.mipmap.dengluzhihui));
                    mIvLoginLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtLoginTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the clear button hides even if text remains, so only the focused
                // field can show one. On gaining focus it reappears only when there is text.
                if (!hasFocus) {
                    mRlLoginTelClear.setVisibility(View.GONE);
                } else {
                    if (mEtLoginTel.getText().length() != 0) {
                        mRlLoginTelClear.setVisibility(View.VISIBLE);
                    } else {
                        mRlLoginTelClear.setVisibility(View.GONE);
                    }
                }
            }
        });
        mEtLoginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mRlLoginPwdClear.setVisibility(View.GONE);
                } else {
                    if (mEtLoginPwd.getText().length() != 0) {
                        mRlLoginPwdClear.setVisibility(View.VISIBLE);
                    } else {
                        mRlLoginPwdClear.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Handles the five clickable views from the binder's listeners, dispatching on the clicked
     * view's id.
     */
    @OnClick({R.id.rl_login_tel_clear, R.id.rl_login_pwd_clear, R.id.iv_login_login, R.id.iv_login_lrigister, R.id.tv_login_forget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_login_tel_clear:
                // Setting empty text fires the TextWatcher, which hides this clear button and
                // disables login.
                mEtLoginTel.setText("");
                break;
            case R.id.rl_login_pwd_clear:
                mEtLoginPwd.setText("");
                break;
            case R.id.iv_login_login:
                String phone = mEtLoginTel.getText().toString();
                String pwd = mEtLoginPwd.getText().toString();
                // An invalid phone stops here with a toast and no request. The password is not
                // checked beyond being non-empty, which the button state already requires.
                if (!isValidPhone(phone)) {
                    ToastUtil.show("手机号码格式不正确");
                    break;
                }

                LoginRequestEntity loginRequestEntity= new LoginRequestEntity();
                loginRequestEntity.setAccount(phone);
                // The server receives the MD5 string of the typed password, together with the
                // stored push device token.
                loginRequestEntity.setPassword(MD5.encodeMD5String(pwd));
                loginRequestEntity.setPushToken(CommonPrefUtils.getPushDeviceToken());
                String strJson = new Gson().toJson(loginRequestEntity);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strJson);
                // Uses the separate getInstance4Login client; ResponseSubscriber routes the reply
                // to loginCallback and then to handleLogin.
                HttpMethods.getInstance4Login().login(new ResponseSubscriber<>(loginCallback, this), body);
                break;
            case R.id.iv_login_lrigister:
                // Register and forgot-password both hide the keyboard and open a new page without
                // finishing this one.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(LoginActivity.this.getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘

                PageSwitchUtil.start(this, RegisterActivity.class);
                break;
            case R.id.tv_login_forget_pwd:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(LoginActivity.this.getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘

                PageSwitchUtil.start(this, ForgetPasswordActivity.class);
                break;
        }
    }

    /**
     * Null or empty input is rejected. Any five-character string is accepted with no digit check.
     * Otherwise the input must be exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine
     * digits. For example, "13800000000" passes, "12800000000" fails on its second digit, and
     * "1380000000" fails on length.
     */
    public boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else if (phone.length() == 5) {
            return true;
        } else {
            return phone.matches("[1][34578]\\d{9}");
        }
    }

    private void handleLogin(UserInfoLoginEntity userInfoLoginEntity) {
        // Only code 200 counts as success; any other code shows the server's msg and the screen
        // stays open.
        if (userInfoLoginEntity.getCode() == 200) {
            UserInfoEntity userInfoEntity = userInfoLoginEntity.getData();
            // The login type and loginToken are set before parseUserInfo so the stored user record
            // already carries them.
            userInfoEntity.setLoginType("phone");
            userInfoEntity.setLoginToken(userInfoEntity.getToken());
            UserInfoUtil.parseUserInfo(userInfoEntity);

            // A cached RongIM token is tried directly; if RongIM rejects it, onTokenIncorrect
            // fetches a fresh one.
            if (!TextUtils.isEmpty(CommonPrefUtils.getRongImToken())) {
                connectRongIm(CommonPrefUtils.getRongImToken(), userInfoEntity.getNickname(), userInfoEntity.getAvatar());
            } else {
                fetchRongToken(userInfoEntity.getUserId(), userInfoEntity.getNickname(), userInfoEntity.getAvatar());
            }
            //保存是否需要发送欢迎信息
            if (!(CommonPrefUtils.getRongImFirstSendState() + "-").contains("-" + userInfoEntity.getUserId() + "-")) {
                requestWelcomeMsg();
                // The id is recorded as soon as the request is sent, not when it succeeds, so the
                // welcome message is requested at most once per recorded id.
                CommonPrefUtils.saveRongImFirstSendState(CommonPrefUtils.getRongImFirstSendState() + "-" + userInfoEntity.getUserId());
            }

            ToastUtil.show("登录成功");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(LoginActivity.this.getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘

            EventPoster.postSelectionState(true);
            EventPoster.postEnabled(true);


            // The activity is finished through ActivityStack. The RongIM connect and token calls
            // started above complete asynchronously after this.
            ActivityStack.getInstance().finishActivity(LoginActivity.this);

        } else {
            ToastUtil.show(userInfoLoginEntity.getMsg());
        }
    }

    /**
     * 获取IM的TOKEN
     */
    public void fetchRongToken(final String id, final String name, final String avatar) {
        HttpMethods.getInstance().getRongUserToken(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                onRongTokenReceived((String) o);
            }

            public void onRongTokenReceived(String token) {
                //存融云的token
                CommonPrefUtils.saveRongImToken(token);

                connectRongIm(token, name, avatar);

                UpdateRongIMUserInfoUtil.updateRongIMUserInfoUtil(avatar, id, name);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCompleted() {

            }
        }, this, false), "Android", id, name, avatar);
    }

    //登录到融云
    private int tokenRetryCount = 10;

    /**
     * Connects to RongIM with rongToken. The name and avatar are captured for the user-info cache
     * refresh after a successful connect.
     */
    public void connectRongIm(String rongToken, final String name, final String avatar) {
        RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                // Each rejection decrements the counter, even when the stored user lacks an id,
                // nickname or avatar and no refetch is made. That allows at most 10 refetches, and
                // each new token comes back through connectRongIm.
                if (tokenRetryCount > 0) {
                    if (UserInfoUtil.getUserInfo().getUserId() != null && UserInfoUtil.getUserInfo().getNickname() != null && UserInfoUtil.getUserInfo().getAvatar() != null) {
                        fetchRongToken(UserInfoUtil.getUserInfo().getUserId(), UserInfoUtil.getUserInfo().getNickname(), UserInfoUtil.getUserInfo().getAvatar());
                    }
                    tokenRetryCount--;
                }
                //token无效时的处理，需要获取一个新的token
            }

            @Override
            public void onSuccess(String userId) {
                onRongConnected(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }

            // The cache entry combines the user id reported by RongIM with the name and avatar
            // passed to connectRongIm.
            public void onRongConnected(String userId) {
                RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
                RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读红点入口
                //刷新用户缓存数据
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, Uri.parse(avatar)));
            }
        });

    }

    //请求欢迎语
    private void requestWelcomeMsg() {
        // The reply is passed to onWelcomeMsgReceived, which does nothing with it, so only sending
        // the request has an effect here.
        HttpMethods.getInstance().welcomeMsg(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                onWelcomeMsgReceived((String) o);
            }

            public void onWelcomeMsgReceived(String result) {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCompleted() {

            }
        }, this, false));
    }
}
