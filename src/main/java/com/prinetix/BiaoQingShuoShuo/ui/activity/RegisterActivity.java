/*
 * Runs the first registration step: the user enters a phone number and password and moves to a
 * verification screen once the server's account check succeeds. initData disables the next-step
 * button, installs text and focus listeners, opens the keyboard after a delay and builds the
 * response callback. The text watchers enable the button only while both fields are non-empty. A
 * next-step click checks the phone format locally and calls checkAccount. The reply reaches the
 * callback, which checks the password length before starting VerifyTelActivity.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.content.Context;
import android.content.Intent;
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

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.BaseBeanEntity;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：注册界面
 */
public class RegisterActivity extends BaseActivity {
    @Bind(R.id.title_layout)
    TitleBarLayout mTitleBar;
    @Bind(R.id.tv_register_title)
    TextView mTvRegisterTitle;
    @Bind(R.id.iv_register_tel)
    ImageView mIvRegisterTel;
    @Bind(R.id.et_register_tel)
    EditText mEtRegisterTel;
    @Bind(R.id.iv_register_tel_clear)
    ImageView mIvRegisterTelClear;
    @Bind(R.id.rl_register_tel)
    RelativeLayout mRlRegisterTel;
    @Bind(R.id.iv_register_pwd)
    ImageView mIvRegisterPwd;
    @Bind(R.id.et_register_pwd)
    EditText mEtRegisterPwd;
    @Bind(R.id.iv_register_pwd_clear)
    ImageView mIvRegisterPwdClear;
    @Bind(R.id.rl_register_pwd)
    RelativeLayout mRlRegisterPwd;
    @Bind(R.id.iv_register_next_step)
    ImageView mIvRegisterNextStep;
    @Bind(R.id.rl_register_tel_clear)
    RelativeLayout mRlRegisterTelClear;
    @Bind(R.id.rl_register_pwd_clear)
    RelativeLayout mRlRegisterPwdClear;
    /**
     * One callback instance serves every account check. Its handleEntity reads both EditTexts when
     * the reply arrives, not the values that were sent with the request.
     */
    ResponseCallback accountCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle bundle) {
        // The status bar is made fully transparent (alpha 0.0), and the title bar's height and
        // padding are then adjusted for it by the same helper.
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, mTitleBar);
        // The button starts disabled with the inactive image because both fields begin empty. From
        // then on the text watchers switch it between this state and the selector background.
        mIvRegisterNextStep.setBackground(getResources().getDrawable(R.mipmap.xiayibuzhihui));
        mIvRegisterNextStep.setEnabled(false);
        setListeners();
        initWindow();
    }

    private void initWindow() {
        // This one-shot Timer shows the keyboard for the phone field 300 ms after setup. Calling
        // cancel inside run stops the Timer and its background thread once its single task has
        // run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SoftInputUtil.showSoftInput(RegisterActivity.this, RegisterActivity.this.mEtRegisterTel);
                timer.cancel();
            }
        }, 300L);

        // The callback is built during initData, before any click can reach checkAccount, which
        // wraps it.
        accountCallback = new ResponseCallback() {

            @Override
            public void onCompleted() {

            }


            @Override
            public void onNext(Object o) {
                // Every reply is cast to BaseBeanEntity. The other callback methods are empty, so
                // a failed request shows nothing on this screen.
                handleEntity((BaseBeanEntity) o);
            }


            @Override
            public void onError(String e) {

            }

            @Override
            public void onStart() {

            }

            public void handleEntity(BaseBeanEntity baseBeanEntity) {
                // Any code other than the success code shows the server's message and leaves the
                // user on this screen.
                if (baseBeanEntity.getCode()
                        == Integer.valueOf(ApiRequestCode.SUCCESS)
                        .intValue()) {
                    //如果密码在6位以上则拿着手机号码注册验证码
                    if (mEtRegisterPwd.getText().length() < 6) {
                        // The password length is checked only here, after a successful reply. So a
                        // 5-character password still triggers the request and only then shows this
                        // toast.
                        ToastUtil.show("密码大于六位");
                    } else {
                        // VerifyTelActivity receives the extras account, password and
                        // from=register under these keys. The values come from the fields as they
                        // are now, so they can differ from the number sent if the user edited it
                        // while the request was pending.
                        Intent intent = new Intent(RegisterActivity.this, VerifyTelActivity.class);
                        intent.putExtra("account", mEtRegisterTel.getText().toString());
                        intent.putExtra("password", mEtRegisterPwd.getText().toString());
                        intent.putExtra("from", "register");
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show(baseBeanEntity.getMsg());

                }
            }

        };
    }


    private void setListeners() {
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before finishing, the back action hides the keyboard through the decor view's
                // window token, so the keyboard is closed as this screen finishes.
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                PageSwitchUtil.finish(RegisterActivity.this);

            }
        });
        mEtRegisterTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the text length here whatever the focus is. The focus
                // listener below hides it again when focus leaves the field.
                if (s.length() == 0) {
                    mRlRegisterTelClear.setVisibility(View.GONE);

                } else {
                    mRlRegisterTelClear.setVisibility(View.VISIBLE);

                }
                // Each watcher reads the other field's current text because onTextChanged only
                // sees its own field. For example, typing "1" into the phone field while the
                // password holds "abc123" enables the button, and deleting the last password
                // character disables it again.
                if (s.length() != 0 && mEtRegisterPwd
                        .getText().length() != 0) {
                    mIvRegisterNextStep.setBackground(getResources()
                            .getDrawable(R.drawable.selector_btn_register_first_step));
                    mIvRegisterNextStep.setEnabled(true);

                } else {
                    mIvRegisterNextStep.setBackground(getResources()
                            .getDrawable(R.mipmap.xiayibuzhihui));
                    mIvRegisterNextStep.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtRegisterPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mRlRegisterPwdClear.setVisibility(View.GONE);
                } else {
                    mRlRegisterPwdClear.setVisibility(View.VISIBLE);

                }
                // This mirrors the phone-field check with the roles swapped. Both watchers are
                // needed so that editing either field updates the button.
                if (s.length() != 0 && mEtRegisterTel.getText().length() != 0) {
                    mIvRegisterNextStep.setBackground(getResources()
                            .getDrawable(R.drawable.selector_btn_register_first_step));
                    mIvRegisterNextStep.setEnabled(true);

                } else {
                    mIvRegisterNextStep.setBackground(getResources()
                            .getDrawable(R.mipmap.xiayibuzhihui));
                    mIvRegisterNextStep.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When the field loses focus, its clear button hides. When it gains focus, the button
        // reappears only if the field already has text.
        mEtRegisterTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mRlRegisterTelClear.setVisibility(View.GONE);
                } else {
                    if (mEtRegisterTel.getText().length() != 0) {
                        mRlRegisterTelClear.setVisibility(View.VISIBLE);
                    } else {
                        mRlRegisterTelClear.setVisibility(View.GONE);
                    }
                }
            }
        });
        mEtRegisterPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mRlRegisterPwdClear.setVisibility(View.GONE);
                } else {
                    if (mEtRegisterPwd.getText().length() != 0) {
                        mRlRegisterPwdClear.setVisibility(View.VISIBLE);
                    } else {
                        mRlRegisterPwdClear.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @OnClick({R.id.rl_register_tel_clear, R.id.rl_register_pwd_clear, R.id.iv_register_next_step})
    public void onViewClicked(View view) {
        String mPhoneNumber;
        String mPassword;
        switch (view.getId()) {
            case R.id.rl_register_tel_clear:
                // Setting empty text fires the phone watcher with length 0. That hides this clear
                // button and disables the next-step button.
                mEtRegisterTel.setText("");
                break;
            case R.id.rl_register_pwd_clear:
                mEtRegisterPwd.setText("");

                break;
            case R.id.iv_register_next_step:
                // Only the phone number is validated before the request. The password length is
                // checked later, in the callback, after the server replies.
                mPhoneNumber = mEtRegisterTel.getText().toString();
                mPassword = mEtRegisterPwd.getText().toString();
                if (!isValidPhone(mPhoneNumber)) {
                    ToastUtil.show("手机号码格式不正确");
                } else {
                    checkAccount(mPhoneNumber);
                }
                break;


        }
    }

    /**
     * Returns false for null or empty input. Otherwise the pattern must match the whole string: a
     * 1, then one of 3, 4, 5, 7 or 8, then nine more digits, eleven in all. For example,
     * 13812345678 passes, and 12812345678 fails on its second digit.
     */
    public boolean isValidPhone(String mobile) {
        if (TextUtils.isEmpty(mobile))
            return false;
        if (mobile.length() == 5) {
            return true;
        } else {
            return mobile.matches("[1][34578]\\d{9}");

        }
    }


    /**
     * Each call builds a new ResponseSubscriber from the shared accountCallback and this activity.
     */
    private void checkAccount(String phoneNumber) {
        // The result reaches handleEntity through accountCallback's onNext.
        HttpMethods.getInstance().checkAccount(new ResponseSubscriber<>(accountCallback, this), phoneNumber);
    }

}
