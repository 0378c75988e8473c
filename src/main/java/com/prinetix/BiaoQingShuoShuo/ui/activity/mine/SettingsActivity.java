/*
 * Settings screen that shows cache size, image loading mode, the chosen watermark preview and a
 * login or logout button, routing all row taps through one onClick keyed on view id. initData
 * registers with EventBus, applies the immersive status bar and title bar, then fills the rows
 * through initWindow and refreshLoginState; onDestroy unregisters. The watermark preview is
 * rebuilt from CommonPrefUtils whenever login state is refreshed, a SelectionState event arrives,
 * or WaterMarkActivity returns with requestCodeWaterMark. Logout calls the server first and clears
 * the local session, tokens and remind counts only when that call completes.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.entity.RemindEntityBean;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.event.EventPoster;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.utils.CleanMessageUtil;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.DialogUtil;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.HistoryLoginUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.BiaoQingShuoShuo.widget.dialog.MoreActionDialog;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.flyco.systembar.SystemBarHelper;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseActivity {
    /**
     * Every field below is assigned by the view binder through package access, so none of them may
     * be made private.
     */
    @Bind(R.id.title_bar)
    TitleBarLayout titleBar;
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_privacy)
    TextView tvPrivacy;
    @Bind(R.id.tv_about_us)
    TextView tvAboutUs;
    @Bind(R.id.tv_clear_cache)
    TextView tvClearCache;
    @Bind(R.id.tv_cache_size)
    TextView tvCacheSize;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_net_state)
    TextView tvNetState;
    @Bind(R.id.fl_net)
    FrameLayout flNet;
    @Bind(R.id.tv_notify)
    TextView mTvNotify;
    @Bind(R.id.fl_water_mark)
    FrameLayout mFlWaterMark;
    @Bind(R.id.textView4)
    TextView mTextView4;
    @Bind(R.id.iv_water_mark)
    ImageView mIvWaterMark;
    @Bind(R.id.tv_water_mark)
    TextView mTvWaterMark;
    @Bind(R.id.ll_water_mask)
    LinearLayout mLlWaterMask;
    @Bind(R.id.rl_water_mark)
    RelativeLayout mRlWaterMark;

    @Override
    protected int getLayoutId() {
        // This layout must contain every id bound above; a missing id makes binding fail before
        // initData runs.
        return R.layout.activity_settings;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy and is what lets
        // onEventMainThread receive SelectionState events.
        EventBus.getDefault().register(this);
        SystemBarHelper.immersiveStatusBar(this, 0);
        // Adjusts titleBar height and padding for the immersive status bar set on the previous
        // line, so it must follow that call.
        SystemBarHelper.setHeightAndPadding(this, titleBar);
        setupTitleBar();
        initWindow();
        // refreshLoginState calls initWindow again, so the rows end up filled twice on start.
        refreshLoginState();
    }

    /**
     * Fills the cache size, image mode label and watermark preview from stored preferences and
     * login state; safe to call repeatedly since each case writes every size and visibility it
     * relies on.
     */
    private void initWindow() {
        tvCacheSize.setText(getCacheSize());
        // A null mode and "high_effect" both show the animated label; any other stored value
        // leaves the text as the layout set it.
        if (CommonPrefUtils.getPhotoShowMode() == null) {
            tvNetState.setText("最佳效果(动图)");
        } else if (CommonPrefUtils.getPhotoShowMode().equals("high_effect")) {
            tvNetState.setText("最佳效果(动图)");
        } else if (CommonPrefUtils.getPhotoShowMode().equals("low_effect")) {
            tvNetState.setText("极省流量(静图)");
        }

        String markType = CommonPrefUtils.getWaterMark();
        // These casts assume mIvWaterMark sits in a LinearLayout and mRlWaterMark in a
        // FrameLayout; moving either to another parent type in the layout makes them throw
        // ClassCastException.
        LinearLayout.LayoutParams iconWaterMarkParams = (LinearLayout.LayoutParams) mIvWaterMark
                .getLayoutParams();
        FrameLayout.LayoutParams textWaterMarkParams = (FrameLayout.LayoutParams) mRlWaterMark
                .getLayoutParams();

        // A logged-out user sees no watermark row at all, whatever type is stored.
        if (!UserInfoUtil.checkNativeUserOnline(SettingsActivity.this)) {
            mRlWaterMark.setVisibility(View.GONE);
        } else {
            mRlWaterMark.setVisibility(View.VISIBLE);
            // Each case sizes the container, sets its padding, sizes the icon and picks icon or
            // text visibility. For example "water_mark_logo_username" gives a 106x28 dp container
            // with 10 dp side padding, a 15x17 dp icon with a 7 dp right margin, and "@nickname"
            // text beside it.
            switch (markType) {
                case "water_mark_none":
                    // The icon's params are left alone here because the icon is hidden; only the
                    // text fits the 70x28 dp container.
                    textWaterMarkParams.width = DimenUtil.dip2px(70);
                    textWaterMarkParams.height = DimenUtil.dip2px(28);

                    mRlWaterMark.setLayoutParams(textWaterMarkParams);
                    mRlWaterMark.setPadding(0, 0, 0, 0);

                    mIvWaterMark.setVisibility(View.GONE);
                    mTvWaterMark.setVisibility(View.VISIBLE);
                    mTvWaterMark.setText("无水印");
                    break;
                case "water_mark_logo":
                    iconWaterMarkParams.width = DimenUtil.dip2px(15);
                    iconWaterMarkParams.height = DimenUtil.dip2px(17);
                    iconWaterMarkParams.setMargins(0, 0, 0, 0);
                    mIvWaterMark.setLayoutParams(iconWaterMarkParams);

                    textWaterMarkParams.width = DimenUtil.dip2px(53);
                    textWaterMarkParams.height = DimenUtil.dip2px(28);

                    mRlWaterMark.setLayoutParams(textWaterMarkParams);
                    mRlWaterMark.setPadding(0, 0, 0, 0);

                    mIvWaterMark.setVisibility(View.VISIBLE);
                    mTvWaterMark.setVisibility(View.GONE);
                    mIvWaterMark.setBackground(getResources().getDrawable(R.mipmap.shuiyin_logo_setting));
                    break;
                case "water_mark_logo_name":
                    iconWaterMarkParams.width = DimenUtil.dip2px(78);
                    iconWaterMarkParams.height = DimenUtil.dip2px(18);
                    iconWaterMarkParams.setMargins(0, 0, 0, 0);
                    mIvWaterMark.setLayoutParams(iconWaterMarkParams);

                    textWaterMarkParams.width = DimenUtil.dip2px(106);
                    textWaterMarkParams.height = DimenUtil.dip2px(28);

                    mRlWaterMark.setLayoutParams(textWaterMarkParams);
                    mRlWaterMark.setPadding(0, 0, 0, 0);

                    mIvWaterMark.setVisibility(View.VISIBLE);
                    mTvWaterMark.setVisibility(View.GONE);
                    mIvWaterMark.setBackground(getResources().getDrawable(R.mipmap.shuiyin_logo_name_setting));
                    break;
                case "water_mark_logo_username":
                    iconWaterMarkParams.width = DimenUtil.dip2px(15);
                    iconWaterMarkParams.height = DimenUtil.dip2px(17);
                    // Only this case keeps a right margin on the icon, to space it from the
                    // nickname text shown beside it; every other case resets margins to zero.
                    iconWaterMarkParams.setMargins(0, 0, DimenUtil.dip2px(7), 0);
                    mIvWaterMark.setLayoutParams(iconWaterMarkParams);

                    textWaterMarkParams.width = DimenUtil.dip2px(106);
                    textWaterMarkParams.height = DimenUtil.dip2px(28);

                    mRlWaterMark.setLayoutParams(textWaterMarkParams);
                    mRlWaterMark.setPadding(DimenUtil.dip2px(10), 0, DimenUtil.dip2px(10), 0);

                    mIvWaterMark.setVisibility(View.VISIBLE);
                    mTvWaterMark.setVisibility(View.VISIBLE);
                    mIvWaterMark.setBackground(getResources().getDrawable(R.mipmap.shuiyin_logo_user_setting));
                    mTvWaterMark.setText("@" + UserInfoUtil.getUserInfo().getNickname());
                    break;
                case "water_mark_name":
                    iconWaterMarkParams.width = DimenUtil.dip2px(63);
                    iconWaterMarkParams.height = DimenUtil.dip2px(14);
                    iconWaterMarkParams.setMargins(0, 0, 0, 0);
                    mIvWaterMark.setLayoutParams(iconWaterMarkParams);

                    textWaterMarkParams.width = DimenUtil.dip2px(106);
                    textWaterMarkParams.height = DimenUtil.dip2px(28);

                    mRlWaterMark.setLayoutParams(textWaterMarkParams);
                    mRlWaterMark.setPadding(0, 0, 0, 0);

                    mIvWaterMark.setVisibility(View.VISIBLE);
                    mTvWaterMark.setVisibility(View.GONE);
                    mIvWaterMark.setBackground(getResources().getDrawable(R.mipmap.shuiyin_name_setting));
                    break;

                // An unrecognized type falls back to the same "no watermark" display as
                // "water_mark_none".
                default:
                    textWaterMarkParams.width = DimenUtil.dip2px(70);
                    textWaterMarkParams.height = DimenUtil.dip2px(28);

                    mRlWaterMark.setLayoutParams(textWaterMarkParams);
                    mRlWaterMark.setPadding(0, 0, 0, 0);

                    mIvWaterMark.setVisibility(View.GONE);
                    mTvWaterMark.setVisibility(View.VISIBLE);
                    mTvWaterMark.setText("无水印");
                    break;
            }
        }

    }

    /**
     * Returns null if CleanMessageUtil throws; the exception is only printed, so callers pass on
     * whatever string or null comes back.
     */
    private String getCacheSize() {
        String cacheSize = null;
        try {
            cacheSize = CleanMessageUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    private void refreshLoginState() {
        if (UserInfoUtil.checkNativeUserOnline(this)) {
            tvLogin.setText("退 出");
        } else {
            tvLogin.setText("登 录");
        }
        // Rerunning initWindow makes the watermark row show or hide with the new login state.
        initWindow();
    }

    private void setupTitleBar() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button closes the screen through PageSwitchUtil.
                PageSwitchUtil.finish(SettingsActivity.this);
            }
        });
    }

    /**
     * These ids must match the eight views given click listeners by the binder; an id missing from
     * either side leaves a row that does nothing on tap.
     */
    @OnClick({R.id.tv_privacy, R.id.tv_account, R.id.tv_notify, R.id.fl_water_mark, R.id
            .fl_net, R.id.tv_about_us, R.id.tv_clear_cache, R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_privacy:
                // checkAndLogin gates each account-only page: the page opens only when it returns
                // true.
                if (UserInfoUtil.checkAndLogin(this)) {
                    startActivity(new Intent(this, PrivacyActivity.class));
                }
                break;
            case R.id.tv_account:
                if (UserInfoUtil.checkAndLogin(this)) {
                    startActivity(new Intent(this, AccountManagerActivity.class));
                }
                break;
            case R.id.tv_notify:
                if (UserInfoUtil.checkAndLogin(this)) {
                    startActivity(new Intent(this, NoticeActivity.class));
                }
                break;
            // 水印
            case R.id.fl_water_mark:
                if (UserInfoUtil.checkAndLogin(this)) {
                    // Started for a result so onActivityResult can redraw the watermark preview
                    // after the user picks a new type.
                    startActivityForResult(new Intent(this, WaterMarkActivity.class),
                            requestCodeWaterMark);
                }
                break;
            // 图片加载模式
            case R.id.fl_net:
                // The image mode dialog and the About page need no login, unlike the rows above.
                showFlowDialog();
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            // 清理缓存
            case R.id.tv_clear_cache:
                DialogUtil.show(this, "确定清除缓存吗？该操作将会同时清空草稿箱", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the cache, then reads the size again so the label shows what
                        // remains; as the dialog text warns, drafts are cleared too.
                        CleanMessageUtil.clearAllCache(SettingsActivity.this);
                        tvCacheSize.setText(getCacheSize());
                        ToastUtil.show("清理完成");
                    }
                });
                break;
            case R.id.tv_login:
                // When logged in, the button confirms and logs out; otherwise it opens the login
                // choice dialog, and the new state comes back via a SelectionState event.
                if (UserInfoUtil.checkNativeUserOnline(this)) {
                    DialogUtil.show(this, "确定要退出吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    });
                } else {
                    HistoryLoginUtil.showWhichLoginDialog(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the image mode sheet and shares one listener across its three buttons; high and low
     * update the label and save the preference at once, and cancel falls to the default branch
     * that only dismisses.
     */
    private void showFlowDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout
                .dialog_flow, null);
        final MoreActionDialog dialog = new MoreActionDialog(this, contentView);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_high:
                        tvNetState.setText("最佳效果(动图)");
                        // These strings must match the ones initWindow compares, or the label
                        // reverts to the default on the next visit.
                        CommonPrefUtils.savePhotoShowMode("high_effect");
                        dialog.dismiss();
                        break;
                    case R.id.tv_low:
                        tvNetState.setText("极省流量(静图)");
                        CommonPrefUtils.savePhotoShowMode("low_effect");
                        dialog.dismiss();
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        };
        contentView.findViewById(R.id.tv_high).setOnClickListener(l);
        contentView.findViewById(R.id.tv_low).setOnClickListener(l);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(l);
        dialog.show();
    }

    /**
     * Logs out on the server through HttpMethods; the local state is cleared only when the
     * callback's onCompleted runs.
     */
    private void logout() {
        HttpMethods.getInstance().loginOut(new ResponseSubscriber<String>(new
                ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(String result) {

            }

            @Override
            public void onError(String error) {
                // On error only a toast appears; cookies, tokens and user info stay as they were,
                // so the user remains logged in locally.
                ToastUtil.show("退出失败,请重试");
            }

            @Override
            public void onCompleted() {
                // Clears cookies, user info and both tokens before posting events, so listeners
                // reacting to those events already see a logged-out state.
                CommonPrefUtils.saveCookiesSet(null);
                UserInfoUtil.loginOut();
                CommonPrefUtils.saveRongImToken(null);
                CommonPrefUtils.saveXToken(null);
                EventPoster.postSelectionState(false);
                EventPoster.postEnabled(false);
                // A RemindEntityBean with all four counts set to zero is posted so remind badges
                // are cleared on logout.
                RemindEntityBean bean = new RemindEntityBean();
                bean.setAt(0);
                bean.setComment(0);
                bean.setForward(0);
                bean.setLiked(0);
                EventPoster.postRemind(bean);
                EventPoster.postMessageIndex(null, -101);
                ToastUtil.show("退出成功");
                // Switches the button to the login label and hides the watermark row.
                refreshLoginState();
            }
        }, SettingsActivity.this, true));
    }

    /**
     * Runs on the main thread because refreshLoginState writes to views; any SelectionState event,
     * whatever its content, triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.SelectionState event) {
        refreshLoginState();
    }

    /**
     * Request code for WaterMarkActivity; it must differ from any other request code this activity
     * or the share library uses.
     */
    private static int requestCodeWaterMark = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The preview is redrawn for this request whatever the resultCode, so a cancelled pick
        // just redraws the unchanged choice.
        if (requestCode == requestCodeWaterMark) {
            initWindow();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to UMShareAPI, which receives results of flows it started
        // from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the UMShareAPI instance held for this activity after unregistering from
        // EventBus.
        UMShareAPI.get(this).release();
    }
}
