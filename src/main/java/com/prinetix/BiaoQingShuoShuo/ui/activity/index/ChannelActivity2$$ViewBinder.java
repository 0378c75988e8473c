/*
 * Wires the activity's title bar and channel grid fields to views in the inflated layout: bind
 * looks up each id in the source, casts it and assigns the field, and unbind sets both back to
 * null.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class ChannelActivity2$$ViewBinder<T extends ChannelActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv_channel_mine, "field 'rvChannelMine'");
    target.rvChannelMine = finder.castView(view, R.id.rv_channel_mine, "field 'rvChannelMine'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.rvChannelMine = null;
  }
}
