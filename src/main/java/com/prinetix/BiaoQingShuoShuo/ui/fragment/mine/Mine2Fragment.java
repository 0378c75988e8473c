/*
 * Shows the current user's profile page: avatar and blurred background, name, sex and VIP marks,
 * work, follow, fan and like counts, a new-fans badge, a draft count, unread dots and an auto-play
 * switch. initView sets up the status bar and reads the drafts and photo show mode from
 * preferences. lazyLoad registers for EventBus events and loads the user. A logged-in user is
 * requested from the server; a logged-out user gets placeholders through bindUserInfo(null). A
 * successful reply is compared with the cached user to work out the new-fans badge, then bound,
 * cached and copied into the matching history-login preferences. A failed reply falls back to the
 * cached user, and events later reload the data or toggle badges until onDestroyView unregisters
 * and unbinds.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.entity.LoginInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MyInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserDetailEntity;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.http.ApiRequestCode;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.ui.activity.MessageActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.DraftsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FansActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FeedbackActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FindFriendsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FollowListActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyInfoActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyWorkActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.SettingsActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.UserInfoActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.CountConvertUtils;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.utils.HistoryLoginUtil;
import com.prinetix.BiaoQingShuoShuo.utils.PreferencesUtils;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;
import com.prinetix.BiaoQingShuoShuo.widget.switchbutton.SwitchButton;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.systembar.SystemBarHelper;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mine2Fragment extends BaseFragment {

    /**
     * Assigned only from a successful server reply, never from the cache fallback in onError.
     * Until then the avatar, name, summary and edit-info clicks skip opening their screens.
     */
    private UserDetailEntity userDetail;

    /**
     * Each annotated field is filled by the ViewBinder when the view is bound and set back to null
     * by ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.sdv_mine_bg)
    SimpleDraweeView mSdvMineBg;
    @Bind(R.id.iv_mine_msg)
    ImageView mIvMineMsg;
    @Bind(R.id.iv_unread)
    ImageView mIvUnread;
    @Bind(R.id.iv_avatar)
    SimpleDraweeView mIvAvatar;
    @Bind(R.id.iv_vip)
    ImageView mIvVip;
    @Bind(R.id.tv_mine_be_like_count)
    TextView mTvMineBeLikeCount;
    @Bind(R.id.ll_mine_be_like)
    LinearLayout mLlMineBeLike;
    @Bind(R.id.tv_mine_edit_info)
    TextView mTvMineEditInfo;
    @Bind(R.id.ll_mine_edit_info)
    LinearLayout mLlMineEditInfo;
    @Bind(R.id.rl_mine_middle_part)
    RelativeLayout mRlMineMiddlePart;
    @Bind(R.id.tv_mine_username)
    TextView mTvMineUsername;
    @Bind(R.id.iv_mine_sex)
    ImageView mIvMineSex;
    @Bind(R.id.ll_mine_user_name)
    LinearLayout mLlMineUserName;
    @Bind(R.id.tv_mine_user_desc)
    TextView mTvMineUserDesc;
    @Bind(R.id.ll_mine_top)
    RelativeLayout mLlMineTop;
    @Bind(R.id.tv_mine_work_count)
    TextView mTvMineWorkCount;
    @Bind(R.id.ll_mine_work)
    LinearLayout mLlMineWork;
    @Bind(R.id.tv_mine_follow_count)
    TextView mTvMineFollowCount;
    @Bind(R.id.ll_mine_follow)
    LinearLayout mLlMineFollow;
    @Bind(R.id.tv_mine_fans_count)
    TextView mTvMineFansCount;
    @Bind(R.id.ll_mine_fans)
    RelativeLayout mLlMineFans;
    @Bind(R.id.iv_mine_draft)
    ImageView mIvMineDraft;
    @Bind(R.id.iv_mine_friends)
    ImageView mIvMineFriends;
    @Bind(R.id.iv_mine_settings)
    ImageView mIvMineSettings;
    @Bind(R.id.wo_container)
    LinearLayout mWoContainer;
    @Bind(R.id.rl_mine_draft)
    RelativeLayout mRlMineDraft;
    @Bind(R.id.rl_mine_friends)
    RelativeLayout mRlMineFriends;
    @Bind(R.id.rl_mine_settings)
    RelativeLayout mRlMineSettings;
    @Bind(R.id.fl_mine_bar)
    FrameLayout mFlMineBar;
    @Bind(R.id.iv_mine_dark_bg)
    ImageView mIvMineDarkBg;
    @Bind(R.id.iv_unread_1)
    ImageView mIvUnread1;
    @Bind(R.id.tv_mine_draft_num)
    TextView tv_mine_draft_num;

    @Bind(R.id.sb_mine_auto_play)
    SwitchButton mSbMineAutoPlay;
    @Bind(R.id.rl_be_liked)
    RelativeLayout mRlBeLiked;
    @Bind(R.id.iv_fans_add_ten)
    TextView mIvFansAddTen;
    @Bind(R.id.iv_fans_add)
    TextView mIvFansAdd;

    /**
     * Ensures only the first request's onStart resets the background to the default image. Later
     * reloads keep whatever the previous bind showed while waiting.
     */
    private boolean firstLoad = true;

    public static Mine2Fragment newInstance() {
        return new Mine2Fragment();
    }

    /**
     * Layout inflated for this page; it must contain every id bound below, since the binder fails
     * on a missing one.
     */
    @Override protected int getLayoutId() {

        return R.layout.fragment_mine2;
    }

    @Override protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        // Makes the status bar fully transparent (alpha 0.0F) so the page background shows beneath
        // it.
        SystemBarHelper.immersiveStatusBar(getActivity(), 0.0F);
        // Both the title bar and the liked-count block are resized and padded for the status bar,
        // so they are not drawn under it.
        SystemBarHelper.setHeightAndPadding(getActivity(), mFlMineBar);
        SystemBarHelper.setHeightAndPadding(getActivity(), mRlBeLiked);

        // Drafts are read from preferences as a raw List. null or empty hides the badge; three
        // stored drafts show the text "3".
        List draftList = CommonPrefUtils.getDraft();
        if (draftList != null && draftList.size() > 0) {
            tv_mine_draft_num.setVisibility(View.VISIBLE);
            tv_mine_draft_num.setText(draftList.size() + "");
        } else {
            tv_mine_draft_num.setVisibility(View.GONE);
        }

        // Only the stored value "low_effect" leaves the switch off. null, "high_effect" or any
        // other value turns it on.
        if (CommonPrefUtils.getPhotoShowMode() == null) {
            mSbMineAutoPlay.setCheckedImmediately(true);
        } else if (CommonPrefUtils.getPhotoShowMode().equals("high_effect")) {
            mSbMineAutoPlay.setCheckedImmediately(true);
        } else if (CommonPrefUtils.getPhotoShowMode().equals("low_effect")) {
            mSbMineAutoPlay.setCheckedImmediately(false);
        } else {
            mSbMineAutoPlay.setCheckedImmediately(true);
        }
        // The listener is attached only after the initial state is set, so restoring the switch
        // from preferences does not write the mode back.
        setupAutoPlaySwitch();
    }

    /**
     * EventBus registration happens here, not in initView; its matching unregister is in
     * onDestroyView.
     */
    @Override protected void lazyLoad() {

        super.lazyLoad();
        EventBus.getDefault().register(this);
        loadUserInfo();
    }

    private void setupAutoPlaySwitch() {

        // Each toggle persists the mode at once: on stores "high_effect" and off stores
        // "low_effect", the same two values initView reads.
        mSbMineAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    CommonPrefUtils.savePhotoShowMode("high_effect");
                } else {
                    CommonPrefUtils.savePhotoShowMode("low_effect");
                }
            }
        });
    }

    /**
     * Chooses between a network request and the logged-out placeholders. It is also the reload
     * path for the SelectionState and OptionalText events.
     */
    private void loadUserInfo() {

        if (UserInfoUtil.checkNativeUserOnline(context)) {
            requestMyInfo();
        } else {
            bindUserInfo(null);
        }
    }

    /**
     * The callback handles four outcomes: onStart prepares the background, onNext binds fresh
     * data, onError falls back, and onCompleted does nothing.
     */
    private void requestMyInfo() {

        HttpMethods.getInstance()
                .getMyInfoList(new ResponseSubscriber(new ResponseCallback() {
                    @Override
                    public void onNext(Object data) {

                        // The reply is cast directly, so the request must deliver a
                        // UserDetailEntity.
                        handleUserDetail((UserDetailEntity) data);
                    }

                    @Override
                    public void onStart() {

                        // The first load replaces the background with the default image and hides
                        // the dark overlay before any avatar is known.
                        if (firstLoad) {
                            mSdvMineBg.setBackground(getResources().getDrawable(R.mipmap.bg_mine));
                            mIvMineDarkBg.setVisibility(View.GONE);
                            firstLoad = false;
                        }

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(String msg) {

                        // NO_LOGIN shows the logged-out placeholders. Any other error rebuilds a
                        // UserDetailEntity from the cached MyInfoEntity, field by field, and binds
                        // that instead.
                        if (msg.equals(ApiRequestCode.NO_LOGIN)) {
                            bindUserInfo(null);
                        } else {
                            UserDetailEntity data = new UserDetailEntity();
                            MyInfoEntity cacheUserInfo = UserInfoUtil.getCacheUserInfo();
                            data.setUid(cacheUserInfo.getUid());
                            data.setAvatar(cacheUserInfo.getAvatar());
                            data.setName(cacheUserInfo.getName());
                            data.setSex(cacheUserInfo.getSex());
                            data.setSummary(cacheUserInfo.getSummary());
                            data.setBirthday(cacheUserInfo.getBirthday());
                            data.setAddress(cacheUserInfo.getAddress());
                            data.setWorksNum(cacheUserInfo.getWorksNum());
                            data.setForwardNum(cacheUserInfo.getForwardNum());
                            data.setFollowNum(cacheUserInfo.getFollowNum());
                            data.setFansNum(cacheUserInfo.getFansNum());
                            // The fallback always shows no new-fans badge, because no fresh fan
                            // count is available to compare against the cache.
                            data.setFansAddNum(0);
                            data.setType(cacheUserInfo.getType());
                            data.setWorksLikeNum(cacheUserInfo.getWorksLikeNum());
                            bindUserInfo(data);
                        }
                    }

                    // Computes the new-fans badge, binds the reply, then caches it and copies its
                    // config and profile into preferences. A null reply changes nothing.
                    public void handleUserDetail(UserDetailEntity data) {

                        if (data != null) {
                            // When the reply is for the cached user the badge accumulates. A
                            // different user, for example after switching accounts, resets the
                            // badge and its stored count to 0.
                            if (data.getUid()
                                    .equals(UserInfoUtil.getCacheUserInfo()
                                            .getUid())) {
                                // The badge equals fans gained since the cache plus the stored
                                // count not yet cleared. For example, 120 now, 115 cached and 3
                                // stored gives 8.
                                int fansUpdateNum =
                                        data.getFansNum() - UserInfoUtil.getCacheUserInfo()
                                                .getFansNum()
                                                + CommonPrefUtils.getFansAddNum();
                                // This clamps the result to 0..fansNum. A loss gives 0, for
                                // example 100 now, 110 cached and 2 stored gives -8. With 4 now, 0
                                // cached and 5 stored the result is 9, which is capped to 4.
                                if (fansUpdateNum < 0) {
                                    fansUpdateNum = 0;
                                }
                                if (fansUpdateNum > data.getFansNum()) {
                                    fansUpdateNum = data.getFansNum();
                                }

                                data.setFansAddNum(fansUpdateNum);

                                // The stored count feeds the next reply's formula. Opening the
                                // fans list sets it back to 0.
                                CommonPrefUtils.saveFansAddNum(fansUpdateNum);
                            } else {

                                data.setFansAddNum(0);
                                CommonPrefUtils.saveFansAddNum(0);
                            }

                            // The field is set before binding so the profile clicks work as soon
                            // as the data is shown.
                            userDetail = data;

                            // Binding and the fan comparison above must run before the cache is
                            // overwritten, because the comparison reads the previous cached fan
                            // count.
                            bindUserInfo(data);
                            //缓存用户信息
                            UserInfoUtil.cacheUserInfo(data);
                            //缓存推送设置
                            CommonPrefUtils.saveConfigId(data.getConfig().getIdX());
                            // Push and privacy settings come from the reply's config object, which
                            // is read without a null check.
                            CommonPrefUtils.savePrivacyCommentSetting(data.getConfig()
                                    .isIsComment());
                            CommonPrefUtils.savePrivacyMessageSetting(data.getConfig()
                                    .isIsMessageX());
                            CommonPrefUtils.savePrivacyReviseSetting(data.getConfig()
                                    .isIsWork());
                            CommonPrefUtils.saveAteMeSetting(data.getConfig()
                                    .isIsNotifyAt());
                            UserInfoUtil.saveBooleanUserInfo("supertype", data.isSuperType());
                            // Last step: refresh whichever saved login entry belongs to this uid.
                            cacheHistoryLoginInfo(data);
                        }
                    }
                }, context, false));
    }

    /**
     * Looks up the saved login entries for four channels. For each one whose login type is set and
     * whose user id equals the reply's uid, it rewrites that channel's avatar, nickname and login
     * time.
     */
    private void cacheHistoryLoginInfo(UserDetailEntity data) {

        LoginInfoEntity loginInfoEntity_QQ = HistoryLoginUtil.getLoginInfo("qq");
        LoginInfoEntity loginInfoEntity_WEIXIN = HistoryLoginUtil.getLoginInfo("weixin");
        LoginInfoEntity loginInfoEntity_SINA = HistoryLoginUtil.getLoginInfo("sina");
        LoginInfoEntity loginInfoEntity_PHONE = HistoryLoginUtil.getLoginInfo("phone");
        // An empty uid skips every channel. A uid can match several channels, and each matching
        // one is updated.
        if (!TextUtils.isEmpty(data.getUid())) {
            if (loginInfoEntity_QQ.getLogin_type() != null && data.getUid()
                    .equals(loginInfoEntity_QQ.getUserId())) {
                // PreferencesUtils.PREFERENCE_NAME is a static that selects the file for the
                // following put calls. It stays set to the last channel written after this method
                // returns.
                PreferencesUtils.PREFERENCE_NAME = "prefs_history_qq_login";
                PreferencesUtils.putString(BaseApplication.getInstance()
                        .getApplicationContext(), "avatar", data.getAvatar());
                PreferencesUtils.putString(BaseApplication.getInstance()
                        .getApplicationContext(), "nickname", data.getName());
                // The login time is refreshed to the current time in milliseconds, not the time of
                // the original login.
                PreferencesUtils.putLong(BaseApplication.getInstance()
                                .getApplicationContext(), "login_time",
                        Calendar.getInstance()
                                .getTimeInMillis());
            }
            if (loginInfoEntity_WEIXIN.getLogin_type() != null && data.getUid()
                    .equals(loginInfoEntity_WEIXIN.getUserId())) {

                PreferencesUtils.PREFERENCE_NAME = "prefs_history_weixin_login";
                PreferencesUtils.putString(BaseApplication.getInstance()
                        .getApplicationContext(), "avatar", data.getAvatar());
                PreferencesUtils.putString(BaseApplication.getInstance()
                        .getApplicationContext(), "nickname", data.getName());
                PreferencesUtils.putLong(BaseApplication.getInstance()
                                .getApplicationContext(), "login_time",
                        Calendar.getInstance()
                                .getTimeInMillis());
            }
            if (loginInfoEntity_SINA.getLogin_type() != null && data.getUid()
                    .equals(loginInfoEntity_SINA.getUserId())) {

                // The sina entry is written to the file named with weibo, not sina.
                PreferencesUtils.PREFERENCE_NAME = "prefs_history_weibo_login";
                PreferencesUtils.putString(BaseApplication.getInstance()
                        .getApplicationContext(), "avatar", data.getAvatar());
                PreferencesUtils.putString(BaseApplication.getInstance()
                        .getApplicationContext(), "nickname", data.getName());
                PreferencesUtils.putLong(BaseApplication.getInstance()
                                .getApplicationContext(), "login_time",
                        Calendar.getInstance()
                                .getTimeInMillis());
            }
            if (loginInfoEntity_PHONE.getLogin_type() != null && data.getUid()
                    .equals(loginInfoEntity_PHONE.getUserId())) {

                PreferencesUtils.PREFERENCE_NAME = "prefs_history_phone_login";
                PreferencesUtils.putString(BaseApplication.getInstance()
                        .getApplicationContext(), "avatar", data.getAvatar());
                PreferencesUtils.putString(BaseApplication.getInstance()
                        .getApplicationContext(), "nickname", data.getName());
                PreferencesUtils.putLong(BaseApplication.getInstance()
                                .getApplicationContext(), "login_time",
                        Calendar.getInstance()
                                .getTimeInMillis());
            }
        }
    }


    /**
     * Fills every profile view from entity, or shows the logged-out state when entity is null. It
     * returns early when the views are already unbound, for example when a reply arrives after
     * onDestroyView.
     */
    public void bindUserInfo(UserDetailEntity entity) {

        if (mIvAvatar == null) {
            return;
        }
        if (entity != null) {
            // The avatar view always gets the unmodified URL; only the blurred background may use
            // the altered one below.
            FrescoLoad.loadMineAvatar(mIvAvatar, entity.getAvatar());
            String avatarBlurUrl = entity.getAvatar();
            // For avatars from one image host, a .gif or .jpg URL gets "!static240" appended
            // before blurring. For example "a.jpg" becomes "a.jpg!static240"; other hosts and
            // extensions pass unchanged.
            if (!TextUtils.isEmpty(avatarBlurUrl) && avatarBlurUrl.contains("img.stickers.example")) {
                if (avatarBlurUrl.contains(".gif") || avatarBlurUrl.contains(".jpg")) {
                    avatarBlurUrl += "!static240";
                }
            }
            // With no avatar, the default image shows with no overlay. With an avatar, a gray fill
            // sits behind the blur and the dark overlay is shown over it.
            if (TextUtils.isEmpty(avatarBlurUrl)) {
                mSdvMineBg.setBackground(getResources().getDrawable(R.mipmap.bg_mine));
                mIvMineDarkBg.setVisibility(View.GONE);
            } else {
                mSdvMineBg.setBackgroundColor(getResources().getColor(R.color.line_gray));
                mIvMineDarkBg.setVisibility(View.VISIBLE);
            }

            FrescoLoad.loadBlurImage(mSdvMineBg, avatarBlurUrl);
            mTvMineUsername.setText(entity.getName());
            // Sex 0 hides the icon, 1 shows R.drawable.nan and 2 shows R.drawable.nv. Any other
            // value leaves the icon as it was.
            if (entity.getSex() == 0) {
                mIvMineSex.setVisibility(View.GONE);
            } else if (entity.getSex() == 1) {
                mIvMineSex.setVisibility(View.VISIBLE);
                mIvMineSex.setBackgroundResource(R.drawable.nan);
            } else if (entity.getSex() == 2) {
                mIvMineSex.setVisibility(View.VISIBLE);
                mIvMineSex.setBackgroundResource(R.drawable.nv);
            }

            // Only the type strings "2" and "3" show the VIP mark.
            if (entity.getType()
                    .equals("2") || entity.getType()
                    .equals("3")) {
                mIvVip.setVisibility(View.VISIBLE);
            } else {
                mIvVip.setVisibility(View.GONE);
            }
            // More than 9 new fans shows the ten-plus view in place of a number, so 12 shows that
            // view and 5 shows "5". Zero or a negative count hides both badges.
            if (entity.getFansAddNum() > 9) {
                mIvFansAdd.setVisibility(View.GONE);
                mIvFansAddTen.setVisibility(View.VISIBLE);
            } else if (entity.getFansAddNum() > 0) {
                mIvFansAdd.setVisibility(View.VISIBLE);
                mIvFansAdd.setText(entity.getFansAddNum() + "");
                mIvFansAddTen.setVisibility(View.GONE);
            } else {
                mIvFansAdd.setVisibility(View.GONE);
                mIvFansAddTen.setVisibility(View.GONE);
            }

            mTvMineUsername.setVisibility(View.VISIBLE);
            // The like count is formatted by beLikeCountConvert, and the result sits between the
            // fixed prefix and suffix.
            mTvMineBeLikeCount.setText(
                    "被喜欢" + CountConvertUtils.beLikeCountConvert(entity.getWorksLikeNum()) + "次");
            mLlMineBeLike.setVisibility(View.VISIBLE);
            mLlMineEditInfo.setVisibility(View.VISIBLE);
            // An empty summary or a single space counts as unset and gets the default signature
            // text.
            if (TextUtils.isEmpty(entity.getSummary()) || entity.getSummary()
                    .equals(" ")) {
                mTvMineUserDesc.setText("本宝宝暂时还没想到个性的签名");
            } else {
                mTvMineUserDesc.setText(entity.getSummary());
            }
            // The work, follow and fan counts use userCountConvert, a different formatter from the
            // like count.
            mTvMineWorkCount.setText(CountConvertUtils.userCountConvert(entity.getWorksNum()));
            mTvMineFollowCount.setText(CountConvertUtils.userCountConvert(entity.getFollowNum()));
            mTvMineFansCount.setText(CountConvertUtils.userCountConvert(entity.getFansNum()));
        } else {
            // Logged-out state: no avatar, the default background with the empty-URL load, zero
            // counts and login prompts.
            FrescoLoad.loadMineAvatar(mIvAvatar, "");
            mSdvMineBg.setBackground(getResources().getDrawable(R.mipmap.bg_mine));

            FrescoLoad.loadImg(mSdvMineBg, "");

            mIvMineDarkBg.setVisibility(View.GONE);
            mIvFansAdd.setVisibility(View.GONE);
            mIvFansAddTen.setVisibility(View.GONE);
            mLlMineBeLike.setVisibility(View.VISIBLE);
            mTvMineBeLikeCount.setText("被喜欢0次");
            mTvMineUserDesc.setText("快来登录，写自己的个性签名吧！");
            mTvMineUsername.setText("点击登录");
            mIvVip.setVisibility(View.GONE);
            mLlMineEditInfo.setVisibility(View.VISIBLE);
            mIvMineSex.setVisibility(View.GONE);
            mTvMineWorkCount.setText("0");
            mTvMineFollowCount.setText("0");
            mTvMineFansCount.setText("0");
        }
    }


    /**
     * Dispatches by clicked id; every id listed here is also wired by the ViewBinder. Most actions
     * first need checkAndLogin to pass, and the four profile-related ones also need userDetail.
     */
    @OnClick({
            R.id.iv_avatar, R.id.ll_mine_work, R.id.ll_mine_follow, R.id.ll_mine_fans,
            R.id.ll_mine_edit_info, R.id.ll_mine_user_name, R.id.tv_mine_user_desc,
            R.id.iv_mine_msg, R.id.rl_mine_draft, R.id.rl_mine_friends, R.id.rl_mine_feed_back,
            R.id.rl_mine_settings
    })
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_avatar:
                // The avatar, name and summary clicks all open the same user screen with the last
                // server reply.
                if (UserInfoUtil.checkAndLogin(getActivity()) && userDetail != null) {
                    UserInfoActivity.start(context, userDetail);
                }
                break;
            //作品
            case R.id.ll_mine_work:
                if (UserInfoUtil.checkAndLogin(getActivity())) {
                    PageSwitchUtil.start(context, MyWorkActivity.class);
                }
                break;
            //关注
            case R.id.ll_mine_follow:
                if (UserInfoUtil.checkAndLogin(getActivity())) {
                    FollowListActivity.start(context, true);
                }
                break;
            //粉丝
            case R.id.ll_mine_fans:
                // Opening the fans list hides both badges and zeroes the stored count, so the next
                // reply's badge counts only fans gained after this.
                if (UserInfoUtil.checkAndLogin(getActivity())) {
                    PageSwitchUtil.start(context, FansActivity.class);
                    mIvFansAdd.setVisibility(View.GONE);
                    mIvFansAddTen.setVisibility(View.GONE);
                    CommonPrefUtils.saveFansAddNum(0);
                }
                break;
            case R.id.ll_mine_edit_info:
                if (UserInfoUtil.checkAndLogin(getActivity()) && userDetail != null) {
                    PageSwitchUtil.start(getContext(), MyInfoActivity.class);
                }
                break;
            case R.id.ll_mine_user_name:
                if (UserInfoUtil.checkAndLogin(getActivity()) && userDetail != null) {
                    UserInfoActivity.start(context, userDetail);
                }
                break;
            case R.id.tv_mine_user_desc:
                if (UserInfoUtil.checkAndLogin(getActivity()) && userDetail != null) {
                    UserInfoActivity.start(context, userDetail);
                }
                break;
            case R.id.iv_mine_msg:

                if (UserInfoUtil.checkAndLogin(getActivity())) {
                    PageSwitchUtil.start(getContext(), MessageActivity.class);
                }
                break;
            //草稿
            case R.id.rl_mine_draft:
                if (UserInfoUtil.checkAndLogin(getActivity())) {
                    PageSwitchUtil.start(context, DraftsActivity.class);
                }

                break;
            //朋友
            case R.id.rl_mine_friends:
                if (UserInfoUtil.checkAndLogin(getActivity())) {
                    PageSwitchUtil.start(context, FindFriendsActivity.class);
                }
                break;
            // Feedback and settings open without a login check.
            case R.id.rl_mine_feed_back:
                PageSwitchUtil.start(context, FeedbackActivity.class);
                break;
            case R.id.rl_mine_settings:
                PageSwitchUtil.start(context, SettingsActivity.class);
                break;
        }
    }

    /**
     * A SelectionState event reloads the user from the server or shows placeholders, the same as
     * lazyLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.SelectionState msg) {

        loadUserInfo();
    }

    /**
     * An OptionalText event triggers the same reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.OptionalText event) {

        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.RemindHolder remind) {

        // Each reminder kind (at, comment, liked) counts only when its setting is enabled. Any one
        // of them shows the dot.
        boolean remindNoticeState = false;
        // A kind with its setting turned off never lights the dot. For example at=2 with the at-me
        // setting off and comment=1 with comments on still shows it.
        remindNoticeState = (CommonPrefUtils.getAteMeSetting() && (remind.getReminder()
                .getAt() != 0));
        remindNoticeState = (CommonPrefUtils.getCommentSetting() && (remind.getReminder()
                .getComment() != 0)) || remindNoticeState;
        remindNoticeState = (CommonPrefUtils.getLikeSetting() && (remind.getReminder()
                .getLiked() != 0)) || remindNoticeState;

        if (remindNoticeState) {
            mIvUnread.setVisibility(View.VISIBLE);
        } else {
            mIvUnread.setVisibility(View.GONE);
        }
    }

    /**
     * 消息中心提示
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.MessageIndex index) {


        boolean messageNoticeState = false;
        // The message dot shows when the message setting is on and the index is anything other
        // than -101.
        messageNoticeState =
                CommonPrefUtils.getMessageSetting() && (index.getIndex() != -101);
        if (messageNoticeState) {
            mIvUnread1.setVisibility(View.VISIBLE);
        } else {
            mIvUnread1.setVisibility(View.GONE);
        }
    }

    /**
     * 草稿数量显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessages.CountHolder countMsg) {

        // Only a count of exactly 0 hides the draft badge; any other value is shown as its number.
        if (countMsg.getCount() == 0) {
            tv_mine_draft_num.setVisibility(View.GONE);
        } else {
            tv_mine_draft_num.setVisibility(View.VISIBLE);
            tv_mine_draft_num.setText(countMsg.getCount() + "");
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroyView() {

        // Unregistering before unbinding stops event handlers from running against fields that
        // unbind is about to null.
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
        ButterKnife.unbind(this);
    }
}
