/*
 * Connects the CameraSourceFragment layout to the fragment. bind looks up each required view in
 * source by id, stores three of them in the fragment's fields, and routes clicks from six views to
 * the single target.onClick, which tells them apart by id. unbind clears the three stored fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetix.BiaoQingShuoShuo.R;

public class CameraSourceFragment$$ViewBinder<T extends CameraSourceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup both fills mTvHistory and gets the click listener. findRequiredView fails with
    // the description string if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.tv_history, "field 'mTvHistory' and method 'onClick'");
    target.mTvHistory = finder.castView(view, R.id.tv_history, "field 'mTvHistory'");
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, then passes the view on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lishi2 = finder.castView(finder.findRequiredView(source, R.id.lishi2, "field 'lishi2'"), R.id.lishi2, "field 'lishi2'");
    target.mLayoutContainer = finder.castView(finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'"), R.id.layout_container, "field 'mLayoutContainer'");
    // tv_camera, rl_album, rl_camera, rl_history and tv_galley are only wired for clicks and are
    // not kept in fields.
    view = finder.findRequiredView(source, R.id.tv_camera, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_album, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_camera, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_history, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_galley, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the three view fields so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvHistory = null;
    target.lishi2 = null;
    target.mLayoutContainer = null;
  }
}
