/*
 * Binds the fragment's list and swipe-to-load layout fields by finding each required view by id in
 * the source and casting it to the field type, where a missing view fails the bind. Unbind sets
 * both fields back to null.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class LikeImageFragment$$ViewBinder<T extends LikeImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.swipe_target, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRv = null;
    target.mSwipeLayout = null;
  }
}
