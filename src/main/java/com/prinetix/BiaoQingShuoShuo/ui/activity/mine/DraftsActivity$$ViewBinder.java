/*
 * Uses ButterKnife's Finder to bind DraftsActivity's title bar and list to views looked up by id
 * in the given source, failing if either is absent. Unbinding clears both fields, so the activity
 * no longer refers to the views.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class DraftsActivity$$ViewBinder<T extends DraftsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.rv = finder.castView(finder.findRequiredView(source, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.rv = null;
  }
}
