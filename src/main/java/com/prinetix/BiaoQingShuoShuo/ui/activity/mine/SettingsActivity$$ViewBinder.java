/*
 * Connects a SettingsActivity to its inflated layout: bind looks up each view id in source through
 * the Finder, casts it to the widget type of the matching field and stores it on target, and
 * unbind clears those fields again. Eight of the views also get a click listener that forwards to
 * the activity's single onClick(View), where the view id picks the action. Every lookup is
 * required, so bind must run only once the settings layout exists in source. unbind resets the
 * fields only; the listeners stay attached to the views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

/**
 * T is bounded to SettingsActivity so the direct writes below compile against its package-private
 * fields; renaming or making one of those fields private breaks this class.
 */
public class SettingsActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.activity.mine.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; it must be reassigned before each
    // setOnClickListener call so the listener lands on the right view.
    View view;
    // The description string names the field (and method, where one is bound) for the error raised
    // when source has no view with this id or castView finds the wrong type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBarLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount' and method 'onClick'");
    target.tvAccount = (TextView) finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // does not open a page or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onClick, which tells them apart with view.getId(); no
        // listener passes any other state.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onClick'");
    target.tvPrivacy = (TextView) finder.castView(view, R.id.tv_privacy, "field 'tvPrivacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs' and method 'onClick'");
    target.tvAboutUs = (TextView) finder.castView(view, R.id.tv_about_us, "field 'tvAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear_cache, "field 'tvClearCache' and method 'onClick'");
    target.tvClearCache = (TextView) finder.castView(view, R.id.tv_clear_cache, "field 'tvClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvCacheSize gets no listener; the activity only writes the cache size text into it, and
    // clicks go to tvClearCache.
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
    target.tvCacheSize = (TextView) finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = (TextView) finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvNetState only shows the image mode label; the tappable row around it is flNet, bound next.
    view = finder.findRequiredView(source, R.id.tv_net_state, "field 'tvNetState'");
    target.tvNetState = (TextView) finder.castView(view, R.id.tv_net_state, "field 'tvNetState'");
    view = finder.findRequiredView(source, R.id.fl_net, "field 'flNet' and method 'onClick'");
    target.flNet = (FrameLayout) finder.castView(view, R.id.fl_net, "field 'flNet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'mTvNotify' and method 'onClick'");
    target.mTvNotify = (TextView) finder.castView(view, R.id.tv_notify, "field 'mTvNotify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_water_mark, "field 'mFlWaterMark' and method 'onClick'");
    target.mFlWaterMark = (FrameLayout) finder.castView(view, R.id.fl_water_mark, "field 'mFlWaterMark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These five watermark views are display-only; the activity resizes and toggles them, and taps
    // on the row go to mFlWaterMark bound above.
    view = finder.findRequiredView(source, R.id.textView4, "field 'mTextView4'");
    target.mTextView4 = (TextView) finder.castView(view, R.id.textView4, "field 'mTextView4'");
    view = finder.findRequiredView(source, R.id.iv_water_mark, "field 'mIvWaterMark'");
    target.mIvWaterMark = (ImageView) finder.castView(view, R.id.iv_water_mark, "field 'mIvWaterMark'");
    view = finder.findRequiredView(source, R.id.tv_water_mark, "field 'mTvWaterMark'");
    target.mTvWaterMark = (TextView) finder.castView(view, R.id.tv_water_mark, "field 'mTvWaterMark'");
    view = finder.findRequiredView(source, R.id.ll_water_mask, "field 'mLlWaterMask'");
    target.mLlWaterMask = (LinearLayout) finder.castView(view, R.id.ll_water_mask, "field 'mLlWaterMask'");
    view = finder.findRequiredView(source, R.id.rl_water_mark, "field 'mRlWaterMark'");
    target.mRlWaterMark = (RelativeLayout) finder.castView(view, R.id.rl_water_mark, "field 'mRlWaterMark'");
  }

  /**
   * Nulls all 16 bound fields so target no longer holds its views; after this, any activity code
   * touching a field would hit null.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.tvAccount = null;
    target.tvPrivacy = null;
    target.tvAboutUs = null;
    target.tvClearCache = null;
    target.tvCacheSize = null;
    target.tvLogin = null;
    target.tvNetState = null;
    target.flNet = null;
    target.mTvNotify = null;
    target.mFlWaterMark = null;
    target.mTextView4 = null;
    target.mIvWaterMark = null;
    target.mTvWaterMark = null;
    target.mLlWaterMask = null;
    target.mRlWaterMark = null;
  }
}
