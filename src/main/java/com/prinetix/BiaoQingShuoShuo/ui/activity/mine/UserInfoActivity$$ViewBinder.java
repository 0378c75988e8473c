/*
 * Puts UserInfoActivity's profile views into its fields and attaches the avatar click handling.
 * bind runs once against the inflated layout, before the activity reads any of these fields. It
 * looks up each required ID through the ButterKnife Finder, casts it and stores it on the target.
 * Four avatar images also get a click listener that forwards to target.onViewClicked. unbind
 * clears every field that bind set, so the target no longer holds views after teardown.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Typed on T extends UserInfoActivity so that subclasses of the activity bind the same fields
 * without casting.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source){
		// One scratch variable is reused for every lookup. Each assignment overwrites it, so it
		// never refers to an earlier view once the next lookup starts.
		View view;
		view = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
		target.titleBar = (TitleBarLayout) view;
		// Avatar views are looked up first and cast in a separate step. This keeps the uncast View
		// in the variable so the listener can be attached to it right after. The description
		// mentions both the field and onViewClicked, because the layout has to supply this ID for
		// both uses.
		view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
		target.ivAvatar = (SimpleDraweeView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
		// DebouncingOnClickListener collapses rapid repeated taps into one doClick. The listener
		// captures target, which is why target is declared final in the signature. All four avatar
		// listeners pass the clicked view through unchanged, so onViewClicked tells them apart by
		// view ID.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v){
				target.onViewClicked(v);
			}
		});
		view = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
		target.tvNickname = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_id, "field 'tvId'"), R.id.tv_id, "field 'tvId'");
		target.tvId = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone'"), R.id.iv_phone, "field 'ivPhone'");
		target.ivPhone = (ImageView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.iv_weibo, "field 'ivWeibo'"), R.id.iv_weibo, "field 'ivWeibo'");
		target.ivWeibo = (ImageView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin'"), R.id.iv_weixin, "field 'ivWeixin'");
		target.ivWeixin = (ImageView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.iv_qq, "field 'ivQq'"), R.id.iv_qq, "field 'ivQq'");
		target.ivQq = (ImageView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe'"), R.id.tv_describe, "field 'tvDescribe'");
		target.tvDescribe = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'"), R.id.tv_sex, "field 'tvSex'");
		target.tvSex = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'"), R.id.tv_age, "field 'tvAge'");
		target.tvAge = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_constellation, "field 'tvConstellation'"), R.id.tv_constellation, "field 'tvConstellation'");
		target.tvConstellation = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
		target.tvAddress = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_verify_reason, "field 'mTvVerifyReason'"), R.id.tv_verify_reason, "field 'mTvVerifyReason'");
		target.mTvVerifyReason = (TextView) view;
		// Same field plus click pattern as the main avatar, here for the Sina account row's
		// avatar.
		view = finder.findRequiredView(source, R.id.iv_sina_avatar, "field 'mIvSinaAvatar' and method 'onViewClicked'");
		target.mIvSinaAvatar = (SimpleDraweeView) finder.castView(view, R.id.iv_sina_avatar, "field 'mIvSinaAvatar'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v){
				target.onViewClicked(v);
			}
		});
		view = finder.castView(finder.findRequiredView(source, R.id.tv_sina_nickname, "field 'mTvSinaNickname'"), R.id.tv_sina_nickname, "field 'mTvSinaNickname'");
		target.mTvSinaNickname = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_sina_verify_reason, "field 'mTvSinaVerifyReason'"), R.id.tv_sina_verify_reason, "field 'mTvSinaVerifyReason'");
		target.mTvSinaVerifyReason = (TextView) view;
		// The Sina, Weixin and QQ container rows are bound as LinearLayout. showUserInfo toggles
		// their visibility per linked account.
		view = finder.castView(finder.findRequiredView(source, R.id.ll_user_info_sina, "field 'mLlUserInfoSina'"), R.id.ll_user_info_sina, "field 'mLlUserInfoSina'");
		target.mLlUserInfoSina = (LinearLayout) view;
		// Weixin avatar: bound and wired to onViewClicked like the other avatars.
		view = finder.findRequiredView(source, R.id.iv_weixin_avatar, "field 'mIvWeixinAvatar' and method 'onViewClicked'");
		target.mIvWeixinAvatar = (SimpleDraweeView) finder.castView(view, R.id.iv_weixin_avatar, "field 'mIvWeixinAvatar'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v){
				target.onViewClicked(v);
			}
		});
		view = finder.castView(finder.findRequiredView(source, R.id.tv_weixin_nickname, "field 'mTvWeixinNickname'"), R.id.tv_weixin_nickname, "field 'mTvWeixinNickname'");
		target.mTvWeixinNickname = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_weixin_verify_reason, "field 'mTvWeixinVerifyReason'"), R.id.tv_weixin_verify_reason, "field 'mTvWeixinVerifyReason'");
		target.mTvWeixinVerifyReason = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.ll_user_info_weixin, "field 'mLlUserInfoWeixin'"), R.id.ll_user_info_weixin, "field 'mLlUserInfoWeixin'");
		target.mLlUserInfoWeixin = (LinearLayout) view;
		// QQ avatar: the last of the four views wired to onViewClicked.
		view = finder.findRequiredView(source, R.id.iv_qq_avatar, "field 'mIvQqAvatar' and method 'onViewClicked'");
		target.mIvQqAvatar = (SimpleDraweeView) finder.castView(view, R.id.iv_qq_avatar, "field 'mIvQqAvatar'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v){
				target.onViewClicked(v);
			}
		});
		view = finder.castView(finder.findRequiredView(source, R.id.tv_qq_nickname, "field 'mTvQqNickname'"), R.id.tv_qq_nickname, "field 'mTvQqNickname'");
		target.mTvQqNickname = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_qq_verify_reason, "field 'mTvQqVerifyReason'"), R.id.tv_qq_verify_reason, "field 'mTvQqVerifyReason'");
		target.mTvQqVerifyReason = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.ll_user_info_qq, "field 'mLlUserInfoQq'"), R.id.ll_user_info_qq, "field 'mLlUserInfoQq'");
		target.mLlUserInfoQq = (LinearLayout) view;
		view = finder.castView(finder.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'"), R.id.iv_vip, "field 'mIvVip'");
		target.mIvVip = (ImageView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.rl_avatar, "field 'mRlAvatar'"), R.id.rl_avatar, "field 'mRlAvatar'");
		target.mRlAvatar = (RelativeLayout) view;
		view = finder.castView(finder.findRequiredView(source, R.id.iv_vip_sina, "field 'mIvVipSina'"), R.id.iv_vip_sina, "field 'mIvVipSina'");
		target.mIvVipSina = (ImageView) view;
	}
	
	/**
	 * Sets each of the 29 fields from bind back to null. The click listeners stay attached to the
	 * views, so a late click can still reach onViewClicked after this runs.
	 */
	@Override
	public void unbind(T target){
		target.titleBar = null;
		target.ivAvatar = null;
		target.tvNickname = null;
		target.tvId = null;
		target.ivPhone = null;
		target.ivWeibo = null;
		target.ivWeixin = null;
		target.ivQq = null;
		target.tvDescribe = null;
		target.tvSex = null;
		target.tvAge = null;
		target.tvConstellation = null;
		target.tvAddress = null;
		target.mTvVerifyReason = null;
		target.mIvSinaAvatar = null;
		target.mTvSinaNickname = null;
		target.mTvSinaVerifyReason = null;
		target.mLlUserInfoSina = null;
		target.mIvWeixinAvatar = null;
		target.mTvWeixinNickname = null;
		target.mTvWeixinVerifyReason = null;
		target.mLlUserInfoWeixin = null;
		target.mIvQqAvatar = null;
		target.mTvQqNickname = null;
		target.mTvQqVerifyReason = null;
		target.mLlUserInfoQq = null;
		target.mIvVip = null;
		target.mRlAvatar = null;
		target.mIvVipSina = null;
	}
}
