/*
 * Wires WaterMarkActivity's annotated fields to views in its inflated layout and routes tile
 * clicks to its handler. bind looks up each id in source through the finder, casts the view to the
 * field's type and stores it on target. Five of the tiles also get a click listener that forwards
 * to target.onViewClicked, which tells them apart by view id. unbind clears every field again, so
 * bind has to run before the activity touches any of them, and nothing should read them after
 * unbind.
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

public class WaterMarkActivity$$ViewBinder<T extends WaterMarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from source; the
    // quoted text names the field (and method) in that failure message, so it has to stay in step
    // with the field names.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    // castView checks the found view against the field's declared type, so a layout that turns
    // title_bar into another widget class fails here rather than at first use.
    target.titleBar = (TitleBarLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rl_water_mark_none, "field 'mRlWaterMarkNone' and method 'onViewClicked'");
    target.mRlWaterMarkNone = (RelativeLayout) finder.castView(view, R.id.rl_water_mark_none, "field 'mRlWaterMarkNone'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, and onViewClicked switches on its id to
        // pick which watermark becomes the pending choice.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_water_mark_logo, "field 'mRlWaterMarkLogo' and method 'onViewClicked'");
    target.mRlWaterMarkLogo = (RelativeLayout) finder.castView(view, R.id.rl_water_mark_logo, "field 'mRlWaterMarkLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_water_mark_logo_name, "field 'mRlWaterMarkLogoName' and method 'onViewClicked'");
    target.mRlWaterMarkLogoName = (RelativeLayout) finder.castView(view, R.id.rl_water_mark_logo_name, "field 'mRlWaterMarkLogoName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mTvUsername is bound without a listener; it only shows the nickname text that initData sets.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = (TextView) finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.rl_water_mark_logo_username, "field 'mRlWaterMarkLogoUsername' and method 'onViewClicked'");
    target.mRlWaterMarkLogoUsername = (RelativeLayout) finder.castView(view, R.id.rl_water_mark_logo_username, "field 'mRlWaterMarkLogoUsername'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five check-mark images get no listeners; initWindow and onViewClicked keep exactly one
    // of them visible at a time.
    view = finder.findRequiredView(source, R.id.iv_water_mark_selected_none, "field 'mIvWaterMarkSelectedNone'");
    target.mIvWaterMarkSelectedNone = (ImageView) finder.castView(view, R.id.iv_water_mark_selected_none, "field 'mIvWaterMarkSelectedNone'");
    view = finder.findRequiredView(source, R.id.iv_water_mark_selected_logo, "field 'mIvWaterMarkSelectedLogo'");
    target.mIvWaterMarkSelectedLogo = (ImageView) finder.castView(view, R.id.iv_water_mark_selected_logo, "field 'mIvWaterMarkSelectedLogo'");
    view = finder.findRequiredView(source, R.id.iv_water_mark_selected_logo_name, "field 'mIvWaterMarkSelectedLogoName'");
    target.mIvWaterMarkSelectedLogoName = (ImageView) finder.castView(view, R.id.iv_water_mark_selected_logo_name, "field 'mIvWaterMarkSelectedLogoName'");
    view = finder.findRequiredView(source, R.id.iv_water_mark_selected_logo_username, "field 'mIvWaterMarkSelectedLogoUsername'");
    target.mIvWaterMarkSelectedLogoUsername = (ImageView) finder.castView(view, R.id.iv_water_mark_selected_logo_username, "field 'mIvWaterMarkSelectedLogoUsername'");
    view = finder.findRequiredView(source, R.id.iv_water_mark_selected_name, "field 'mIvWaterMarkSelectedName'");
    target.mIvWaterMarkSelectedName = (ImageView) finder.castView(view, R.id.iv_water_mark_selected_name, "field 'mIvWaterMarkSelectedName'");
    view = finder.findRequiredView(source, R.id.rl_water_mark_name, "field 'mRlWaterMarkName' and method 'onViewClicked'");
    target.mRlWaterMarkName = (RelativeLayout) finder.castView(view, R.id.rl_water_mark_name, "field 'mRlWaterMarkName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The placeholder tile is bound only so initData can size it; it has no click listener and is
    // not in onViewClicked's id list.
    view = finder.findRequiredView(source, R.id.rl_water_mark_place_holder, "field 'mRlWaterMarkPlaceHolder'");
    target.mRlWaterMarkPlaceHolder = (RelativeLayout) finder.castView(view, R.id.rl_water_mark_place_holder, "field 'mRlWaterMarkPlaceHolder'");
  }

  @Override
  public void unbind(T target) {
    // Clears all thirteen bound fields; the click listeners stay attached to the views themselves.
    target.titleBar = null;
    target.mRlWaterMarkNone = null;
    target.mRlWaterMarkLogo = null;
    target.mRlWaterMarkLogoName = null;
    target.mTvUsername = null;
    target.mRlWaterMarkLogoUsername = null;
    target.mIvWaterMarkSelectedNone = null;
    target.mIvWaterMarkSelectedLogo = null;
    target.mIvWaterMarkSelectedLogoName = null;
    target.mIvWaterMarkSelectedLogoUsername = null;
    target.mIvWaterMarkSelectedName = null;
    target.mRlWaterMarkName = null;
    target.mRlWaterMarkPlaceHolder = null;
  }
}
