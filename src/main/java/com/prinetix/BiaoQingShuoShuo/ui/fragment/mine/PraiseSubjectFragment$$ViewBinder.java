/*
 * Binds the fragment's list and refresh-layout fields by looking up each required view by id in
 * the given source and casting it to the field's type, and nulls both fields on unbind.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.library.swipetoLayout.SwipeToLoadLayout;

public class PraiseSubjectFragment$$ViewBinder<T extends PraiseSubjectFragment>
implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description goes into the error raised when the id is missing or the view has
   * the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRv'");
    target.mRv = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
  }

  @Override public void unbind(T target) {
    target.mRv = null;
    target.mSwipeLayout = null;
  }
}
