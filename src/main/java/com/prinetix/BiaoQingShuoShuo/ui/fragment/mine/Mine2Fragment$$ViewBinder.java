package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.a.c_2;

import com.prinetix.BiaoQingShuoShuo.R;

public class Mine2Fragment$$ViewBinder<T extends Mine2Fragment>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target,
            Object source) {
        View view;
        // Each bound view is looked up by id from source and assigned to the same-named field. A
        // new @Bind field needs a matching pair of lines here and a null-out in unbind.
        view = finder.a(source, R.id.sdv_mine_bg, "field 'mSdvMineBg'");
        target.mSdvMineBg = finder.a(view, R.id.sdv_mine_bg, "field 'mSdvMineBg'");
        view = finder.a(source, R.id.iv_mine_msg, "field 'mIvMineMsg' and method 'onViewClicked'");
        target.mIvMineMsg = finder.a(view, R.id.iv_mine_msg, "field 'mIvMineMsg'");
        // Every clickable id shares one listener that forwards to onViewClicked. That method
        // switches on the view id, so a new clickable id also needs a case there.
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.iv_unread, "field 'mIvUnread'");
        target.mIvUnread = finder.a(view, R.id.iv_unread, "field 'mIvUnread'");
        view = finder.a(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = finder.a(view, R.id.iv_avatar, "field 'mIvAvatar'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.iv_vip, "field 'mIvVip'");
        target.mIvVip = finder.a(view, R.id.iv_vip, "field 'mIvVip'");
        view = finder.a(source, R.id.tv_mine_be_like_count, "field 'mTvMineBeLikeCount'");
        target.mTvMineBeLikeCount = finder.a(view, R.id.tv_mine_be_like_count, "field 'mTvMineBeLikeCount'");
        view = finder.a(source, R.id.ll_mine_be_like, "field 'mLlMineBeLike'");
        target.mLlMineBeLike = finder.a(view, R.id.ll_mine_be_like, "field 'mLlMineBeLike'");
        view = finder.a(source, R.id.tv_mine_edit_info, "field 'mTvMineEditInfo'");
        target.mTvMineEditInfo = finder.a(view, R.id.tv_mine_edit_info, "field 'mTvMineEditInfo'");
        view = finder.a(source, R.id.ll_mine_edit_info, "field 'mLlMineEditInfo' and method 'onViewClicked'");
        target.mLlMineEditInfo = finder.a(view, R.id.ll_mine_edit_info, "field 'mLlMineEditInfo'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.rl_mine_middle_part, "field 'mRlMineMiddlePart'");
        target.mRlMineMiddlePart = finder.a(view, R.id.rl_mine_middle_part, "field 'mRlMineMiddlePart'");
        view = finder.a(source, R.id.tv_mine_username, "field 'mTvMineUsername'");
        target.mTvMineUsername = finder.a(view, R.id.tv_mine_username, "field 'mTvMineUsername'");
        view = finder.a(source, R.id.iv_mine_sex, "field 'mIvMineSex'");
        target.mIvMineSex = finder.a(view, R.id.iv_mine_sex, "field 'mIvMineSex'");
        view = finder.a(source, R.id.ll_mine_user_name, "field 'mLlMineUserName' and method 'onViewClicked'");
        target.mLlMineUserName = finder.a(view, R.id.ll_mine_user_name, "field 'mLlMineUserName'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.tv_mine_user_desc, "field 'mTvMineUserDesc' and method 'onViewClicked'");
        target.mTvMineUserDesc = finder.a(view, R.id.tv_mine_user_desc, "field 'mTvMineUserDesc'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.ll_mine_top, "field 'mLlMineTop'");
        target.mLlMineTop = finder.a(view, R.id.ll_mine_top, "field 'mLlMineTop'");
        view = finder.a(source, R.id.tv_mine_work_count, "field 'mTvMineWorkCount'");
        target.mTvMineWorkCount = finder.a(view, R.id.tv_mine_work_count, "field 'mTvMineWorkCount'");
        view = finder.a(source, R.id.ll_mine_work, "field 'mLlMineWork' and method 'onViewClicked'");
        target.mLlMineWork = finder.a(view, R.id.ll_mine_work, "field 'mLlMineWork'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.tv_mine_follow_count, "field 'mTvMineFollowCount'");
        target.mTvMineFollowCount = finder.a(view, R.id.tv_mine_follow_count, "field 'mTvMineFollowCount'");
        view = finder.a(source, R.id.ll_mine_follow, "field 'mLlMineFollow' and method 'onViewClicked'");
        target.mLlMineFollow = finder.a(view, R.id.ll_mine_follow, "field 'mLlMineFollow'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.tv_mine_fans_count, "field 'mTvMineFansCount'");
        target.mTvMineFansCount = finder.a(view, R.id.tv_mine_fans_count, "field 'mTvMineFansCount'");
        view = finder.a(source, R.id.ll_mine_fans, "field 'mLlMineFans' and method 'onViewClicked'");
        target.mLlMineFans = finder.a(view, R.id.ll_mine_fans, "field 'mLlMineFans'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.iv_mine_draft, "field 'mIvMineDraft'");
        target.mIvMineDraft = finder.a(view, R.id.iv_mine_draft, "field 'mIvMineDraft'");
        view = finder.a(source, R.id.iv_mine_friends, "field 'mIvMineFriends'");
        target.mIvMineFriends = finder.a(view, R.id.iv_mine_friends, "field 'mIvMineFriends'");
        view = finder.a(source, R.id.iv_mine_settings, "field 'mIvMineSettings'");
        target.mIvMineSettings = finder.a(view, R.id.iv_mine_settings, "field 'mIvMineSettings'");
        view = finder.a(source, R.id.wo_container, "field 'mWoContainer'");
        target.mWoContainer = finder.a(view, R.id.wo_container, "field 'mWoContainer'");
        view = finder.a(source, R.id.rl_mine_draft, "field 'mRlMineDraft' and method 'onViewClicked'");
        target.mRlMineDraft = finder.a(view, R.id.rl_mine_draft, "field 'mRlMineDraft'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.rl_mine_friends, "field 'mRlMineFriends' and method 'onViewClicked'");
        target.mRlMineFriends = finder.a(view, R.id.rl_mine_friends, "field 'mRlMineFriends'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.rl_mine_settings, "field 'mRlMineSettings' and method 'onViewClicked'");
        target.mRlMineSettings = finder.a(view, R.id.rl_mine_settings, "field 'mRlMineSettings'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.a(source, R.id.fl_mine_bar, "field 'mFlMineBar'");
        target.mFlMineBar = finder.a(view, R.id.fl_mine_bar, "field 'mFlMineBar'");
        view = finder.a(source, R.id.iv_mine_dark_bg, "field 'mIvMineDarkBg'");
        target.mIvMineDarkBg = finder.a(view, R.id.iv_mine_dark_bg, "field 'mIvMineDarkBg'");
        view = finder.a(source, R.id.iv_unread_1, "field 'mIvUnread1'");
        target.mIvUnread1 = finder.a(view, R.id.iv_unread_1, "field 'mIvUnread1'");
        view = finder.a(source, R.id.tv_mine_draft_num, "field 'tv_mine_draft_num'");
        target.tv_mine_draft_num = finder.a(view, R.id.tv_mine_draft_num, "field 'tv_mine_draft_num'");
        view = finder.a(source, R.id.sb_mine_auto_play, "field 'mSbMineAutoPlay'");
        target.mSbMineAutoPlay = finder.a(view, R.id.sb_mine_auto_play, "field 'mSbMineAutoPlay'");
        view = finder.a(source, R.id.rl_be_liked, "field 'mRlBeLiked'");
        target.mRlBeLiked = finder.a(view, R.id.rl_be_liked, "field 'mRlBeLiked'");
        view = finder.a(source, R.id.iv_fans_add_ten, "field 'mIvFansAddTen'");
        target.mIvFansAddTen = finder.a(view, R.id.iv_fans_add_ten, "field 'mIvFansAddTen'");
        view = finder.a(source, R.id.iv_fans_add, "field 'mIvFansAdd'");
        target.mIvFansAdd = finder.a(view, R.id.iv_fans_add, "field 'mIvFansAdd'");
        // The feedback row has no field, only a click listener. Its description names just the
        // method.
        view = finder.a(source, R.id.rl_mine_feed_back, "method 'onViewClicked'");
        view.setOnClickListener(new c_2() {
            @Override public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Nulls every field assigned in bind, in the same order. The feedback row has no field, so
     * there is nothing to clear for it.
     */
    @Override public void unbind(T target) {
        target.mSdvMineBg = null;
        target.mIvMineMsg = null;
        target.mIvUnread = null;
        target.mIvAvatar = null;
        target.mIvVip = null;
        target.mTvMineBeLikeCount = null;
        target.mLlMineBeLike = null;
        target.mTvMineEditInfo = null;
        target.mLlMineEditInfo = null;
        target.mRlMineMiddlePart = null;
        target.mTvMineUsername = null;
        target.mIvMineSex = null;
        target.mLlMineUserName = null;
        target.mTvMineUserDesc = null;
        target.mLlMineTop = null;
        target.mTvMineWorkCount = null;
        target.mLlMineWork = null;
        target.mTvMineFollowCount = null;
        target.mLlMineFollow = null;
        target.mTvMineFansCount = null;
        target.mLlMineFans = null;
        target.mIvMineDraft = null;
        target.mIvMineFriends = null;
        target.mIvMineSettings = null;
        target.mWoContainer = null;
        target.mRlMineDraft = null;
        target.mRlMineFriends = null;
        target.mRlMineSettings = null;
        target.mFlMineBar = null;
        target.mIvMineDarkBg = null;
        target.mIvUnread1 = null;
        target.tv_mine_draft_num = null;
        target.mSbMineAutoPlay = null;
        target.mRlBeLiked = null;
        target.mIvFansAddTen = null;
        target.mIvFansAdd = null;
    }
}
