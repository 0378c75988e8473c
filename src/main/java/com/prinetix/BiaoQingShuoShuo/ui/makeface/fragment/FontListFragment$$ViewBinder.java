/*
 * Binds the swipe layout and the RecyclerView inside it to FontListFragment by id, failing with
 * the description if either is missing; unbind nulls both fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class FontListFragment$$ViewBinder<T extends FontListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSwipeLoadLayout = finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLoadLayout'"), R.id.swipeToLoadLayout, "field 'mSwipeLoadLayout'");
    target.mRv = finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'"), R.id.swipe_target, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    target.mSwipeLoadLayout = null;
    target.mRv = null;
  }
}
