/*
 * Binds SearchSubjectFragment's swipeTarget and swipeToLoadLayout fields to the views with ids
 * swipe_target and swipeToLoadLayout in the given source. findRequiredView fails if either view is
 * missing, and unbind sets both fields back to null.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.index.search;

import android.view.View;

import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class SearchSubjectFragment$$ViewBinder<T extends SearchSubjectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.swipeTarget = finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'"), R.id.swipe_target, "field 'swipeTarget'");
    target.swipeToLoadLayout = finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'"), R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override
  public void unbind(T target) {
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
