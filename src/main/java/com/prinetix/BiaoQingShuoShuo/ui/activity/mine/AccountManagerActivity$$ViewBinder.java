/*
 * Binds the account-management screen's views and click handlers to its activity for ButterKnife.
 * bind looks up each view by id in the given source, casts it, and stores it in the matching field
 * of the target activity. Five of those views also get a click listener that forwards to the
 * activity's single onViewClicked handler. unbind sets the same 22 fields back to null, so the
 * activity stops holding those views once it is unbound.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

/**
 * The type bound T is the activity itself, so bind and unbind can write the activity's
 * package-private fields directly.
 */
public class AccountManagerActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.activity.mine.AccountManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the activity's layout is set, because every lookup here is required and fails
   * if its id is absent from the source.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, and castView
    // repeats the id and description so a wrong view type is reported against the same field.
    view = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBarLayout)view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_phone, "field 'mIvPhone'"), R.id.iv_phone, "field 'mIvPhone'");
    target.mIvPhone = (ImageView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'"), R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_phone_bind, "field 'mIvPhoneBind'"), R.id.iv_phone_bind, "field 'mIvPhoneBind'");
    target.mIvPhoneBind = (ImageView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.ll_phone, "field 'mLlPhone'"), R.id.ll_phone, "field 'mLlPhone'");
    target.mLlPhone = (RelativeLayout)view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_weixin, "field 'mIvWeixin'"), R.id.iv_weixin, "field 'mIvWeixin'");
    target.mIvWeixin = (ImageView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.tv_weixin, "field 'mTvWeixin'"), R.id.tv_weixin, "field 'mTvWeixin'");
    target.mTvWeixin = (TextView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_weixin_bind, "field 'mIvWeixinBind'"), R.id.iv_weixin_bind, "field 'mIvWeixinBind'");
    target.mIvWeixinBind = (ImageView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin'"), R.id.ll_weixin, "field 'mLlWeixin'");
    target.mLlWeixin = (RelativeLayout)view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_qq, "field 'mIvQq'"), R.id.iv_qq, "field 'mIvQq'");
    target.mIvQq = (ImageView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.tv_qq, "field 'mTvQq'"), R.id.tv_qq, "field 'mTvQq'");
    target.mTvQq = (TextView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_qq_bind, "field 'mIvQqBind'"), R.id.iv_qq_bind, "field 'mIvQqBind'");
    target.mIvQqBind = (ImageView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.ll_qq, "field 'mLlQq'"), R.id.ll_qq, "field 'mLlQq'");
    target.mLlQq = (RelativeLayout)view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_sina, "field 'mIvSina'"), R.id.iv_sina, "field 'mIvSina'");
    target.mIvSina = (ImageView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.tv_sina, "field 'mTvSina'"), R.id.tv_sina, "field 'mTvSina'");
    target.mTvSina = (TextView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_sina_bind, "field 'mIvSinaBind'"), R.id.iv_sina_bind, "field 'mIvSinaBind'");
    target.mIvSinaBind = (ImageView)view;
    view = finder.castView(finder.findRequiredView(source, R.id.ll_sina, "field 'mLlSina'"), R.id.ll_sina, "field 'mLlSina'");
    target.mLlSina = (RelativeLayout)view;
    // The description names both the field and the method because this view is stored and also
    // wired to a click handler.
    view = finder.castView(finder.findRequiredView(source, R.id.tv_change_pwd, "field 'mTvChangePwd' and method 'onViewClicked'"), R.id.tv_change_pwd, "field 'mTvChangePwd'");
    target.mTvChangePwd = (TextView)view;
    // The debouncing listener ignores a click that arrives before the previous one is handled,
    // then passes the clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four bind rows below follow the same pattern and share onViewClicked with the
    // change-password text.
    view = finder.castView(finder.findRequiredView(source, R.id.rl_phone_bind, "field 'mRlPhoneBind' and method 'onViewClicked'"), R.id.rl_phone_bind, "field 'mRlPhoneBind'");
    target.mRlPhoneBind = (RelativeLayout)view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.castView(finder.findRequiredView(source, R.id.rl_weixin_bind, "field 'mRlWeixinBind' and method 'onViewClicked'"), R.id.rl_weixin_bind, "field 'mRlWeixinBind'");
    target.mRlWeixinBind = (RelativeLayout)view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.castView(finder.findRequiredView(source, R.id.rl_qq_bind, "field 'mRlQqBind' and method 'onViewClicked'"), R.id.rl_qq_bind, "field 'mRlQqBind'");
    target.mRlQqBind = (RelativeLayout)view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.castView(finder.findRequiredView(source, R.id.rl_sina_bind, "field 'mRlSinaBind' and method 'onViewClicked'"), R.id.rl_sina_bind, "field 'mRlSinaBind'");
    target.mRlSinaBind = (RelativeLayout)view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.mIvPhone = null;
    target.mTvPhone = null;
    target.mIvPhoneBind = null;
    target.mLlPhone = null;
    target.mIvWeixin = null;
    target.mTvWeixin = null;
    target.mIvWeixinBind = null;
    target.mLlWeixin = null;
    target.mIvQq = null;
    target.mTvQq = null;
    target.mIvQqBind = null;
    target.mLlQq = null;
    target.mIvSina = null;
    target.mTvSina = null;
    target.mIvSinaBind = null;
    target.mLlSina = null;
    target.mTvChangePwd = null;
    target.mRlPhoneBind = null;
    target.mRlWeixinBind = null;
    target.mRlQqBind = null;
    target.mRlSinaBind = null;
  }
}
