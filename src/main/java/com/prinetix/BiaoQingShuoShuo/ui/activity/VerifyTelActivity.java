/*
 * Runs the SMS-code step of phone-based flows: it requests a code for the phone passed in,
 * verifies the code the user types, and then branches on the "from" extra. The branches reset a
 * forgotten password, open profile completion for registration, or change the bound phone. A
 * 90-second CountDownTimer gates resending, and the next-step button is enabled only while the
 * code field is non-empty. After a password reset it stores the returned user, connects to Rong IM
 * (fetching a token when none is cached), and may request a one-time welcome message. Network
 * results come back through five ResponseCallback fields that setupCallbacks creates before any
 * request is sent.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.ActivityStack;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.BaseBeanEntity;
import com.prinetix.BiaoQingShuoShuo.entity.request.ChangePhoneEntity;
import com.prinetix.BiaoQingShuoShuo.entity.request.ForgetPwdEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.BindPhoneEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.BindPhoneActivity;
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

public class VerifyTelActivity extends BaseActivity {

    @Bind(R.id.tv_verify_tel_title)
    TextView mTvVerifyTelTitle;
    @Bind(R.id.tv_verify_tel_tel)
    TextView mTvVerifyTelTel;
    @Bind(R.id.et_verify_tel_captcha)
    EditText mEtVerifyTelCaptcha;
    @Bind(R.id.rl_verify_tel_captcha)
    RelativeLayout mRlVerifyTelCaptcha;
    @Bind(R.id.tv_verify_tel_time)
    TextView mTvVerifyTelTime;
    @Bind(R.id.iv_verify_tel_next_step)
    ImageView mIvVerifyTelNextStep;
    @Bind(R.id.tv_verify_tel_phone_num)
    TextView mTvVerifyTelPhoneNum;

    @Bind(R.id.title_layout)
    TitleBarLayout mTitleLayout;
    /**
     * Started only when a code request returns 200; it is cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * account is the phone number used for every request. password is hashed with MD5 where it is
     * sent, and from chooses the branch taken after the code is verified.
     */
    private String account;
    private String password;
    private String from;
    /**
     * Each callback is built once in setupCallbacks and reused by every request of its kind. A
     * request made before setupCallbacks would pass a null callback.
     */
    ResponseCallback smsCodeCallback;
    ResponseCallback checkCallback;
    ResponseCallback forgetPwdCallback;
    ResponseCallback bindPhoneCallback;
    ResponseCallback changePhoneCallback;
    /**
     * Caps how many times onTokenIncorrect may refetch a Rong token: at most 10 refetches per
     * activity instance.
     */
    private int tokenRetryCount = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verifytel;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, mTitleLayout);
        // The next-step button starts disabled with the greyed image. The TextWatcher in
        // initListeners switches it back and forth as the code field changes.
        mIvVerifyTelNextStep.setBackground(getResources().getDrawable(R.mipmap.xiayibuzhihui));
        mIvVerifyTelNextStep.setEnabled(false);
        initListeners();

        setupCallbacks();
    }

    /**
     * Reads the intent extras and shows the phone number. It then creates the timer and the
     * callbacks, fires the first code request and opens the keyboard after a short delay.
     */
    private void setupCallbacks() {
        account = getIntent().getStringExtra("account");
        password = getIntent().getStringExtra("password");
        from = getIntent().getStringExtra("from");
        mTvVerifyTelPhoneNum.setText(account);
        // 定义一个倒计时的内部类
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The resend text stays disabled on every tick, so it cannot be clicked until
                // onFinish re-enables it.
                mTvVerifyTelTime.setEnabled(false);
                mTvVerifyTelTime.setText(millisUntilFinished / 1000 + "s后重新获取验证码");
            }

            @Override
            public void onFinish() {
                mTvVerifyTelTime.setEnabled(true);
                mTvVerifyTelTime.setText("重新获取验证码");
            }
        };
        smsCodeCallback = new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {

            }

            // A failed request never starts the timer, so the resend text is re-enabled here to
            // let the user try again at once.
            @Override
            public void onError(String e) {
                ToastUtil.show("验证码获取失败");
                mTvVerifyTelTime.setEnabled(true);
                mTvVerifyTelTime.setText("重新获取验证码");
            }

            @Override
            public void onNext(Object o) {
                handleSmsCode((BaseBeanEntity) o);
            }

            private void handleSmsCode(BaseBeanEntity baseBeanEntity) {
                // Only a server code of 200 starts the countdown. Any other code just shows the
                // server's message, and the resend text stays clickable.
                if (baseBeanEntity.getCode() == 200) {
                    countDownTimer.start();
                } else {
                    ToastUtil.show(baseBeanEntity.getMsg());
                }
            }
        };


        checkCallback = new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String e) {
                ToastUtil.show("验证失败");
            }

            @Override
            public void onNext(Object o) {
                handleCheckResult((BaseBeanEntity) o);
            }

            // The cast in onNext relies on checkSmsCode delivering a BaseBeanEntity. On 200 the
            // "from" extra picks the next step; an unrecognised value does nothing.
            private void handleCheckResult(BaseBeanEntity baseBeanEntity) {
                if (baseBeanEntity.getCode() == 200) {
                    if (from.equals("forget_pwd")) {
                        // The typed code is read again from the field, not kept from the verify
                        // request. Editing the field while the check is in flight changes what
                        // gets sent.
                        forgetPassword(account, mEtVerifyTelCaptcha.getText().toString(), password);
                    } else if (from.equals("register")) {
                        Intent intent = new Intent(VerifyTelActivity.this, PerfectInfoActivity.class);
                        intent.putExtra("account", account);
                        intent.putExtra("password", password);
                        intent.putExtra("captcha", mEtVerifyTelCaptcha.getText().toString());
                        startActivity(intent);
                    } else if (from.equals("bind_phone_false")) {
                        changePhoneWithPassword(mEtVerifyTelCaptcha.getText().toString());
                    } else if (from.equals("bind_phone_true")) {
                        changePhone(mEtVerifyTelCaptcha.getText().toString());
                    }
                } else {
                    ToastUtil.show(baseBeanEntity.getMsg());
                }
            }
        };


        forgetPwdCallback = new ResponseCallback() {
            @Override
            public void onStart() {
            }

            // Runs after onNext has stored the user. It posts the state events, then closes the
            // login, forgot-password and this activity so the user lands past the login flow.
            @Override
            public void onCompleted() {
                ToastUtil.show("修改成功");
                EventPoster.postSelectionState(true);
                EventPoster.postEnabled(true);
                ActivityStack.getInstance().finishActivityByClass(LoginActivity.class);
                ActivityStack.getInstance().finishActivityByClass(ForgetPasswordActivity.class);
                ActivityStack.getInstance().finishActivityByClass(VerifyTelActivity.class);
            }

            @Override
            public void onError(String e) {
                ToastUtil.show("修改失败");
            }

            @Override
            public void onNext(Object o) {
                handleForgetPwd((UserInfoEntity) o);
            }

            // Marks the login as phone-based and copies the token into the login-token field
            // before UserInfoUtil.parseUserInfo stores the entity. A cached Rong token is reused;
            // otherwise one is fetched for this user.
            private void handleForgetPwd(UserInfoEntity userInfoEntity) {
                userInfoEntity.setLoginType("phone");
                userInfoEntity.setLoginToken(userInfoEntity.getToken());
                UserInfoUtil.parseUserInfo(userInfoEntity);
                if (!android.text.TextUtils.isEmpty(CommonPrefUtils.getRongImToken())) {
                    connectRongIm(CommonPrefUtils.getRongImToken(), userInfoEntity.getNickname(), userInfoEntity.getAvatar());
                } else {
                    fetchRongToken(userInfoEntity.getUserId(), userInfoEntity.getNickname(), userInfoEntity.getAvatar());
                }
                // The first-send state is a "-"-joined list of user ids. With state "-12-34",
                // appending "-" gives "-12-34-": user 34 matches "-34-" and is skipped, while user
                // 56 does not match, gets a welcome request, and the state becomes "-12-34-56".
                if (!(CommonPrefUtils.getRongImFirstSendState() + "-").contains("-" + userInfoEntity.getUserId() + "-")) {
                    requestWelcomeMsg();
                    CommonPrefUtils.saveRongImFirstSendState(CommonPrefUtils.getRongImFirstSendState() + "-" + userInfoEntity.getUserId());
                }
            }
        };

        bindPhoneCallback = new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String e) {
                ToastUtil.show("绑定失败");
            }


            @Override
            public void onNext(Object o) {
                handleBindPhone((BindPhoneEntity) o);
            }

            // Success closes both the bind-phone screen and this one after posting the active
            // event; the returned entity is not read.
            private void handleBindPhone(BindPhoneEntity bindPhoneEntity) {
                ToastUtil.show("绑定成功");
                EventPoster.postActive(true);
                ActivityStack.getInstance().finishActivityByClass(BindPhoneActivity.class);
                ActivityStack.getInstance().finishActivityByClass(VerifyTelActivity.class);
            }
        };
        changePhoneCallback = new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String e) {
                ToastUtil.show("修改失败");
            }

            @Override
            public void onNext(Object o) {
                handleChangePhone((BindPhoneEntity) o);
            }

            private void handleChangePhone(BindPhoneEntity bindPhoneEntity) {
                ToastUtil.show("修改成功");
                EventPoster.postActive(true);
                ActivityStack.getInstance().finishActivityByClass(BindPhoneActivity.class);
                ActivityStack.getInstance().finishActivityByClass(VerifyTelActivity.class);
            }
        };
        // firstLoad is true when the instance is created, so the automatic code request runs only
        // on the first call of setupCallbacks. Later codes come from the resend text.
        if (firstLoad) {
            requestSmsCode(account);
            firstLoad = false;
        }
        // Waits 300 ms so the code field can take focus before the keyboard is shown. The task
        // then cancels its own Timer so the timer thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SoftInputUtil.showSoftInput(VerifyTelActivity.this, mEtVerifyTelCaptcha);
                timer.cancel();
            }
        }, 300);
    }

    /**
     * Initialised when the instance is created, before initData runs, so the check in
     * setupCallbacks sees true the first time.
     */
    private boolean firstLoad = true;

    private void initListeners() {
        mTitleLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                PageSwitchUtil.finish(VerifyTelActivity.this);
            }
        });
        mEtVerifyTelCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables next step; the length and digits are not checked
                // here. Clearing the field disables it again and restores the greyed image.
                if (s.length() != 0) {
                    mIvVerifyTelNextStep.setBackground(getResources().getDrawable(R.drawable.selector_btn_register_first_step));
                    mIvVerifyTelNextStep.setEnabled(true);
                } else {
                    mIvVerifyTelNextStep.setBackground(getResources().getDrawable(R.mipmap.xiayibuzhihui));
                    mIvVerifyTelNextStep.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shared by the resend text and the next-step image. Resending does not check the timer state;
     * the disabled resend text is what blocks clicks during the countdown.
     */
    @OnClick({R.id.tv_verify_tel_time, R.id.iv_verify_tel_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_verify_tel_time:
                requestSmsCode(account);
                break;
            case R.id.iv_verify_tel_next_step:
                // The keyboard is hidden before verifying, so toasts and any following screen are
                // not covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                verifySmsCode(account, mEtVerifyTelCaptcha.getText().toString());
                break;
        }
    }

    private void requestSmsCode(String phone) {
        HttpMethods.getInstance().getSmsCode(new ResponseSubscriber(smsCodeCallback, this, true), phone);
    }

    private void verifySmsCode(String phone, String captcha) {
        HttpMethods.getInstance().checkSmsCode(new ResponseSubscriber<BaseBeanEntity>(checkCallback, this, true), phone, captcha);
    }

    /**
     * Builds the reset request as JSON with the phone, MD5 of the new password, the push device
     * token and the code. It sends the request through the login HttpMethods instance, and results
     * reach forgetPwdCallback.
     */
    private void forgetPassword(String phone, String captcha, String password) {
        ForgetPwdEntity forgetPwdEntity = new ForgetPwdEntity();
        forgetPwdEntity.setAccount(phone);
        forgetPwdEntity.setPassword(MD5.encodeMD5String(password));
        forgetPwdEntity.setPushToken(CommonPrefUtils.getPushDeviceToken());
        // The code text must parse as an int. Integer.valueOf throws NumberFormatException for
        // anything else, and leading zeros are dropped, so "0123" is sent as 123.
        forgetPwdEntity.setCaptcha(Integer.valueOf(captcha));
        Gson gson = new Gson();
        String jsonString = gson.toJson(forgetPwdEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        HttpMethods.getInstance4Login().forgetPwd(new ResponseSubscriber<UserInfoEntity>(forgetPwdCallback, this, true), body);
    }

    /**
     * Asks the server for a Rong token for this user. On success it caches the token, connects
     * with it and pushes the nickname and avatar into Rong's user info. Errors are ignored.
     */
    public void fetchRongToken(final String uid, final String nickName, final String headImg) {
        HttpMethods.getInstance().getRongUserToken(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onNext(String s) {
                handleToken(s);
            }

            @Override
            public void onStart() {

            }

            private void handleToken(String s) {
                CommonPrefUtils.saveRongImToken(s);
                connectRongIm(s, nickName, headImg);
                UpdateRongIMUserInfoUtil.updateRongIMUserInfoUtil(headImg, uid, nickName);

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String e) {
            }
        }, VerifyTelActivity.this, false), "Android", uid, nickName, headImg);
    }

    /**
     * Connects to Rong IM with the given token. nickName and headImg are captured so that
     * onSuccess can cache them against the user id Rong returns.
     */
    public void connectRongIm(String token, final String nickName, final String headImg) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // Each rejected token triggers a fresh fetch using the stored user info, which in
                // turn calls connectRongIm again. The count drops even when the fetch is skipped
                // because a field is null, so there are never more than 10 refetches.
                if (tokenRetryCount > 0) {

                    if (UserInfoUtil.getUserInfo().getUserId() != null && UserInfoUtil.getUserInfo().getNickname() != null && UserInfoUtil.getUserInfo().getAvatar() != null) {
                        fetchRongToken(UserInfoUtil.getUserInfo().getUserId(), UserInfoUtil.getUserInfo().getNickname(), UserInfoUtil.getUserInfo().getAvatar());
                    }
                    tokenRetryCount--;
                }
            }

            @Override
            public void onSuccess(String s) {
                cacheUserInfo(s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            // Turns on the new-message and unread-count icons, then caches this user's name and
            // avatar under the returned id. Uri.parse needs headImg to be non-null.
            private void cacheUserInfo(String s) {
                RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
                RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(s, nickName, Uri.parse(headImg)));
            }
        });
    }

    /**
     * Sends phone, hashed password and code as JSON to changePhone, and the result goes to
     * bindPhoneCallback. The captcha has the same int-parsing rule as in forgetPassword.
     */
    private void changePhoneWithPassword(String captcha) {
        ChangePhoneEntity changePhoneEntity = new ChangePhoneEntity();
        changePhoneEntity.setPhone(account);
        changePhoneEntity.setPassword(MD5.encodeMD5String(password));
        changePhoneEntity.setSmsCode(Integer.valueOf(captcha));
        Gson gson = new Gson();
        String jsonString = gson.toJson(changePhoneEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        HttpMethods.getInstance().changePhone(new ResponseSubscriber<BindPhoneEntity>(bindPhoneCallback, this, false), body);

    }

    /**
     * Same request as changePhoneWithPassword without the password field; the result goes to
     * changePhoneCallback.
     */
    private void changePhone(String captcha) {
        ChangePhoneEntity changePhoneEntity = new ChangePhoneEntity();
        changePhoneEntity.setPhone(account);
        changePhoneEntity.setSmsCode(Integer.valueOf(captcha));
        Gson gson = new Gson();
        String jsonString = gson.toJson(changePhoneEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        HttpMethods.getInstance().changePhone(new ResponseSubscriber<BindPhoneEntity>(changePhoneCallback, this, false), body);
    }

    /**
     * Cancelling the countdown stops onTick and onFinish from touching views after the activity is
     * gone. countDownTimer is set in setupCallbacks, so it must have run before destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    /**
     * Asks the server to send the welcome message. The response and any error are ignored, because
     * the first-send state is saved right after this call whatever the outcome.
     */
    private void requestWelcomeMsg() {
        HttpMethods.getInstance().welcomeMsg(new ResponseSubscriber<String>(new ResponseCallback<String>() {
            @Override
            public void onNext(String s) {
                handleWelcome(s);
            }

            @Override
            public void onStart() {

            }

            private void handleWelcome(String s) {
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String e) {

            }
        }, VerifyTelActivity.this, false));
    }
}
