/*
 * Runs the reset-password step, which collects a phone number and a new password on the
 * registration layout. A text watcher on each field keeps the next-step button disabled until both
 * fields hold text. Tapping it checks the number's format locally, then asks the server about the
 * account through accountCallback. That callback checks the new password's length and, when the
 * server's answer allows, starts the phone verification page with the number, the password and a
 * flow marker. Each field's clear button shows while the field has text and hides when it loses
 * focus.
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
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseActivity {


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
     * Built in initWindow and reused by every account check; checkAccount relies on initData
     * having created it.
     */
    ResponseCallback accountCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, mTitleBar);

        // The registration layout is reused, so only the title text changes, and next step begins
        // disabled until both fields have text.
        mTvRegisterTitle.setText("重设密码");
        mIvRegisterNextStep.setBackground(getResources().getDrawable(R.mipmap.xiayibuzhihui));
        mIvRegisterNextStep.setEnabled(false);

        initListeners();
        initWindow();
    }

    private void initWindow() {
        //弹出输入键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SoftInputUtil.showSoftInput(ForgetPasswordActivity.this, mEtRegisterTel);
                timer.cancel();
            }
        }, 300);

        accountCallback = new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object object) {
                handleCheckResult((BaseBeanEntity) object);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show("验证码获取失败");
            }

            @Override
            public void onCompleted() {

            }

            // Example: a response code other than SUCCESS with password "12345" shows the length
            // toast, and with "123456" it opens the verification page. A SUCCESS code shows the
            // not-registered toast and goes no further.
            private void handleCheckResult(BaseBeanEntity resultEntity) {
                if (resultEntity.getCode() == Integer.valueOf(ApiRequestCode.SUCCESS).intValue()) {
                    ToastUtil.show("该手机号还没有注册");
                } else {
                    // The password length is only checked here, after the server answers, not when
                    // next step is tapped.
                    if (mEtRegisterPwd.getText().length() < 6) {
                        ToastUtil.show("密码大于六位");
                    } else {
                        Intent intent = new Intent(ForgetPasswordActivity.this, VerifyTelActivity.class);
                        intent.putExtra("account", mEtRegisterTel.getText().toString());
                        intent.putExtra("password", mEtRegisterPwd.getText().toString());
                        intent.putExtra("from", "forget_pwd");
                        startActivity(intent);
                    }
                }
            }
        };

    }

    private void initListeners() {
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden using the decor view's token before finishing, since it
                // was opened on the phone field at start.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                PageSwitchUtil.finish(ForgetPasswordActivity.this);
            }
        });

        mEtRegisterTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mRlRegisterTelClear.setVisibility(View.GONE);
                } else {
                    mRlRegisterTelClear.setVisibility(View.VISIBLE);
                }
                // Next step is enabled only when both fields are non-empty. For example, phone
                // "138" with an empty password keeps it disabled, and typing one password
                // character enables it.
                if (s.length() != 0 && mEtRegisterPwd.getText().length() != 0) {
                    mIvRegisterNextStep.setBackground(getResources().getDrawable(R.drawable.selector_btn_register_first_step));
                    mIvRegisterNextStep.setEnabled(true);
                } else {
                    mIvRegisterNextStep.setBackground(getResources().getDrawable(R.mipmap.xiayibuzhihui));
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

                // Same rule from the password side; each watcher reads the other field, so edits
                // to either one keep the button state correct.
                if (s.length() != 0 && mEtRegisterTel.getText().length() != 0) {
                    mIvRegisterNextStep.setBackground(getResources().getDrawable(R.drawable.selector_btn_register_first_step));
                    mIvRegisterNextStep.setEnabled(true);
                } else {
                    mIvRegisterNextStep.setBackground(getResources().getDrawable(R.mipmap.xiayibuzhihui));
                    mIvRegisterNextStep.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Losing focus always hides the clear button, and gaining focus shows it only if the field
        // has text, so only the field being edited shows one.
        mEtRegisterTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    mRlRegisterTelClear.setVisibility(View.GONE);
                } else if (mEtRegisterTel.getText().length() != 0) {
                    mRlRegisterTelClear.setVisibility(View.VISIBLE);
                } else {
                    mRlRegisterTelClear.setVisibility(View.GONE);
                }
            }
        });

        mEtRegisterPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    mRlRegisterPwdClear.setVisibility(View.GONE);
                } else if (mEtRegisterPwd.getText().length() != 0) {
                    mRlRegisterPwdClear.setVisibility(View.VISIBLE);
                } else {
                    mRlRegisterPwdClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.rl_register_tel_clear, R.id.iv_register_next_step, R.id.rl_register_pwd_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_register_tel_clear:
                // Setting empty text fires the watcher, which hides this clear button and disables
                // next step.
                mEtRegisterTel.setText("");
                break;
            case R.id.rl_register_pwd_clear:
                mEtRegisterPwd.setText("");
                break;
            case R.id.iv_register_next_step:
                String phoneNo = mEtRegisterTel.getText().toString();
                String password = mEtRegisterPwd.getText().toString();
                // Only the phone format is checked before the request; the password goes unchecked
                // until the server answers.
                if (!isValidPhone(phoneNo)) {
                    ToastUtil.show("手机号码格式不正确");
                } else {
                    checkAccount(phoneNo);
                }
                break;
        }
    }

    /**
     * Null or empty input returns false. A 5-character input passes, as at login and register.
     * Otherwise the whole string must be 11 digits starting with 1, then one of 3, 4, 5, 7 or 8.
     * "13812345678" passes and "12812345678" fails.
     */
    public boolean isValidPhone(String phone) {
        boolean isValid = false;
        if (TextUtils.isEmpty(phone))
            return false;
        if (phone.length() == 5)
            return true;
        // matches needs the whole string to fit, so a 12-digit "138123456789" fails.
        String expression = "[1][34578]\\d{9}";
        if (phone.matches(expression)) {
            isValid = true;
        }
        return isValid;
    }

    private void checkAccount(String phoneNo) {
        // Every check reuses the single accountCallback, so the response is always handled by the
        // logic set up in initWindow.
        HttpMethods.getInstance().checkAccount(new ResponseSubscriber<>(accountCallback, this), phoneNo);
    }
}
