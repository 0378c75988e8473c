/*
 * Connects FollowNewFragment's three view fields to views in an inflated layout. bind looks up
 * each id in source through the Finder, casts the view and stores it on target, and unbind nulls
 * the same fields so the fragment keeps no views after teardown.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.follow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

@SuppressWarnings("unchecked")
public class FollowNewFragment$$ViewBinder<T extends FollowNewFragment>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain all three ids.
    target.mRv = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'"), R.id.swipe_target, "field 'mRv'");
    target.mSwipeLayout = (SwipeToLoadLayout) finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'"), R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
    target.mIvFollowPlaceholder = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_follow_placeholder, "field 'mIvFollowPlaceholder'"), R.id.iv_follow_placeholder, "field 'mIvFollowPlaceholder'");
  }

  @Override
  public void unbind(T target) {
    target.mRv = null;
    target.mSwipeLayout = null;
    target.mIvFollowPlaceholder = null;
  }
}
