/*
 * Binds ImageFragment's container, tv_history and mTvCrop fields by id, failing with the
 * description string when the layout lacks one. Clicks from tv_history and tv_sticker go to
 * target.onClick through a debouncing listener, while mTvCrop only gets a field. unbind nulls the
 * three fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class ImageFragment$$ViewBinder<T extends ImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLayoutContainer = finder.castView(finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'"), R.id.layout_container, "field 'mLayoutContainer'");
    View view;
    // One lookup both fills the tv_history field and gets the click listener.
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tv_history' and method 'onClick'");
    target.tv_history = finder.castView(view, R.id.tv_history, "field 'tv_history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCrop = finder.castView(finder.findRequiredView(source, R.id.tv_crop, "field 'mTvCrop'"), R.id.tv_crop, "field 'mTvCrop'");
    view = finder.findRequiredView(source, R.id.tv_sticker, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLayoutContainer = null;
    target.tv_history = null;
    target.mTvCrop = null;
  }
}
