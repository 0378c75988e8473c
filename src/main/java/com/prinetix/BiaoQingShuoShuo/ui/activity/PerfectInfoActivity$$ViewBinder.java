package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.a.c_2;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PerfectInfoActivity$$ViewBinder<T extends PerfectInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.a(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = (TitleBarLayout) finder.a(view, R.id.title_layout, "field 'mTitleLayout'");
    view = (View) finder.a(source, R.id.tv_perfect_info_title, "field 'mTvPerfectInfoTitle'");
    target.mTvPerfectInfoTitle = (TextView) finder.a(view, R.id.tv_perfect_info_title, "field 'mTvPerfectInfoTitle'");
    view = (View) finder.a(source, R.id.sdv_perfect_info_avatar, "field 'mSdvPerfectInfoAvatar' and method 'onViewClicked'");
    target.mSdvPerfectInfoAvatar = (SimpleDraweeView) finder.a(view, R.id.sdv_perfect_info_avatar, "field 'mSdvPerfectInfoAvatar'");
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClicked(view);
      }
    });
    view = (View) finder.a(source, R.id.iv_perfect_info_take_photo, "field 'mIvPerfectInfoTakePhoto'");
    target.mIvPerfectInfoTakePhoto = (ImageView) finder.a(view, R.id.iv_perfect_info_take_photo, "field 'mIvPerfectInfoTakePhoto'");
    view = (View) finder.a(source, R.id.rl_perfect_info_avatar, "field 'mRlPerfectInfoAvatar'");
    target.mRlPerfectInfoAvatar = (RelativeLayout) finder.a(view, R.id.rl_perfect_info_avatar, "field 'mRlPerfectInfoAvatar'");
    view = (View) finder.a(source, R.id.iv_perfect_info_nickname, "field 'mIvPerfectInfoNickname'");
    target.mIvPerfectInfoNickname = (ImageView) finder.a(view, R.id.iv_perfect_info_nickname, "field 'mIvPerfectInfoNickname'");
    view = (View) finder.a(source, R.id.et_perfect_info_nickname, "field 'mEtPerfectInfoNickname'");
    target.mEtPerfectInfoNickname = (EditText) finder.a(view, R.id.et_perfect_info_nickname, "field 'mEtPerfectInfoNickname'");
    view = (View) finder.a(source, R.id.iv_perfect_info_clear, "field 'mIvPerfectInfoClear'");
    target.mIvPerfectInfoClear = (ImageView) finder.a(view, R.id.iv_perfect_info_clear, "field 'mIvPerfectInfoClear'");
    view = (View) finder.a(source, R.id.rl_perfect_info_clear, "field 'mRlPerfectInfoClear' and method 'onViewClicked'");
    target.mRlPerfectInfoClear = (RelativeLayout) finder.a(view, R.id.rl_perfect_info_clear, "field 'mRlPerfectInfoClear'");
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClicked(view);
      }
    });
    view = (View) finder.a(source, R.id.rl_perfect_info_nickname, "field 'mRlPerfectInfoNickname'");
    target.mRlPerfectInfoNickname = (RelativeLayout) finder.a(view, R.id.rl_perfect_info_nickname, "field 'mRlPerfectInfoNickname'");
    view = (View) finder.a(source, R.id.iv_perfect_info_sex, "field 'mIvPerfectInfoSex'");
    target.mIvPerfectInfoSex = (ImageView) finder.a(view, R.id.iv_perfect_info_sex, "field 'mIvPerfectInfoSex'");
    view = (View) finder.a(source, R.id.iv_perfect_info_sex_selected, "field 'mIvPerfectInfoSexSelected'");
    target.mIvPerfectInfoSexSelected = (ImageView) finder.a(view, R.id.iv_perfect_info_sex_selected, "field 'mIvPerfectInfoSexSelected'");
    view = (View) finder.a(source, R.id.rl_perfect_info_sex_selected, "field 'mRlPerfectInfoSexSelected' and method 'onViewClicked'");
    target.mRlPerfectInfoSexSelected = (RelativeLayout) finder.a(view, R.id.rl_perfect_info_sex_selected, "field 'mRlPerfectInfoSexSelected'");
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClicked(view);
      }
    });
    view = (View) finder.a(source, R.id.rl_perfect_info_sex, "field 'mRlPerfectInfoSex'");
    target.mRlPerfectInfoSex = (RelativeLayout) finder.a(view, R.id.rl_perfect_info_sex, "field 'mRlPerfectInfoSex'");
    view = (View) finder.a(source, R.id.iv_perfect_info_complete, "field 'mIvPerfectInfoComplete' and method 'onViewClicked'");
    target.mIvPerfectInfoComplete = (ImageView) finder.a(view, R.id.iv_perfect_info_complete, "field 'mIvPerfectInfoComplete'");
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClicked(view);
      }
    });
    view = (View) finder.a(source, R.id.et_perfect_info_sex, "field 'mEtPerfectInfoSex' and method 'onViewClicked'");
    target.mEtPerfectInfoSex = (EditText) finder.a(view, R.id.et_perfect_info_sex, "field 'mEtPerfectInfoSex'");
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClicked(view);
      }
    });
  }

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
