/*
 * Binds WeiboFriendsActivity's title bar and RecyclerView fields to the layout ids title_bar and
 * rv, and sets both back to null on unbind. Each view is found as a required view through one
 * shared local, then cast to the field's type before assignment.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class WeiboFriendsActivity$$ViewBinder<T extends WeiboFriendsActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBarLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.rv = null;
  }
}
