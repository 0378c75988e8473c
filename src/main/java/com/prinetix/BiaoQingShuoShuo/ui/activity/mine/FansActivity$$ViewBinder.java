/*
 * Uses ButterKnife's Finder to bind FansActivity's title bar, list and swipe layout to views found
 * by id in the source, failing when one is absent. Unbinding nulls all three fields, so callbacks
 * that arrive later find them null, which FansActivity's network callbacks check for.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class FansActivity$$ViewBinder<T extends FansActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    // The list field is bound to the swipe_target id, not to an id named after the field.
    target.rv = finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'rv'"), R.id.swipe_target, "field 'rv'");
    target.mSwipeLayout = finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'"), R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.rv = null;
    target.mSwipeLayout = null;
  }
}
