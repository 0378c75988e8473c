/*
 * Binds NotifyActivity's title bar, list and swipe container, each by resource id as a required
 * view cast to the field's type, so a missing id or wrong view type fails during bind with the
 * quoted field name. unbind clears the three fields again.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class NotifyActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.activity.mine.NotifyActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleBar'");
    target.titleBar = (TitleBarLayout) finder.castView(view, R.id.title_layout, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'");
    target.mRv = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mRv'");
    // The field is named mSwipeLayout but the layout id is swipeToLoadLayout; only the id has to
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mRv = null;
    target.mSwipeLayout = null;
  }
}
