/*
 * Binds LayerFragment's tv_copy, tv_up and tv_down by id, failing with the description string if
 * one is missing. Each gets a debouncing listener that passes the view to target.onClick, so one
 * method handles all three. unbind nulls the three fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class LayerFragment$$ViewBinder<T extends LayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_copy, "field 'tv_copy' and method 'onClick'");
    target.tv_copy = finder.castView(view, R.id.tv_copy, "field 'tv_copy'");
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_up, "field 'tv_up' and method 'onClick'");
    target.tv_up = finder.castView(view, R.id.tv_up, "field 'tv_up'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_down, "field 'tv_down' and method 'onClick'");
    target.tv_down = finder.castView(view, R.id.tv_down, "field 'tv_down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_copy = null;
    target.tv_up = null;
    target.tv_down = null;
  }
}
