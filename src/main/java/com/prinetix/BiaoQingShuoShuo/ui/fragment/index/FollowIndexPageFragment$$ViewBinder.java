/*
 * Connects the fragment's RecyclerView and SwipeToLoadLayout fields to views found by id in the
 * inflated layout, and clears them again. ButterKnife calls bind after inflation; findRequiredView
 * fails, quoting the field name, when an id is absent.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class FollowIndexPageFragment$$ViewBinder<T extends FollowIndexPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRv = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'"), R.id.swipe_target, "field 'mRv'");
    target.mSwipeLayout = (SwipeToLoadLayout) finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'"), R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
  }

  /**
   * Nulls both view fields so the fragment keeps no views once its layout is torn down.
   */
  @Override public void unbind(T target) {
    target.mRv = null;
    target.mSwipeLayout = null;
  }
}
