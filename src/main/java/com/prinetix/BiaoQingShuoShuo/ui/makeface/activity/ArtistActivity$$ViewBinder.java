/*
 * Binds the title bar and the RecyclerView of the activity's layout to its fields by view id. A
 * missing view or a view of the wrong type fails here through the finder; unbind clears both
 * fields.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class ArtistActivity$$ViewBinder<T extends com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.ArtistActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.rv = null;
  }
}
