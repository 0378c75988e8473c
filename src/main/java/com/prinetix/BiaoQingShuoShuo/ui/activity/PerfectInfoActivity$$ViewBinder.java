/*
 * Connects PerfectInfoActivity's sixteen view fields to the views of a layout, and sends clicks on
 * five of them to the activity's onViewClicked. bind looks up each id through the Finder in the
 * given source, casts the view to the field's type and stores it on the target. unbind clears the
 * same fields again. bind has to run once the layout exists, and the target's view fields hold
 * views only between bind and unbind.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * T is bounded by PerfectInfoActivity, so the binder also fills these fields on a subclass of that
 * activity.
 */
public class PerfectInfoActivity$$ViewBinder<T extends PerfectInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each click listener must be attached before the
    // next findRequiredView call overwrites it.
    View view;
    // findRequiredView fails, with the quoted description in its message, when the id is not under
    // source, so every one of these views is required in the layout.
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    // castView fails if the found view is not of the field's type, here a TitleBarLayout.
    target.mTitleLayout = (TitleBarLayout) finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.tv_perfect_info_title, "field 'mTvPerfectInfoTitle'");
    target.mTvPerfectInfoTitle = (TextView) finder.castView(view, R.id.tv_perfect_info_title, "field 'mTvPerfectInfoTitle'");
    // The description names both the field and onViewClicked because this view is stored and also
    // gets a click listener just below.
    view = finder.findRequiredView(source, R.id.sdv_perfect_info_avatar, "field 'mSdvPerfectInfoAvatar' and method 'onViewClicked'");
    target.mSdvPerfectInfoAvatar = (SimpleDraweeView) finder.castView(view, R.id.sdv_perfect_info_avatar, "field 'mSdvPerfectInfoAvatar'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the avatar reaches onViewClicked once; the activity tells views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_perfect_info_take_photo, "field 'mIvPerfectInfoTakePhoto'");
    target.mIvPerfectInfoTakePhoto = (ImageView) finder.castView(view, R.id.iv_perfect_info_take_photo, "field 'mIvPerfectInfoTakePhoto'");
    view = finder.findRequiredView(source, R.id.rl_perfect_info_avatar, "field 'mRlPerfectInfoAvatar'");
    target.mRlPerfectInfoAvatar = (RelativeLayout) finder.castView(view, R.id.rl_perfect_info_avatar, "field 'mRlPerfectInfoAvatar'");
    view = finder.findRequiredView(source, R.id.iv_perfect_info_nickname, "field 'mIvPerfectInfoNickname'");
    target.mIvPerfectInfoNickname = (ImageView) finder.castView(view, R.id.iv_perfect_info_nickname, "field 'mIvPerfectInfoNickname'");
    view = finder.findRequiredView(source, R.id.et_perfect_info_nickname, "field 'mEtPerfectInfoNickname'");
    target.mEtPerfectInfoNickname = (EditText) finder.castView(view, R.id.et_perfect_info_nickname, "field 'mEtPerfectInfoNickname'");
    view = finder.findRequiredView(source, R.id.iv_perfect_info_clear, "field 'mIvPerfectInfoClear'");
    target.mIvPerfectInfoClear = (ImageView) finder.castView(view, R.id.iv_perfect_info_clear, "field 'mIvPerfectInfoClear'");
    // The click goes to the clear button's container, not to the clear icon bound just above it.
    view = finder.findRequiredView(source, R.id.rl_perfect_info_clear, "field 'mRlPerfectInfoClear' and method 'onViewClicked'");
    target.mRlPerfectInfoClear = (RelativeLayout) finder.castView(view, R.id.rl_perfect_info_clear, "field 'mRlPerfectInfoClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_perfect_info_nickname, "field 'mRlPerfectInfoNickname'");
    target.mRlPerfectInfoNickname = (RelativeLayout) finder.castView(view, R.id.rl_perfect_info_nickname, "field 'mRlPerfectInfoNickname'");
    view = finder.findRequiredView(source, R.id.iv_perfect_info_sex, "field 'mIvPerfectInfoSex'");
    target.mIvPerfectInfoSex = (ImageView) finder.castView(view, R.id.iv_perfect_info_sex, "field 'mIvPerfectInfoSex'");
    view = finder.findRequiredView(source, R.id.iv_perfect_info_sex_selected, "field 'mIvPerfectInfoSexSelected'");
    target.mIvPerfectInfoSexSelected = (ImageView) finder.castView(view, R.id.iv_perfect_info_sex_selected, "field 'mIvPerfectInfoSexSelected'");
    // Tapping the sex container and tapping the sex text field both reach onViewClicked, where
    // both open the same sex chooser.
    view = finder.findRequiredView(source, R.id.rl_perfect_info_sex_selected, "field 'mRlPerfectInfoSexSelected' and method 'onViewClicked'");
    target.mRlPerfectInfoSexSelected = (RelativeLayout) finder.castView(view, R.id.rl_perfect_info_sex_selected, "field 'mRlPerfectInfoSexSelected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_perfect_info_sex, "field 'mRlPerfectInfoSex'");
    target.mRlPerfectInfoSex = (RelativeLayout) finder.castView(view, R.id.rl_perfect_info_sex, "field 'mRlPerfectInfoSex'");
    // The complete button is bound here but starts disabled in the activity, so its clicks only
    // arrive once both text watchers enable it.
    view = finder.findRequiredView(source, R.id.iv_perfect_info_complete, "field 'mIvPerfectInfoComplete' and method 'onViewClicked'");
    target.mIvPerfectInfoComplete = (ImageView) finder.castView(view, R.id.iv_perfect_info_complete, "field 'mIvPerfectInfoComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // This EditText is used as a tappable field. Its click opens the chooser rather than relying
    // on typing.
    view = finder.findRequiredView(source, R.id.et_perfect_info_sex, "field 'mEtPerfectInfoSex' and method 'onViewClicked'");
    target.mEtPerfectInfoSex = (EditText) finder.castView(view, R.id.et_perfect_info_sex, "field 'mEtPerfectInfoSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views and still point at the
   * target.
   */
  @Override
  public void unbind(T target) {
    target.mTitleLayout = null;
    target.mTvPerfectInfoTitle = null;
    target.mSdvPerfectInfoAvatar = null;
    target.mIvPerfectInfoTakePhoto = null;
    target.mRlPerfectInfoAvatar = null;
    target.mIvPerfectInfoNickname = null;
    target.mEtPerfectInfoNickname = null;
    target.mIvPerfectInfoClear = null;
    target.mRlPerfectInfoClear = null;
    target.mRlPerfectInfoNickname = null;
    target.mIvPerfectInfoSex = null;
    target.mIvPerfectInfoSexSelected = null;
    target.mRlPerfectInfoSexSelected = null;
    target.mRlPerfectInfoSex = null;
    target.mIvPerfectInfoComplete = null;
    target.mEtPerfectInfoSex = null;
  }
}
