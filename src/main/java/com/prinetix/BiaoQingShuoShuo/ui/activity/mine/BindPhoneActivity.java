/*
 * Collects a phone number and, in one mode, a password, checks the number's format, sends it to
 * checkAccount, and on success opens VerifyTelActivity with the entered values. The isBindPhone
 * intent extra picks the mode: when true the password row is hidden and pre-filled, and the verify
 * page receives only the account; otherwise a password of at least six characters is required and
 * forwarded too. Text watchers keep the next-step button disabled until both fields hold text, and
 * focus listeners show each clear area only while its field is focused and non-empty. The
 * overriding initData builds the listeners and the response callback, which the click handler
 * later uses through checkAccount.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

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
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.ui.activity.VerifyTelActivity;
import com.prinetix.BiaoQingShuoShuo.utils.SoftInputUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.common.PageSwitchUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends BaseActivity {

    @Bind(R.id.title_layout)
    TitleBarLayout mTitleLayout;
    @Bind(R.id.tv_register_title)
    TextView mTvRegisterTitle;
    @Bind(R.id.iv_register_tel)
    ImageView mIvRegisterTel;
    @Bind(R.id.tv_86)
    TextView mTv86;
    @Bind(R.id.view_line)
    View mViewLine;
    @Bind(R.id.et_register_tel)
    EditText mEtRegisterTel;
    @Bind(R.id.iv_register_tel_clear)
    ImageView mIvRegisterTelClear;
    @Bind(R.id.rl_register_tel_clear)
    RelativeLayout mRlRegisterTelClear;
    @Bind(R.id.rl_register_tel)
    RelativeLayout mRlRegisterTel;
    @Bind(R.id.iv_register_pwd)
    ImageView mIvRegisterPwd;
    @Bind(R.id.et_register_pwd)
    EditText mEtRegisterPwd;
    @Bind(R.id.iv_register_pwd_clear)
    ImageView mIvRegisterPwdClear;
    @Bind(R.id.rl_register_pwd_clear)
    RelativeLayout mRlRegisterPwdClear;
    @Bind(R.id.rl_register_pwd)
    RelativeLayout mRlRegisterPwd;
    @Bind(R.id.iv_register_next_step)
    ImageView mIvRegisterNextStep;

    /**
     * Assigned in the no-argument initData(). It must exist before the next-step button sends a
     * request, because checkAccount wraps it.
     */
    ResponseCallback accountSubscriber;

    /**
     * Read once from the intent in the no-argument initData; the response callback reads it later
     * to choose which extras to send.
     */
    private boolean isBindPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Runs setup in order: status bar, title, a disabled next-step button, listeners, then the
     * intent-driven data, so the watchers already exist when initData pre-fills the password.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //透明化状态栏
        com.flyco.systembar.SystemBarHelper.immersiveStatusBar(BindPhoneActivity.this, 0f);
        com.flyco.systembar.SystemBarHelper.setHeightAndPadding(this, mTitleLayout);
        mTvRegisterTitle.setText("绑定手机");
        // The button starts disabled, with the same background the watchers use for the disabled
        // state.
        mIvRegisterNextStep.setBackground(getResources().getDrawable(R.mipmap.bangdingzhihui));
        mIvRegisterNextStep.setEnabled(false);
        initWindow();
        initData();
    }

    private void initWindow() {
        //头部的返回
        mTitleLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard tied to this window before finishing the page.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                PageSwitchUtil.finish(BindPhoneActivity.this);
            }
        });
        //输入框监听
        mEtRegisterTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit re-derives the clear area's visibility from the new length, so
                // emptying the field through the clear area also hides that area.
                if (charSequence.length() == 0)
                    mRlRegisterTelClear.setVisibility(View.GONE);
                else
                    mRlRegisterTelClear.setVisibility(View.VISIBLE);

                // The button is enabled only when both fields hold text; for example, typing a
                // first digit while the password is still empty keeps it disabled.
                if (charSequence.length() != 0 && mEtRegisterPwd.getText().length() != 0) {
                    mIvRegisterNextStep.setBackground(getResources().getDrawable(R.drawable.selector_btn_register_first_step));
                    mIvRegisterNextStep.setEnabled(true);
                } else {
                    mIvRegisterNextStep.setBackground(getResources().getDrawable(R.mipmap.bangdingzhihui));
                    mIvRegisterNextStep.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Mirrors the phone watcher with the fields swapped, so edits to either field re-check
        // both lengths; in bind-phone mode the pre-filled password keeps this side non-empty.
        mEtRegisterPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0)
                    mRlRegisterPwdClear.setVisibility(View.GONE);
                else
                    mRlRegisterPwdClear.setVisibility(View.VISIBLE);

                if (charSequence.length() != 0 && mEtRegisterTel.getText().length() != 0) {
                    mIvRegisterNextStep.setBackground(getResources().getDrawable(R.drawable.selector_btn_bind));
                    mIvRegisterNextStep.setEnabled(true);
                } else {
                    mIvRegisterNextStep.setBackground(getResources().getDrawable(R.mipmap.bangdingzhihui));
                    mIvRegisterNextStep.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtRegisterTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus always hides the clear area; regaining it shows the area only if
                // text remains.
                if (!b)
                    mRlRegisterTelClear.setVisibility(View.GONE);
                else {
                    if (mEtRegisterTel.getText().length() != 0)
                        mRlRegisterTelClear.setVisibility(View.VISIBLE);
                    else
                        mRlRegisterTelClear.setVisibility(View.GONE);
                }
            }
        });
        mEtRegisterPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b)
                    mRlRegisterPwdClear.setVisibility(View.GONE);
                else {
                    if (mEtRegisterPwd.getText().length() != 0)
                        mRlRegisterPwdClear.setVisibility(View.VISIBLE);
                    else
                        mRlRegisterPwdClear.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        // Defaults to false, so without the extra the full phone-and-password form is shown.
        isBindPhone = getIntent().getBooleanExtra("isBindPhone", false);
        if (isBindPhone) {
            mRlRegisterPwd.setVisibility(View.GONE);
            // Fills the hidden password field with a fixed non-empty value so the both-fields
            // check in the phone watcher can enable the button from the phone number alone.
            mEtRegisterPwd.setText("biaoqing");
        }
        //软件盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                SoftInputUtil.showSoftInput(BindPhoneActivity.this, mEtRegisterTel);
                timer.cancel();
            }
        }, 300);

        // Built here but used only when checkAccount wraps it in a ResponseSubscriber; onNext
        // casts each result to BaseBeanEntity.
        accountSubscriber = new ResponseCallback() {
            @Override
            public void onNext(Object o) {
                handleEntity((BaseBeanEntity) o);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String e) {
                //加载数据失败
                ToastUtil.show("验证码获取失败");
            }

            public void handleEntity(BaseBeanEntity entity) {
                // Only a success code moves on; any other code shows the message carried by the
                // entity.
                if (entity.getCode() == Integer.valueOf(ApiRequestCode.SUCCESS)) {
                    if (isBindPhone) {
                        Intent intent = new Intent(BindPhoneActivity.this, VerifyTelActivity.class);
                        intent.putExtra("account", mEtRegisterTel.getText().toString());
                        // The from extra tells the verify page which mode sent it: bind_phone_true
                        // carries no password, bind_phone_false carries one.
                        intent.putExtra("from", "bind_phone_true");
                        startActivity(intent);
                    } else {
                        // The six-character minimum is checked only after the server replies and
                        // only outside bind-phone mode; a five-character password gets the toast
                        // and no navigation.
                        if (mEtRegisterPwd.getText().length() < 6) {
                            ToastUtil.show("密码大于六位");
                        } else {
                            Intent intent = new Intent(BindPhoneActivity.this, VerifyTelActivity.class);
                            intent.putExtra("account", mEtRegisterTel.getText().toString());
                            intent.putExtra("password", mEtRegisterPwd.getText().toString());
                            intent.putExtra("from", "bind_phone_false");
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtil.show(entity.getMsg());
                }
            }
        };
    }

    @OnClick({R.id.rl_register_tel_clear, R.id.rl_register_pwd_clear, R.id.iv_register_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_register_tel_clear:
                // Clearing the text fires the watcher, which hides this clear area and disables
                // the next-step button.
                mEtRegisterTel.setText("");
                break;
            case R.id.rl_register_pwd_clear:
                mEtRegisterPwd.setText("");
                break;
            case R.id.iv_register_next_step:
                String mobile = mEtRegisterTel.getText().toString();
                mEtRegisterPwd.getText().toString();
                // The format is checked on the client first, so a malformed number never reaches
                // the network call.
                if (isValidPhone(mobile)) {
                    checkAccount(mobile);
                } else {
                    ToastUtil.show("手机号码格式不正确");
                }
                break;
        }
    }

    /**
     * Returns false for null or empty input and true for any five-character string without further
     * checks; otherwise the whole string must match the mobile pattern.
     */
    public boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;

        if (phone.length() == 5) {
            return true;
        } else {
            // matches tests the whole string: a 1, then one of 3, 4, 5, 7 or 8, then nine digits,
            // eleven characters in all; 13812345678 passes, 12812345678 fails on its second digit.
            return phone.matches("[1][34578]\\d{9}");
        }
    }

    /**
     * Wraps accountSubscriber with this activity passed alongside it; the reply reaches
     * handleEntity through onNext.
     */
    private void checkAccount(String account) {
        HttpMethods.getInstance().checkAccount(
                new ResponseSubscriber<>(accountSubscriber, this), account);
    }
}
