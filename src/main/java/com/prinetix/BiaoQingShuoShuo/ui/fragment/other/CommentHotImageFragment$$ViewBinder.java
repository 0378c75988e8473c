/*
 * Binds the fragment's two view fields to the views with ids swipe_target and swipeToLoadLayout,
 * failing if either is missing, and nulls both fields again on unbind.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.other;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class CommentHotImageFragment$$ViewBinder<T extends CommentHotImageFragment> implements ButterKnife.ViewBinder<T> {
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
    // The fragment's delayed and network callbacks null-check these fields because they can run
    // after this.
    target.mRv = null;
    target.mSwipeLayout = null;
  }
}
