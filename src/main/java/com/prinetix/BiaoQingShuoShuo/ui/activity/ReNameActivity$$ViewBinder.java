/*
 * Fills the view fields of a ReNameActivity from a layout source and wires two click handlers,
 * then clears those fields again on unbind. bind looks up each view by resource id, casts it to
 * the field's declared type and assigns it, so every listed id must exist in the source or the
 * lookup fails with the quoted field description. unbind is meant to follow bind and drops the
 * references it set.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class ReNameActivity$$ViewBinder<T extends ReNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup, so each setOnClickListener call attaches to
    // whichever view was found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.tv_rename_title, "field 'mTvRenameTitle'");
    target.mTvRenameTitle = finder.castView(view, R.id.tv_rename_title, "field 'mTvRenameTitle'");
    view = finder.findRequiredView(source, R.id.tv_rename_tip, "field 'mTvRenameTip'");
    target.mTvRenameTip = finder.castView(view, R.id.tv_rename_tip, "field 'mTvRenameTip'");
    view = finder.findRequiredView(source, R.id.iv_rename_tel, "field 'mIvRenameTel'");
    target.mIvRenameTel = finder.castView(view, R.id.iv_rename_tel, "field 'mIvRenameTel'");
    view = finder.findRequiredView(source, R.id.et_rename_tel, "field 'mEtRenameTel'");
    target.mEtRenameTel = finder.castView(view, R.id.et_rename_tel, "field 'mEtRenameTel'");
    view = finder.findRequiredView(source, R.id.iv_rename_tel_clear, "field 'mIvRenameTelClear'");
    target.mIvRenameTelClear = finder.castView(view, R.id.iv_rename_tel_clear, "field 'mIvRenameTelClear'");
    view = finder.findRequiredView(source, R.id.rl_rename_tel_clear, "field 'mRlRenameTelClear' and method 'onViewClicked'");
    target.mRlRenameTelClear = finder.castView(view, R.id.rl_rename_tel_clear, "field 'mRlRenameTelClear'");
    // The clear area and the next-step image both forward to the single onViewClicked, which tells
    // them apart by the clicked view's id; the debouncing base class filters out a click that
    // follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_rename_tel, "field 'mRlRenameTel'");
    target.mRlRenameTel = finder.castView(view, R.id.rl_rename_tel, "field 'mRlRenameTel'");
    view = finder.findRequiredView(source, R.id.iv_rename_next_step, "field 'mIvRenameNextStep' and method 'onViewClicked'");
    target.mIvRenameNextStep = finder.castView(view, R.id.iv_rename_next_step, "field 'mIvRenameNextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, including the two clickable views; the click listeners
    // attached in bind are not removed here.
    target.mTitleLayout = null;
    target.mTvRenameTitle = null;
    target.mTvRenameTip = null;
    target.mIvRenameTel = null;
    target.mEtRenameTel = null;
    target.mIvRenameTelClear = null;
    target.mRlRenameTelClear = null;
    target.mRlRenameTel = null;
    target.mIvRenameNextStep = null;
  }
}
