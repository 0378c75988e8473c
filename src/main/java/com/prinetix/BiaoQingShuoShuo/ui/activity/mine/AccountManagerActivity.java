/*
 * Shows which login methods (phone, WeChat, QQ, Sina Weibo) are tied to the user's account and
 * lets the user bind or unbind them. On start it fetches the bind list from the server and fills
 * each row from it. A third-party bind first authorizes through UMShareAPI and sends the returned
 * openId and token, while an unbind sends the uid kept from the bind list. Both go through
 * submitBind, which reads the shared binding flag to choose its messages and which row state to
 * show. The bind rows are disabled while a request is running and enabled again when it ends,
 * fails or is cancelled.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.BindListEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.ui.activity.ForgetPasswordActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.util.ProgressDialogUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帐号管理
 */
public class AccountManagerActivity extends BaseActivity {

    /**
     * Each field is filled by the generated view binder, so the layout must contain all these ids.
     */
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.iv_phone)
    ImageView mIvPhone;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.iv_phone_bind)
    ImageView mIvPhoneBind;
    @Bind(R.id.ll_phone)
    RelativeLayout mLlPhone;
    @Bind(R.id.iv_weixin)
    ImageView mIvWeixin;
    @Bind(R.id.tv_weixin)
    TextView mTvWeixin;
    @Bind(R.id.iv_weixin_bind)
    ImageView mIvWeixinBind;
    @Bind(R.id.ll_weixin)
    RelativeLayout mLlWeixin;
    @Bind(R.id.iv_qq)
    ImageView mIvQq;
    @Bind(R.id.tv_qq)
    TextView mTvQq;
    @Bind(R.id.iv_qq_bind)
    ImageView mIvQqBind;
    @Bind(R.id.ll_qq)
    RelativeLayout mLlQq;
    @Bind(R.id.iv_sina)
    ImageView mIvSina;
    @Bind(R.id.tv_sina)
    TextView mTvSina;
    @Bind(R.id.iv_sina_bind)
    ImageView mIvSinaBind;
    @Bind(R.id.ll_sina)
    RelativeLayout mLlSina;
    @Bind(R.id.tv_change_pwd)
    TextView mTvChangePwd;
    @Bind(R.id.rl_phone_bind)
    RelativeLayout mRlPhoneBind;
    @Bind(R.id.rl_weixin_bind)
    RelativeLayout mRlWeixinBind;
    @Bind(R.id.rl_qq_bind)
    RelativeLayout mRlQqBind;
    @Bind(R.id.rl_sina_bind)
    RelativeLayout mRlSinaBind;
    /**
     * Not assigned anywhere in this class; onPause cancels dialogs through ProgressDialogUtils
     * instead.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by updateBindViews after loadBindList succeeds. showUnbindDialog reads each
     * platform's uid from it, and while it is null loads it again instead of opening a dialog.
     */
    private BindListEntity bindListEntity;
    /**
     * 记录是绑定还是解绑 true-绑定 false-解绑
     */
    private boolean binding;
    /**
     * Uid of the account being unbound, set by showUnbindDialog and read later when the user
     * confirms the dialog.
     */
    private String thirdId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        initWindow();
        EventBus.getDefault().register(this);
        loadBindList();
    }

    private void initWindow() {
        // The title bar's left button closes the screen through PageSwitchUtil rather than the
        // default back handling.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitchUtil.finish(AccountManagerActivity.this);
            }
        });
    }

    @OnClick({R.id.rl_phone_bind, R.id.rl_weixin_bind, R.id.rl_qq_bind, R.id.rl_sina_bind, R.id.tv_change_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_phone_bind:
                // Both branches open BindPhoneActivity, and the isBindPhone extra is true only
                // when a phone number is already shown.
                if (TextUtils.isEmpty(mTvPhone.getText().toString())) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("isBindPhone", false);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("isBindPhone", true);
                    startActivity(intent);
                }
                break;
            case R.id.rl_weixin_bind:
                // All four bind rows are disabled while a third-party bind or unbind starts, which
                // keeps a second request from being issued at the same time. onPause, the unbind
                // dialog and a finished request enable them again.
                setBindViewsEnabled(false);
                if (TextUtils.isEmpty(mTvWeixin.getText().toString())) {
                    bindPlatform(SHARE_MEDIA.WEIXIN);
                } else {
                    showUnbindDialog(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.rl_qq_bind:
                setBindViewsEnabled(false);
                if (TextUtils.isEmpty(mTvQq.getText().toString())) {
                    bindPlatform(SHARE_MEDIA.QQ);
                } else {
                    showUnbindDialog(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.rl_sina_bind:
                setBindViewsEnabled(false);
                if (TextUtils.isEmpty(mTvSina.getText().toString())) {
                    bindPlatform(SHARE_MEDIA.SINA);
                } else {
                    showUnbindDialog(SHARE_MEDIA.SINA);
                }
                break;
            case R.id.tv_change_pwd:
                PageSwitchUtil.start(this, ForgetPasswordActivity.class);
                break;
        }
    }

    /**
     * The rows are enabled again first, because the dialog can be dismissed without confirming and
     * nothing else would re-enable them.
     */
    private void showUnbindDialog(SHARE_MEDIA share_media) {
        setBindViewsEnabled(true);
        // Without the bind list there is no uid to send, so the list is requested again and the
        // user must tap once more.
        if (bindListEntity == null) {
            ToastUtil.show("获取绑定列表失败");
            loadBindList();
            return;
        }
        // Clearing binding here makes submitBind report and render the result as an unbind.
        binding = false;
        String platform = null;
        switch (share_media) {
            case WEIXIN:
                platform = "微信";
                thirdId = bindListEntity.getWX().getUid();
                break;
            case QQ:
                platform = "QQ";
                thirdId = bindListEntity.getQQ().getUid();
                break;
            case SINA:
                platform = "新浪微博";
                thirdId = bindListEntity.getSINA().getUid();
                break;
        }
        DialogUtil.show(this, "确定要解除" + platform + "帐号绑定？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The uid is placed directly after the key, so a uid of 123 gives the body
                // {"thirdId":123}.
                StringBuffer jsonString = new StringBuffer();
                jsonString.append("{");
                jsonString.append("\"thirdId\":").append(thirdId);
                jsonString.append("}");
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString.toString());
                // Disabled again only once the user confirms, so cancelling the dialog leaves the
                // rows usable.
                setBindViewsEnabled(false);
                // The name is empty because onCompleted clears the row's text for an unbind and
                // never reads it.
                submitBind(share_media, requestBody, "");
            }
        });
    }

    /**
     * The change-password text is not included, so it stays clickable while a request runs.
     */
    private void setBindViewsEnabled(boolean isEnable) {
        mRlPhoneBind.setEnabled(isEnable);
        mRlWeixinBind.setEnabled(isEnable);
        mRlQqBind.setEnabled(isEnable);
        mRlSinaBind.setEnabled(isEnable);
    }

    private void loadBindList() {
        // The activity is passed to ResponseSubscriber along with the callback, and the result
        // arrives in onNext as an untyped object that is cast to BindListEntity.
        HttpMethods.getInstance().getBindList(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                updateBindViews((BindListEntity) o);
            }

            // Only a bound platform changes its views, so a platform reported as unbound keeps
            // whatever the row already shows.
            public void updateBindViews(BindListEntity bindListEntity) {
                AccountManagerActivity.this.bindListEntity = bindListEntity;
                // The change-password entry is shown only when a phone is bound.
                if (bindListEntity.getPHONE().isIsBind()) {
                    mIvPhoneBind.setVisibility(View.GONE);
                    mTvPhone.setVisibility(View.VISIBLE);
                    mTvChangePwd.setVisibility(View.VISIBLE);
                    mTvPhone.setText(bindListEntity.getPHONE().getPhone());
                } else {
                    mTvChangePwd.setVisibility(View.GONE);
                }
                if (bindListEntity.getWX().isIsBind()) {
                    mIvWeixinBind.setVisibility(View.GONE);
                    mTvWeixin.setVisibility(View.VISIBLE);
                    mTvWeixin.setText(bindListEntity.getWX().getName());
                }
                if (bindListEntity.getQQ().isIsBind()) {
                    mIvQqBind.setVisibility(View.GONE);
                    mTvQq.setVisibility(View.VISIBLE);
                    mTvQq.setText(bindListEntity.getQQ().getName());
                }
                if (bindListEntity.getSINA().isIsBind()) {
                    mIvSinaBind.setVisibility(View.GONE);
                    mTvSina.setVisibility(View.VISIBLE);
                    mTvSina.setText(bindListEntity.getSINA().getName());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String code) {
                // bindListEntity keeps its previous value, which may still be null, so unbinding
                // then triggers another load.
                ToastUtil.show("获取绑定列表失败");
            }
        }, this));
    }

    private void bindPlatform(final SHARE_MEDIA media) {
        // Set before authorization starts because submitBind reads this flag after the
        // asynchronous callbacks return.
        binding = true;
        // The authorization result returns through onActivityResult below, which hands it to
        // UMShareAPI so one of these callbacks runs.
        UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The name is not sent to the server; it is passed along only to be shown in the
                // row after a successful bind.
                String name = map.get("name");
                String token = map.get("accessToken");
                StringBuffer jsonString = new StringBuffer();
                switch (share_media) {
                    case WEIXIN:
                        // WeChat's open id is read from the openid key, while QQ and Sina below
                        // use uid.
                        String weixinOpenId = map.get("openid");
                        jsonString.append("{");
                        // For WeChat openid abc and token t the body is
                        // {"provider":"WX","openId":"abc","token":"t"}.
                        jsonString.append("\"provider\":\"").append("WX").append("\",");
                        jsonString.append("\"openId\":\"").append(weixinOpenId).append("\",");
                        jsonString.append("\"token\":\"").append(token).append("\"");
                        jsonString.append("}");
                        break;
                    case QQ:
                        String qqOpenId = map.get("uid");
                        jsonString.append("{");
                        jsonString.append("\"provider\":\"").append("QQ").append("\",");
                        jsonString.append("\"openId\":\"").append(qqOpenId).append("\",");
                        jsonString.append("\"token\":\"").append(token).append("\"");
                        jsonString.append("}");
                        break;
                    case SINA:
                        String sinaOpenId = map.get("uid");
                        jsonString.append("{");
                        jsonString.append("\"provider\":\"").append("SINA").append("\",");
                        jsonString.append("\"openId\":\"").append(sinaOpenId).append("\",");
                        jsonString.append("\"token\":\"").append(token).append("\"");
                        jsonString.append("}");
                        break;
                }
                // The JSON is built by hand, so a value containing a quote would change the body's
                // structure.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString.toString());
                submitBind(share_media, requestBody, name);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Both error and cancel re-enable the rows, since no request will follow to do it.
                setBindViewsEnabled(true);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                setBindViewsEnabled(true);
            }
        });
    }

    private void submitBind(final SHARE_MEDIA share_media, RequestBody body, final String name) {
        // The same callback handles bind and unbind, with the binding field deciding which case it
        // reports.
        HttpMethods.getInstance().userBind(new ResponseSubscriber<>(new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object o) {
                // The success toast appears here, while the row update waits until onCompleted.
                showResult((String) o);
            }

            public void showResult(String s) {
                ToastUtil.show(binding ? "绑定成功" : "解绑成功");
            }

            @Override
            public void onCompleted() {
                // The row is switched without waiting for a fresh list, and for an unbind the text
                // is cleared so the next tap takes the bind path.
                switch (share_media) {
                    case WEIXIN:
                        if (binding) {
                            //微信绑定成功
                            mIvWeixinBind.setVisibility(View.GONE);
                            mTvWeixin.setVisibility(View.VISIBLE);
                            mTvWeixin.setText(name);
                        } else {
                            //微信解绑
                            mIvWeixinBind.setVisibility(View.VISIBLE);
                            mTvWeixin.setVisibility(View.GONE);
                            mTvWeixin.setText("");
                        }
                        break;
                    case QQ:
                        if (binding) {
                            //QQ绑定成功
                            mIvQqBind.setVisibility(View.GONE);
                            mTvQq.setVisibility(View.VISIBLE);
                            mTvQq.setText(name);
                        } else {
                            //QQ解绑
                            mIvQqBind.setVisibility(View.VISIBLE);
                            mTvQq.setVisibility(View.GONE);
                            mTvQq.setText("");
                        }
                        break;
                    case SINA:
                        if (binding) {
                            //新浪绑定成功
                            mIvSinaBind.setVisibility(View.GONE);
                            mTvSina.setVisibility(View.VISIBLE);
                            mTvSina.setText(name);
                        } else {
                            //新浪解绑
                            mIvSinaBind.setVisibility(View.VISIBLE);
                            mTvSina.setVisibility(View.GONE);
                            mTvSina.setText("");
                        }
                        break;
                }
                setBindViewsEnabled(true);
                // Only a bind reloads the list, which gives bindListEntity the uid a later unbind
                // will need.
                if (binding) {
                    loadBindList();
                }
            }

            @Override
            public void onError(String code) {
                // The rows are re-enabled before the message, and the row views are left as they
                // were.
                setBindViewsEnabled(true);
                // Code 2107 is reported as the last remaining login method and 2007 as an account
                // already bound elsewhere; any other code gets the generic message for the current
                // operation.
                if (code.equals("2107")) {
                    ToastUtil.show("请先绑定其他帐号才能解绑");
                } else if (code.equals("2007")) {
                    ToastUtil.show("用户已绑定,请先解除绑定");
                } else {
                    ToastUtil.show(binding ? "绑定失败" : "解绑失败");
                }
            }
        }, this), body);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to UMShareAPI is what lets the authorization started in bindPlatform
        // reach its listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.Active action) {
        loadBindList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initData so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // Re-enabling here keeps the rows from staying disabled when the screen is left during
        // authorization or a pending request.
        super.onPause();
        ProgressDialogUtils.Cancel();
        setBindViewsEnabled(true);
    }
}
