/*
 * Fills ConversationActivity's title bar and tip fields with the views of those ids, cast to each
 * field's type, and nulls both again on unbind so the activity holds no view references.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;

public class ConversationActivity$$ViewBinder<T extends ConversationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.mTvTip = null;
  }
}
