/*
 * Wires FollowListActivity's title bar, list and swipe layout fields to views in its layout by id:
 * bind looks up each view as required and casts it to the field's type, and unbind nulls the same
 * three fields so the activity no longer holds its views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class FollowListActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.activity.mine.FollowListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    // The quoted field description is used only for the finder's error message when the id is
    // absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBarLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'rv'");
    target.rv = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'rv'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
  }

  @Override
  public void unbind(final T target) {
    target.titleBar = null;
    target.rv = null;
    target.mSwipeLayout = null;
  }
}
