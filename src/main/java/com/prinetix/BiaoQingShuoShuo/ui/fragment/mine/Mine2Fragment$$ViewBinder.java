/*
 * Fills Mine2Fragment's view fields from its inflated layout and routes clicks on a fixed set of
 * views to the fragment's single onViewClicked handler. bind walks the ids one at a time. For each
 * id it asks the ButterKnife Finder for a required view under source, casts it to the field's
 * declared type and stores it on the target. For clickable ids it also attaches a listener that
 * forwards the clicked view. unbind reverses only the field assignments, so bind must have run
 * before the fragment reads any of these fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

/**
 * Implements ButterKnife's ViewBinder contract for Mine2Fragment and its subclasses, writing
 * straight into the fragment's package-private fields.
 */
public class Mine2Fragment$$ViewBinder<T extends Mine2Fragment>
        implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Order matters only in that each field is set before its listener is attached. A missing id
     * stops binding at that view, leaving the later fields unset.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target,
            Object source) {
        // A single local is reused for every lookup. Each findRequiredView result is either stored
        // in a field, given a listener, or both, before the next lookup overwrites it.
        View view;
        // findRequiredView fails when the id is absent from source. The quoted description names
        // the field, and the method when there is one, so the failure points at the mismatched
        // member.
        view = finder.findRequiredView(source, R.id.sdv_mine_bg, "field 'mSdvMineBg'");
        // castView converts to the field's type, here a SimpleDraweeView. If the layout declares a
        // different widget class for this id, binding fails at this line rather than later at
        // first use.
        target.mSdvMineBg = finder.castView(view, R.id.sdv_mine_bg, "field 'mSdvMineBg'");
        // This description mentions both the field and onViewClicked because the same view is
        // stored and also made clickable below.
        view = finder.findRequiredView(source, R.id.iv_mine_msg, "field 'mIvMineMsg' and method 'onViewClicked'");
        target.mIvMineMsg = finder.castView(view, R.id.iv_mine_msg, "field 'mIvMineMsg'");
        // DebouncingOnClickListener is ButterKnife's click listener that drops repeat clicks
        // arriving while an earlier one is still being handled. A quick double tap therefore
        // starts one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                // Every clickable view forwards to the same target method, which chooses its
                // action by the clicked view's id. Adding a clickable view therefore needs both a
                // listener here and a case there.
                target.onViewClicked(clicked);
            }
        });
        // The unread dot for reminders is stored only; the fragment's event handlers toggle its
        // visibility.
        view = finder.findRequiredView(source, R.id.iv_unread, "field 'mIvUnread'");
        target.mIvUnread = finder.castView(view, R.id.iv_unread, "field 'mIvUnread'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
        target.mIvVip = finder.castView(view, R.id.iv_vip, "field 'mIvVip'");
        view = finder.findRequiredView(source, R.id.tv_mine_be_like_count, "field 'mTvMineBeLikeCount'");
        target.mTvMineBeLikeCount = finder.castView(view, R.id.tv_mine_be_like_count, "field 'mTvMineBeLikeCount'");
        view = finder.findRequiredView(source, R.id.ll_mine_be_like, "field 'mLlMineBeLike'");
        target.mLlMineBeLike = finder.castView(view, R.id.ll_mine_be_like, "field 'mLlMineBeLike'");
        view = finder.findRequiredView(source, R.id.tv_mine_edit_info, "field 'mTvMineEditInfo'");
        target.mTvMineEditInfo = finder.castView(view, R.id.tv_mine_edit_info, "field 'mTvMineEditInfo'");
        // The edit-info row is both kept as a field, so its visibility can be set, and wired for
        // clicks.
        view = finder.findRequiredView(source, R.id.ll_mine_edit_info, "field 'mLlMineEditInfo' and method 'onViewClicked'");
        target.mLlMineEditInfo = finder.castView(view, R.id.ll_mine_edit_info, "field 'mLlMineEditInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_mine_middle_part, "field 'mRlMineMiddlePart'");
        target.mRlMineMiddlePart = finder.castView(view, R.id.rl_mine_middle_part, "field 'mRlMineMiddlePart'");
        view = finder.findRequiredView(source, R.id.tv_mine_username, "field 'mTvMineUsername'");
        target.mTvMineUsername = finder.castView(view, R.id.tv_mine_username, "field 'mTvMineUsername'");
        view = finder.findRequiredView(source, R.id.iv_mine_sex, "field 'mIvMineSex'");
        target.mIvMineSex = finder.castView(view, R.id.iv_mine_sex, "field 'mIvMineSex'");
        view = finder.findRequiredView(source, R.id.ll_mine_user_name, "field 'mLlMineUserName' and method 'onViewClicked'");
        target.mLlMineUserName = finder.castView(view, R.id.ll_mine_user_name, "field 'mLlMineUserName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The summary text itself is clickable, not only its container row.
        view = finder.findRequiredView(source, R.id.tv_mine_user_desc, "field 'mTvMineUserDesc' and method 'onViewClicked'");
        target.mTvMineUserDesc = finder.castView(view, R.id.tv_mine_user_desc, "field 'mTvMineUserDesc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_mine_top, "field 'mLlMineTop'");
        target.mLlMineTop = finder.castView(view, R.id.ll_mine_top, "field 'mLlMineTop'");
        view = finder.findRequiredView(source, R.id.tv_mine_work_count, "field 'mTvMineWorkCount'");
        target.mTvMineWorkCount = finder.castView(view, R.id.tv_mine_work_count, "field 'mTvMineWorkCount'");
        view = finder.findRequiredView(source, R.id.ll_mine_work, "field 'mLlMineWork' and method 'onViewClicked'");
        target.mLlMineWork = finder.castView(view, R.id.ll_mine_work, "field 'mLlMineWork'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_mine_follow_count, "field 'mTvMineFollowCount'");
        target.mTvMineFollowCount = finder.castView(view, R.id.tv_mine_follow_count, "field 'mTvMineFollowCount'");
        view = finder.findRequiredView(source, R.id.ll_mine_follow, "field 'mLlMineFollow' and method 'onViewClicked'");
        target.mLlMineFollow = finder.castView(view, R.id.ll_mine_follow, "field 'mLlMineFollow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_mine_fans_count, "field 'mTvMineFansCount'");
        target.mTvMineFansCount = finder.castView(view, R.id.tv_mine_fans_count, "field 'mTvMineFansCount'");
        view = finder.findRequiredView(source, R.id.ll_mine_fans, "field 'mLlMineFans' and method 'onViewClicked'");
        target.mLlMineFans = finder.castView(view, R.id.ll_mine_fans, "field 'mLlMineFans'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The three icons are stored for display. Their enclosing rows, bound further down, are
        // the ones that receive clicks.
        view = finder.findRequiredView(source, R.id.iv_mine_draft, "field 'mIvMineDraft'");
        target.mIvMineDraft = finder.castView(view, R.id.iv_mine_draft, "field 'mIvMineDraft'");
        view = finder.findRequiredView(source, R.id.iv_mine_friends, "field 'mIvMineFriends'");
        target.mIvMineFriends = finder.castView(view, R.id.iv_mine_friends, "field 'mIvMineFriends'");
        view = finder.findRequiredView(source, R.id.iv_mine_settings, "field 'mIvMineSettings'");
        target.mIvMineSettings = finder.castView(view, R.id.iv_mine_settings, "field 'mIvMineSettings'");
        view = finder.findRequiredView(source, R.id.wo_container, "field 'mWoContainer'");
        target.mWoContainer = finder.castView(view, R.id.wo_container, "field 'mWoContainer'");
        // The draft, friends and settings rows each get their own listener instance, but all three
        // call the same handler.
        view = finder.findRequiredView(source, R.id.rl_mine_draft, "field 'mRlMineDraft' and method 'onViewClicked'");
        target.mRlMineDraft = finder.castView(view, R.id.rl_mine_draft, "field 'mRlMineDraft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_mine_friends, "field 'mRlMineFriends' and method 'onViewClicked'");
        target.mRlMineFriends = finder.castView(view, R.id.rl_mine_friends, "field 'mRlMineFriends'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_mine_settings, "field 'mRlMineSettings' and method 'onViewClicked'");
        target.mRlMineSettings = finder.castView(view, R.id.rl_mine_settings, "field 'mRlMineSettings'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_mine_bar, "field 'mFlMineBar'");
        target.mFlMineBar = finder.castView(view, R.id.fl_mine_bar, "field 'mFlMineBar'");
        view = finder.findRequiredView(source, R.id.iv_mine_dark_bg, "field 'mIvMineDarkBg'");
        target.mIvMineDarkBg = finder.castView(view, R.id.iv_mine_dark_bg, "field 'mIvMineDarkBg'");
        view = finder.findRequiredView(source, R.id.iv_unread_1, "field 'mIvUnread1'");
        target.mIvUnread1 = finder.castView(view, R.id.iv_unread_1, "field 'mIvUnread1'");
        // This field keeps its layout-style name, unlike the m-prefixed fields. The description
        // string follows the field name exactly.
        view = finder.findRequiredView(source, R.id.tv_mine_draft_num, "field 'tv_mine_draft_num'");
        target.tv_mine_draft_num = finder.castView(view, R.id.tv_mine_draft_num, "field 'tv_mine_draft_num'");
        // The auto-play switch is cast to the app's SwitchButton widget. Its checked-change
        // listener is attached by the fragment, not here.
        view = finder.findRequiredView(source, R.id.sb_mine_auto_play, "field 'mSbMineAutoPlay'");
        target.mSbMineAutoPlay = finder.castView(view, R.id.sb_mine_auto_play, "field 'mSbMineAutoPlay'");
        view = finder.findRequiredView(source, R.id.rl_be_liked, "field 'mRlBeLiked'");
        target.mRlBeLiked = finder.castView(view, R.id.rl_be_liked, "field 'mRlBeLiked'");
        view = finder.findRequiredView(source, R.id.iv_fans_add_ten, "field 'mIvFansAddTen'");
        target.mIvFansAddTen = finder.castView(view, R.id.iv_fans_add_ten, "field 'mIvFansAddTen'");
        view = finder.findRequiredView(source, R.id.iv_fans_add, "field 'mIvFansAdd'");
        target.mIvFansAdd = finder.castView(view, R.id.iv_fans_add, "field 'mIvFansAdd'");
        // The feedback row is looked up only to attach a click listener; no field holds it, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.rl_mine_feed_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clears every field that bind assigned, in the same order, so the fragment keeps no
     * references to views of a destroyed hierarchy. Listeners stay on the views themselves and
     * leave with them.
     */
    @Override public void unbind(T target) {
        // After this point the fragment's own null check on mIvAvatar is what stops late callbacks
        // from touching views.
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
        // The feedback row is absent from this list because bind never stored it in a field.
        target.mIvFansAdd = null;
    }
}
